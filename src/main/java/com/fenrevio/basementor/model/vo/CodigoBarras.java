package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A barcode (GTIN) of a product; one active barcode may be the principal one.
 */
@Entity
public class CodigoBarras extends EntityBase {

    @ManyToOne
    private Produto produto;
    private String codigoBarras;
    private Short ativo;
    private Short usarComoCodPrincTrib;

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public Short getAtivo() {
        return ativo;
    }

    public Short getUsarComoCodPrincTrib() {
        return usarComoCodPrincTrib;
    }
}
