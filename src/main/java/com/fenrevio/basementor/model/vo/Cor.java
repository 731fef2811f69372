package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A colour of product grades.
 */
@Entity
public class Cor extends EntityBase {

    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
