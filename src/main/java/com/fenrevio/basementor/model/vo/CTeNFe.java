/*
 * Records one invoice carried under a CT-e, with its number and weight, as a JPA row that points
 * back to its CT-e.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * An invoice carried under a CT-e: its number and total weight.
 */
@Entity
public class CTeNFe extends EntityBase {

    /**
     * Several invoice rows may share one CT-e; with no getter, setCte is the only way this class
     * links them.
     */
    @ManyToOne
    private Cte cte;
    private Long nrNota;
    private Double pesoTotalNf;

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    public Long getNrNota() {
        return nrNota;
    }

    public void setNrNota(Long nrNota) {
        this.nrNota = nrNota;
    }

    public Double getPesoTotalNf() {
        return pesoTotalNf;
    }

    public void setPesoTotalNf(Double pesoTotalNf) {
        this.pesoTotalNf = pesoTotalNf;
    }
}
