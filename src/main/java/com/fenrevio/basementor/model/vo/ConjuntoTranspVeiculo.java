/*
 * Joins one vehicle to one transport set as a row of its own, so a set can list several vehicles.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * One vehicle of a transport set.
 */
@Entity
public class ConjuntoTranspVeiculo extends EntityBase {

    @ManyToOne
    private Veiculo veiculo;
    /**
     * This field has a setter but no getter, so the set is reached only through its foreign key.
     */
    @ManyToOne
    private ConjuntoTransportador conjuntoTransportador;

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }
}
