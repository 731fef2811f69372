package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLManifestoCte;

public interface ServiceXMLManifestoCTe {

    /**
     * The XML of the MDF-e with that identifier, or null when none is stored.
     */
    XMLManifestoCte getXMLManifestoCte(Long idManifesto);
}
