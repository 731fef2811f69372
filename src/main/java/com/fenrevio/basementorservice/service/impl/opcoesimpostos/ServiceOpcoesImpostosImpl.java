/*
 * Reads tax options (OpcoesImpostos), which are keyed by company group rather than by a single
 * company, through the inherited Hibernate session.
 */
package com.fenrevio.basementorservice.service.impl.opcoesimpostos;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesImpostosImpl extends ServiceGenericImpl<OpcoesImpostos> {

    /**
     * The tax options of that company group, or null.
     */
    public OpcoesImpostos findByGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        // The lowest identificador wins among several rows of one group; the one-row cap keeps
        // uniqueResult from throwing.
        return getSession().createQuery("from OpcoesImpostos o where o.grupoEmpresa = :grupo order by o.identificador", OpcoesImpostos.class)
                .setParameter("grupo", grupoEmpresa).setMaxResults(1).uniqueResult();
    }
}
