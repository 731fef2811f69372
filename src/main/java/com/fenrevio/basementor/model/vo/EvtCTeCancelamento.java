package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The cancellation event of a CT-e at the tax authority.
 */
@Entity
public class EvtCTeCancelamento extends EntityBase {

    @ManyToOne
    private Cte cte;

    public Cte getCte() {
        return cte;
    }

    public void setCte(Cte cte) {
        this.cte = cte;
    }
}
