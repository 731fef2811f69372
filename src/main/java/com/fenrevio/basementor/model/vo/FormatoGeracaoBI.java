package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * An output format of the reports; tipo is a ConstEnumFormImprBI value.
 */
@Entity
public class FormatoGeracaoBI extends EntityBase {

    private Short tipo;

    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }
}
