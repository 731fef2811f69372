package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLCTe;

public interface ServiceXMLCTe {

    /**
     * The XML of the CT-e with that identifier, or null when none is stored.
     */
    XMLCTe getXmlCTeIdCTe(Long idCte);
}
