/*
 * Links one product to one category as a row of its own, so a product can hold several categories
 * and a category can cover several products.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A category of a product.
 */
@Entity
public class CategoriaProdProduto extends EntityBase {

    /**
     * This field has a setter but no getter.
     */
    @ManyToOne
    private Produto produto;
    @ManyToOne
    private CategoriaProduto categoriaProduto;

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public CategoriaProduto getCategoriaProduto() {
        return categoriaProduto;
    }

    public void setCategoriaProduto(CategoriaProduto categoriaProduto) {
        this.categoriaProduto = categoriaProduto;
    }
}
