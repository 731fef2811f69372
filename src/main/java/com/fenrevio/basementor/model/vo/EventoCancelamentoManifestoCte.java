package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The cancellation (or closing) event of an MDF-e at the tax authority.
 */
@Entity
public class EventoCancelamentoManifestoCte extends EntityBase {

    @ManyToOne
    private ManifestoCteEletronico manifestoCteEletronico;

    public ManifestoCteEletronico getManifestoCteEletronico() {
        return manifestoCteEletronico;
    }

    public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
    }
}
