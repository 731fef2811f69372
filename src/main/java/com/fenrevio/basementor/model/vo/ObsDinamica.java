package com.fenrevio.basementor.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A text with {property} placeholders that CompOBSDinamica fills from an object of the ERP.
 */
@Entity
public class ObsDinamica extends EntityBase {

    @Column(length = 4000)
    private String observacao;

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
