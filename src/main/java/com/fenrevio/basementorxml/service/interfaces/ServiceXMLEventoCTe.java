package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLEventoCTe;

public interface ServiceXMLEventoCTe {

    /**
     * The XML of the CT-e cancellation event with that identifier, or null when none is stored.
     */
    XMLEventoCTe getXMLEventoCTe(Long idEvento);
}
