/*
 * Entity for one line of a third-party invoice, with many-to-one links to its invoice and product
 * and three boxed Double values. Every member is a setter, so this class offers no way to read any
 * field back.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * An item of a third-party invoice: the product, its quantity and values.
 */
@Entity
public class ItemNotaFiscalTerceiros extends EntityBase {

    @ManyToOne
    private NotaFiscalTerceiros notaFiscalTerceiros;
    @ManyToOne
    private Produto produto;
    /**
     * valorTotal is stored on its own and is not computed from quantidade and valorUnitario. For
     * example, a quantity of 2 at 5.0 each keeps whatever total was set, even if it is not 10.0.
     */
    private Double quantidade;
    private Double valorUnitario;
    private Double valorTotal;

    public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        this.notaFiscalTerceiros = notaFiscalTerceiros;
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

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }
}
