package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A vehicle of the fleet, known by its plate.
 */
@Entity
public class Veiculo extends EntityBase {

    private String placa;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }
}
