/*
 * Reads a company's sales options (OpcoesVendas) through the Hibernate session inherited from
 * ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.opcoesvendas;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesVendasImpl extends ServiceGenericImpl<OpcoesVendas> {

    /**
     * The options of that company, or null.
     */
    public OpcoesVendas findByEmpresa(Empresa empresa) {
        // Ordered by identificador and capped at one row, so the lowest identificador wins and
        // uniqueResult never sees duplicates.
        return getSession().createQuery("from OpcoesVendas o where o.empresa = :empresa order by o.identificador", OpcoesVendas.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
