/*
 * Builds an unsaved manifest event for a distributed document, filling in its link, key, company
 * and type from the arguments; nothing is persisted here.
 */
package com.fenrevio.basementorservice.helpers.impl.evtnfemanifestodest;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperEvtNFeManifestoDest {

    /**
     * A new, unsent event of that kind on the document (sequence 1, dated now).
     */
    public EvtNFeManifestoDest getNovoEvento(ConsultaNFeDestDocsDist doc, Empresa empresa, TipoEventoManifestoNFe tipo) {
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setConsultaNFeDestDocDist(doc);
        // A null doc throws here. The key is copied as a value, so a later change to the
        // document's key does not reach the event.
        ev.setChave(doc.getChave());
        ev.setEmpresa(empresa);
        ev.setTipoEvento(tipo);
        // Fixed at 1, because earlier events of the same kind on the document are not counted.
        ev.setSequenciaEvento(1);
        ev.setDataEvento(new Date());
        return ev;
    }
}
