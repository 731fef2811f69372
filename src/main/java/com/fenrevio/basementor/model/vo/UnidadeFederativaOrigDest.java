/*
 * JPA entity holding the ICMS rate for one origin and destination pair of states; both states are
 * set through setters and the rate is read back through getAliquotaICMS.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The interstate ICMS rate from one state to another.
 */
@Entity
public class UnidadeFederativaOrigDest extends EntityBase {

    @ManyToOne
    private UnidadeFederativa ufOrigem;
    @ManyToOne
    private UnidadeFederativa ufDestino;
    /**
     * Boxed, so it is null until set, and unboxing an unset rate throws NullPointerException.
     */
    private Double aliquotaICMS;

    public void setUfOrigem(UnidadeFederativa ufOrigem) {
        this.ufOrigem = ufOrigem;
    }

    public void setUfDestino(UnidadeFederativa ufDestino) {
        this.ufDestino = ufDestino;
    }

    public Double getAliquotaICMS() {
        return aliquotaICMS;
    }

    public void setAliquotaICMS(Double aliquotaICMS) {
        this.aliquotaICMS = aliquotaICMS;
    }
}
