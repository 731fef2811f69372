package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A manufacturer (brand) of products. The sync code and resource URI are the online shop's id and
 * address of the brand; dataAtualizacao is when it was created or last changed in the ERP.
 */
@Entity
public class Fabricante extends EntityBase {

    private String nome;
    private String nomeFantasia;
    private String descricaoAdicional;
    private String codSincronizacao;
    private String resourceURI;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public String getDescricaoAdicional() {
        return descricaoAdicional;
    }

    public String getCodSincronizacao() {
        return codSincronizacao;
    }

    public void setCodSincronizacao(String codSincronizacao) {
        this.codSincronizacao = codSincronizacao;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + nome;
    }
}
