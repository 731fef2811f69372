package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A kind of fiscal operation (natureza de operação) of the invoices.
 */
@Entity
public class NaturezaOperacao extends EntityBase {

    private String descricao;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
