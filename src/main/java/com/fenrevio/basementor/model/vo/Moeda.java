package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A currency of the ERP; sigla is its code at the central bank (ISO 4217, e.g. USD).
 */
@Entity
public class Moeda extends EntityBase {

    private String descricao;
    private String sigla;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
