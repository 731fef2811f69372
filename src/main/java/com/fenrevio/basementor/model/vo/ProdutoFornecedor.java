/*
 * Links a product to a supplier's code for it and to the supplier billing unit
 * (UnidadeFatFornecedor) that code comes with; neither relation cascades, so both must already be
 * persisted.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The code a supplier gives one of the ERP's products on its invoices.
 */
@Entity
public class ProdutoFornecedor extends EntityBase {

    @ManyToOne
    private Produto produto;
    @ManyToOne
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private String codigoFornecedor;

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public void setCodigoFornecedor(String codigoFornecedor) {
        this.codigoFornecedor = codigoFornecedor;
    }
}
