/*
 * Join entity with one row per pairing of a quotation item and a supplier billing unit; both links
 * are many-to-one.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A supplier (by its billing unit) asked to quote an item.
 */
@Entity
public class FornecedorItemCotacaoCompra extends EntityBase {

    /**
     * ItemCotacaoCompra.fornecedoresItemCotacaoCompra names this field in its mappedBy, so the
     * pairing is stored only through this field and its setter.
     */
    @ManyToOne
    private ItemCotacaoCompra itemCotacaoCompra;
    @ManyToOne
    private UnidadeFatFornecedor unidadeFaturamentoFornecedor;

    public void setItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra) {
        this.itemCotacaoCompra = itemCotacaoCompra;
    }

    public UnidadeFatFornecedor getUnidadeFaturamentoFornecedor() {
        return unidadeFaturamentoFornecedor;
    }

    public void setUnidadeFaturamentoFornecedor(UnidadeFatFornecedor unidadeFaturamentoFornecedor) {
        this.unidadeFaturamentoFornecedor = unidadeFaturamentoFornecedor;
    }
}
