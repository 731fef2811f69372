/*
 * Implements ServiceOpcoesRelacionamento by reading a company's relationship options through the
 * Hibernate session inherited from ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrelacionamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesRelacionamento;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesRelacionamentoImpl extends ServiceGenericImpl<OpcoesRelacionamento> implements ServiceOpcoesRelacionamento {

    /**
     * Returns that company's OpcoesRelacionamento, or null when it has none.
     */
    @Override
    public OpcoesRelacionamento get(Empresa empresa) {
        // No order by, so with several rows for a company the database chooses which one the
        // one-row cap returns.
        return getSession().createQuery("from OpcoesRelacionamento o where o.empresa = :empresa", OpcoesRelacionamento.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
