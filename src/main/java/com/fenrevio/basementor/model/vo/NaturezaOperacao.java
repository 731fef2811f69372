package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The nature of an operation of invoices (natureza de operação); entradaSaida 1 is an exit
 * (sale), any other an entry.
 */
@Entity
public class NaturezaOperacao extends EntityBase {

    private Short entradaSaida;
    private String descricao;

    public Short getEntradaSaida() {
        return entradaSaida;
    }

    public void setEntradaSaida(Short entradaSaida) {
        this.entradaSaida = entradaSaida;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
