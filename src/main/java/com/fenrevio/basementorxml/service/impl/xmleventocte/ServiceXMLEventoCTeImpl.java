/*
 * Spring service over XMLEventoCTe rows, using ServiceGenericImpl's current Hibernate session.
 */
package com.fenrevio.basementorxml.service.impl.xmleventocte;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import org.springframework.stereotype.Service;

@Service
public class ServiceXMLEventoCTeImpl extends ServiceGenericImpl<XMLEventoCTe> implements ServiceXMLEventoCTe {

    @Override
    public XMLEventoCTe getXMLEventoCTe(Long idEvento) {
        // The path x.evtCTeCancelamento.identificador joins to the event; descending order with
        // one result yields its newest XML row, or null when there is none.
        return getSession().createQuery("from XMLEventoCTe x where x.evtCTeCancelamento.identificador = :id order by x.identificador desc", XMLEventoCTe.class)
                .setParameter("id", idEvento).setMaxResults(1).uniqueResult();
    }
}
