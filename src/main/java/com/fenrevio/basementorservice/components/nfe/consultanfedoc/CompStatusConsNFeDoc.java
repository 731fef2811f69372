package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;

import java.util.Comparator;

import org.springframework.stereotype.Component;

/**
 * The manifestation status of a document: the answer to its last event sent.
 */
@Component
public class CompStatusConsNFeDoc {

    public void definirStatusConsultaDoc(ConsultaNFeDestDocsDist doc, Short status, String motivo) {
        doc.setStatusManifestacao(status);
        doc.setMotivoManifestacao(motivo);
    }

    /**
     * From the document's events: the last one answered, if any.
     */
    public void definirStatusConsultaDoc(ConsultaNFeDestDocsDist doc) {
        doc.getEvtNFeManifestoDest().stream().filter(e -> e.getStatus() != null && e.getDataEvento() != null)
                .max(Comparator.comparing(EvtNFeManifestoDest::getDataEvento))
                .ifPresent(e -> definirStatusConsultaDoc(doc, e.getStatus(), e.getMotivo()));
    }
}
