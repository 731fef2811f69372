/*
 * Spring service over XMLNfePropria rows, using ServiceGenericImpl's current Hibernate session.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfepropria;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFePropriaImpl extends ServiceGenericImpl<XMLNfePropria> implements ServiceXMLNFePropria {

    @Override
    public XMLNfePropria getXMlNfePropria(Long idNotaFiscalPropria) {
        // The path through notaFiscalPropria selects the note; descending identificador order with
        // one result returns its newest XML row, or null when there is none.
        return getSession().createQuery("from XMLNfePropria x where x.notaFiscalPropria.identificador = :id order by x.identificador desc", XMLNfePropria.class)
                .setParameter("id", idNotaFiscalPropria).setMaxResults(1).uniqueResult();
    }
}
