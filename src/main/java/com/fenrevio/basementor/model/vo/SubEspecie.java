/*
 * Stores a product sub-species with only its name; Produto.subEspecie points to it.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A sub-species (sub-group) of products.
 */
@Entity
public class SubEspecie extends EntityBase {

    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
