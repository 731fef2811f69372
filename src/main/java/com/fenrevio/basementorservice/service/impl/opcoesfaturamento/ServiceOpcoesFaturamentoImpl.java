/*
 * Implements ServiceOpcoesFaturamento by reading a company's billing options through the inherited
 * Hibernate session; ServiceGenericImpl supplies the generic save and load.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesFaturamento;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoImpl extends ServiceGenericImpl<OpcoesFaturamento> implements ServiceOpcoesFaturamento {

    /**
     * The options of that company, or null.
     */
    @Override
    public OpcoesFaturamento findByEmpresa(Empresa empresa) {
        // Ordering by identificador before capping at one row makes the row with the lowest
        // identificador win when a company has several, and keeps uniqueResult from throwing on
        // duplicates.
        return getSession().createQuery("from OpcoesFaturamento o where o.empresa = :empresa order by o.identificador", OpcoesFaturamento.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
