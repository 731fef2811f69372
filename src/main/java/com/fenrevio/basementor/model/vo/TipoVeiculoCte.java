package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The vehicle type as the CT-e layout codes it: "0" a traction unit, others trailers.
 */
@Entity
public class TipoVeiculoCte extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
