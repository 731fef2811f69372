package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A vehicle type of the ERP, with its CT-e code.
 */
@Entity
public class TipoVeiculo extends EntityBase {

    @ManyToOne
    private TipoVeiculoCte tipoVeiculoCte;

    public TipoVeiculoCte getTipoVeiculoCte() {
        return tipoVeiculoCte;
    }

    public void setTipoVeiculoCte(TipoVeiculoCte tipoVeiculoCte) {
        this.tipoVeiculoCte = tipoVeiculoCte;
    }
}
