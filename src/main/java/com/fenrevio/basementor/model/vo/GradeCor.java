package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A grade (colour variant) of a product, in which its stock is kept.
 */
@Entity
public class GradeCor extends EntityBase {

    @ManyToOne
    private Cor cor;

    public Cor getCor() {
        return cor;
    }

    public void setCor(Cor cor) {
        this.cor = cor;
    }
}
