package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfePropria;

public interface ServiceXMLNFePropria {

    /**
     * The XML of the own NF-e with that identifier, or null when none is stored.
     */
    XMLNfePropria getXMlNfePropria(Long idNotaFiscalPropria);
}
