/*
 * Spring service for ConsultaNFSeDestDocsDist records that adds a lookup by chave to the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.impl.consultanfsedestdocsdist;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFSeDestDocsDistImpl extends ServiceGenericImpl<ConsultaNFSeDestDocsDist> {

    /**
     * No match gives null; several give one of them, unordered, since the row limit stops
     * uniqueResult from throwing.
     */
    public ConsultaNFSeDestDocsDist getByChave(String chave) {
        return getSession().createQuery("from ConsultaNFSeDestDocsDist d where d.chave = :chave", ConsultaNFSeDestDocsDist.class)
                .setParameter("chave", chave).setMaxResults(1).uniqueResult();
    }
}
