/*
 * Spring service for EvtNFeManifestoDest records; it adds nothing to the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.evtnfemanifestodest;

import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtNFeManifestoDestImpl extends ServiceGenericImpl<EvtNFeManifestoDest> {
}
