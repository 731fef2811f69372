package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A colour of product grades; the sync code is the online shop's id of it.
 */
@Entity
public class Cor extends EntityBase {

    private String nome;
    private String codSincronizacao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodSincronizacao() {
        return codSincronizacao;
    }

    public void setCodSincronizacao(String codSincronizacao) {
        this.codSincronizacao = codSincronizacao;
    }
}
