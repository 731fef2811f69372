package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The nature of an operation of invoices; entradaSaida 1 is an exit (sale), any other an entry.
 */
@Entity
public class NaturezaOperacao extends EntityBase {

    private Short entradaSaida;

    public Short getEntradaSaida() {
        return entradaSaida;
    }

    public void setEntradaSaida(Short entradaSaida) {
        this.entradaSaida = entradaSaida;
    }
}
