/*
 * Spring service implementing ServiceCte, with one query that pages CT-e records by two status
 * values.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCte;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceCteImpl extends ServiceGenericImpl<Cte> implements ServiceCte {

    @Override
    public List<Cte> getCtesParaEnviarStratumKrona(int max) {
        // Selects rows with statusStratum 0 and cteInfo status 100, at most max of them, lowest
        // identifier first; both values are bound as Short.
        return getSession().createQuery("from Cte c where c.statusStratum = :aEnviar and c.cteInfo.status = :aprovado order by c.identificador", Cte.class)
                .setParameter("aEnviar", (short) 0).setParameter("aprovado", (short) 100).setMaxResults(max).list();
    }
}
