package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * How a customer is invoiced: its consumer type (EnumConstNFeIndicadorPresConsumidor) and
 * category.
 */
@Embeddable
public class FaturamentoCliente {

    private Short tipoConsumidor;
    private Short categoriaPessoa;

    public Short getTipoConsumidor() {
        return tipoConsumidor;
    }

    public void setTipoConsumidor(Short tipoConsumidor) {
        this.tipoConsumidor = tipoConsumidor;
    }

    public Short getCategoriaPessoa() {
        return categoriaPessoa;
    }
}
