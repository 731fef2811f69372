/*
 * Quotation item entity that links up to its quotation and down to its per-supplier rows.
 */
package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * An item of a purchase quotation and the suppliers asked to quote it.
 */
@Entity
public class ItemCotacaoCompra extends EntityBase {

    @ManyToOne
    private CotacaoCompra cotacaoCompra;
    /**
     * Inverse side, mapped by FornecedorItemCotacaoCompra.itemCotacaoCompra, so changes made to
     * this list are not persisted from here. The getter returns the field itself.
     */
    @OneToMany(mappedBy = "itemCotacaoCompra")
    private List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra;

    public void setCotacaoCompra(CotacaoCompra cotacaoCompra) {
        this.cotacaoCompra = cotacaoCompra;
    }

    public List<FornecedorItemCotacaoCompra> getFornecedoresItemCotacaoCompra() {
        return fornecedoresItemCotacaoCompra;
    }
}
