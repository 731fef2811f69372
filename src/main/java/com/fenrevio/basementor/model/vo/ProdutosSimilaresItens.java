/*
 * Joins one product to one group of similar products; it is the owning side of
 * Produto.produtosSimilaresItens, so membership is stored by saving rows of this entity.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A product of a group of similar products.
 */
@Entity
public class ProdutosSimilaresItens extends EntityBase {

    @ManyToOne
    private Produto produto;
    @ManyToOne
    private ProdutosSimilares produtosSimilares;

    public Produto getProduto() {
        return produto;
    }

    public ProdutosSimilares getProdutosSimilares() {
        return produtosSimilares;
    }
}
