/*
 * Order line entity with owning many-to-one links to its Pedido and Produto, plus a boxed quantity
 * and unit price. All of them can be set but not read back here.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A product of a Pedido, its quantity and unit price.
 */
@Entity
public class ItemPedido extends EntityBase {

    @ManyToOne
    private Pedido pedido;
    @ManyToOne
    private Produto produto;
    /**
     * No line total is stored; quantidade and valorUnitario are kept apart, and either can be
     * null.
     */
    private Double quantidade;
    private Double valorUnitario;

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }
}
