package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A group of similar products (the species of the price table file).
 */
@Entity
public class ProdutosSimilares extends EntityBase {

    private String descricao;

    public String getDescricao() {
        return descricao;
    }
}
