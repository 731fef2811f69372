/*
 * Spring service finding received NF-e and CT-e XML by access key through ServiceGenericImpl's
 * session.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfecte;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFeCTeImpl extends ServiceGenericImpl<XMLNFeCTe> implements ServiceXMLNFeCTe {

    @Override
    public XMLNFeCTe getXMlNfeCTeChaveNFe(String chave) {
        // No ordering is set, so with duplicate keys the row returned is whichever the database
        // yields first; setMaxResults(1) keeps uniqueResult from failing.
        return getSession().createQuery("from XMLNFeCTe x where x.chaveNFe = :chave", XMLNFeCTe.class)
                .setParameter("chave", chave).setMaxResults(1).uniqueResult();
    }
}
