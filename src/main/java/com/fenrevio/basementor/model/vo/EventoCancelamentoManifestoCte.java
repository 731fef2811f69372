package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * The cancellation (or closing) event of an MDF-e at the tax authority.
 */
@Entity
public class EventoCancelamentoManifestoCte extends EntityBase {

    @ManyToOne
    private ManifestoCteEletronico manifestoCteEletronico;
    /**
     * The manifest again, under the name that DaoTaskAverbaMdfeImpl's queries use.
     */
    @ManyToOne
    @JoinColumn(name = "manifestoCteEletronico", insertable = false, updatable = false)
    private ManifestoCteEletronico manCteEletronico;

    public ManifestoCteEletronico getManifestoCteEletronico() {
        return manifestoCteEletronico;
    }

    public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
    }
}
