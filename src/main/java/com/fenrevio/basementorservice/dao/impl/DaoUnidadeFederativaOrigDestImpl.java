/*
 * Repository for UnidadeFederativaOrigDest lookups, each run inside the transaction that
 * @Transactional opens or joins.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class DaoUnidadeFederativaOrigDestImpl extends DaoGenericImpl {

    /**
     * The interstate ICMS rate row from one state to another, or null.
     */
    public UnidadeFederativaOrigDest get(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        // Sorting by identificador and keeping one row makes uniqueResult return the lowest-id row
        // when a pair has duplicates, instead of throwing; when there is no row it gives null.
        return (UnidadeFederativaOrigDest) query("from UnidadeFederativaOrigDest u where u.ufOrigem = :origem and u.ufDestino = :destino"
                + " order by u.identificador").setParameter("origem", ufOrigem).setParameter("destino", ufDestino)
                .setMaxResults(1).uniqueResult();
    }
}
