/*
 * Maps a city as a JPA entity holding its name and its state, a many-to-one reference so that many
 * cities share one UnidadeFederativa row.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class Cidade extends EntityBase {

    private String descricao;
    @ManyToOne
    private UnidadeFederativa uf;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public UnidadeFederativa getUf() {
        return uf;
    }

    public void setUf(UnidadeFederativa uf) {
        this.uf = uf;
    }
}
