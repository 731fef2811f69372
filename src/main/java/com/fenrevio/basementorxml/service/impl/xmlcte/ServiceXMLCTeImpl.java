/*
 * Spring service over XMLCTe rows, running its one lookup on ServiceGenericImpl's Hibernate
 * session.
 */
package com.fenrevio.basementorxml.service.impl.xmlcte;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import org.springframework.stereotype.Service;

@Service
public class ServiceXMLCTeImpl extends ServiceGenericImpl<XMLCTe> implements ServiceXMLCTe {

    @Override
    public XMLCTe getXmlCTeIdCTe(Long idCte) {
        // Descending identificador order with one result picks a CT-e's newest XML row;
        // uniqueResult gives null when there is none.
        return getSession().createQuery("from XMLCTe x where x.cte.identificador = :id order by x.identificador desc", XMLCTe.class)
                .setParameter("id", idCte).setMaxResults(1).uniqueResult();
    }
}
