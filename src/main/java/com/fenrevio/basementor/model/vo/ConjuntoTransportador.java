/*
 * Links one Motorista and one TransportadorAgregado to the vehicles of a trip, which are attached
 * through ConjuntoTranspVeiculo rows rather than directly. The vehicle list is the inverse side of
 * that link, so the ConjuntoTranspVeiculo rows own it and hold the foreign key.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * A transport set: the vehicles (a traction unit and its trailers) that run a trip, their driver
 * and the hired carrier.
 */
@Entity
public class ConjuntoTransportador extends EntityBase {

    /**
     * Because of mappedBy, adding an element here alone writes nothing: each ConjuntoTranspVeiculo
     * must have its own conjuntoTransportador set to this object before it is saved.
     */
    @OneToMany(mappedBy = "conjuntoTransportador")
    private List<ConjuntoTranspVeiculo> conjuntoTranspVeiculo = new ArrayList<>();
    @ManyToOne
    private TransportadorAgregado transportadorAgregado;
    @ManyToOne
    private Motorista motorista;

    /**
     * Returns the held list itself, not a copy; with no setter, callers change the vehicles
     * through this list.
     */
    public List<ConjuntoTranspVeiculo> getConjuntoTranspVeiculo() {
        return conjuntoTranspVeiculo;
    }

    public TransportadorAgregado getTransportadorAgregado() {
        return transportadorAgregado;
    }

    public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
        this.transportadorAgregado = transportadorAgregado;
    }

    public Motorista getMotorista() {
        return motorista;
    }

    public void setMotorista(Motorista motorista) {
        this.motorista = motorista;
    }
}
