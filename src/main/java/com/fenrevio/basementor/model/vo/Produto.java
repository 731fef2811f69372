package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A product of the ERP.
 */
@Entity
public class Produto extends EntityBase {

    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + nome;
    }
}
