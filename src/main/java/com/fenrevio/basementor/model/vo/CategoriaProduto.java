package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A product category, under its parent category when it has one. The sync code and resource URI
 * are the online shop's id and address of the category; dataAtualizacao is when it was created
 * or last changed in the ERP.
 */
@Entity
public class CategoriaProduto extends EntityBase {

    private String descricao;
    @ManyToOne
    private CategoriaProduto categoriaPai;
    private String codigoSincronizacao;
    private String resourceURI;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public CategoriaProduto getCategoriaPai() {
        return categoriaPai;
    }

    public void setCategoriaPai(CategoriaProduto categoriaPai) {
        this.categoriaPai = categoriaPai;
    }

    public String getCodigoSincronizacao() {
        return codigoSincronizacao;
    }

    public void setCodigoSincronizacao(String codigoSincronizacao) {
        this.codigoSincronizacao = codigoSincronizacao;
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
        return getIdentificador() + " - " + descricao;
    }
}
