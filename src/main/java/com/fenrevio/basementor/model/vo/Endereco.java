/*
 * Embeddable address whose columns are stored in the table of the entity that embeds it. The
 * street fields are free text, and the city is a reference to a Cidade entity.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

/**
 * The address of a Pessoa.
 */
@Embeddable
public class Endereco {

    private String logradouro;
    /**
     * Kept as text, so the house number is not limited to digits.
     */
    private String numero;
    private String complemento;
    private String bairro;
    /**
     * Text keeps leading zeros; "01310100" stored as a number would lose its first digit.
     */
    private String cep;
    @ManyToOne
    private Cidade cidade;

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public Cidade getCidade() {
        return cidade;
    }

    public void setCidade(Cidade cidade) {
        this.cidade = cidade;
    }
}
