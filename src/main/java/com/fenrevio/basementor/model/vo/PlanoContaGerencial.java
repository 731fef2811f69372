package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * An account of the management chart of accounts, known by its code.
 */
@Entity
public class PlanoContaGerencial extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
