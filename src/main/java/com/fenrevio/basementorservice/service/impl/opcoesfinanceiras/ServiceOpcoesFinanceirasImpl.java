/*
 * Reads a company's financial options (OpcoesFinanceiras) through the Hibernate session inherited
 * from ServiceGenericImpl, which supplies the generic persistence.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfinanceiras;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFinanceirasImpl extends ServiceGenericImpl<OpcoesFinanceiras> {

    /**
     * The options of that company, or null.
     */
    public OpcoesFinanceiras findByEmpresa(Empresa empresa) {
        // Ordered by identificador and capped at one row, so duplicates resolve to the lowest
        // identificador instead of making uniqueResult throw.
        return getSession().createQuery("from OpcoesFinanceiras o where o.empresa = :empresa order by o.identificador", OpcoesFinanceiras.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
