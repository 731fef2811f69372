/*
 * Spring service over XMLManifestoCte rows, using ServiceGenericImpl's current Hibernate session.
 */
package com.fenrevio.basementorxml.service.impl.xmlmanifestocte;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import org.springframework.stereotype.Service;

@Service
public class ServiceXMLManifestoCTeImpl extends ServiceGenericImpl<XMLManifestoCte> implements ServiceXMLManifestoCTe {

    @Override
    public XMLManifestoCte getXMLManifestoCte(Long idManifesto) {
        // The path through manifestoCteEletronico selects the MDF-e; descending identificador
        // order with one result returns its newest row, or null when there is none.
        return getSession().createQuery("from XMLManifestoCte x where x.manifestoCteEletronico.identificador = :id order by x.identificador desc", XMLManifestoCte.class)
                .setParameter("id", idManifesto).setMaxResults(1).uniqueResult();
    }
}
