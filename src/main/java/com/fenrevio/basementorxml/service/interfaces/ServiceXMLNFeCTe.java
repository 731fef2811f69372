package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNFeCTe;

public interface ServiceXMLNFeCTe {

    /**
     * The XML stored under that access key, or null.
     */
    XMLNFeCTe getXMlNfeCTeChaveNFe(String chave);

    <T> T saveOrUpdate(T entity);
}
