/*
 * Looks up one company's purchasing options (OpcoesCompraSuprimentos) through the Hibernate
 * session inherited from ServiceGenericImpl, which also supplies the generic persistence.
 */
package com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesCompraSuprimentosImpl extends ServiceGenericImpl<OpcoesCompraSuprimentos> {

    /**
     * The company's purchasing options, or null.
     */
    public OpcoesCompraSuprimentos get(Empresa empresa) {
        // With no order by, the database picks which row setMaxResults(1) keeps when a company has
        // several; the cap stops uniqueResult from throwing on duplicates.
        return getSession().createQuery("from OpcoesCompraSuprimentos o where o.empresa = :empresa", OpcoesCompraSuprimentos.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
