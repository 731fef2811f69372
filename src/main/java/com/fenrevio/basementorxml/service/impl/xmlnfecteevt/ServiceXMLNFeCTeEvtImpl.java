package com.fenrevio.basementorxml.service.impl.xmlnfecteevt;

import org.springframework.stereotype.Service;

/**
 * The XML of the events on NF-e and CT-e. The ciência job holds it but calls nothing of it.
 */
@Service
public class ServiceXMLNFeCTeEvtImpl {
}
