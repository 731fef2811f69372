/*
 * Reads a company's OpcoesPCP through the Hibernate session inherited from ServiceGenericImpl,
 * which supplies the generic persistence.
 */
package com.fenrevio.basementorservice.service.impl.opcoespcp;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPCPImpl extends ServiceGenericImpl<OpcoesPCP> {

    /**
     * The options of that company, or null.
     */
    public OpcoesPCP getByEmpresa(Empresa empresa) {
        // Duplicates resolve to the lowest identificador; setMaxResults(1) keeps uniqueResult from
        // throwing.
        return getSession().createQuery("from OpcoesPCP o where o.empresa = :empresa order by o.identificador", OpcoesPCP.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
