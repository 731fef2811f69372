package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A smart component saved in the ERP's preferences, run by tasks of type SMART_COMPONENT.
 */
@Entity
public class SmartComponentPref extends EntityBase {

    private String descricao;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + descricao;
    }
}
