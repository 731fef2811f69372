/*
 * Address block of a received customer. Each field has the same name for XStream and Jackson, so
 * XML and JSON payloads fill the same fields. It declares getters only; values arrive through that
 * field mapping.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Address of a customer; cidade is the city's name and uf its state's sigla.
 */
@XStreamAlias("endereco")
public class PERSEndereco implements Serializable {

    @XStreamAlias("logradouro")
    @JsonProperty("logradouro")
    private String logradouro;
    /**
     * numero is text, so values such as "S/N" or "12A" fit.
     */
    @XStreamAlias("numero")
    @JsonProperty("numero")
    private String numero;
    @XStreamAlias("complemento")
    @JsonProperty("complemento")
    private String complemento;
    @XStreamAlias("bairro")
    @JsonProperty("bairro")
    private String bairro;
    /**
     * cep is kept as text, so leading zeros and any mask stay exactly as the payload sent them.
     */
    @XStreamAlias("cep")
    @JsonProperty("cep")
    private String cep;
    @XStreamAlias("cidade")
    @JsonProperty("cidade")
    private String cidade;
    @XStreamAlias("uf")
    @JsonProperty("uf")
    private String uf;

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getCidade() {
        return cidade;
    }

    public String getUf() {
        return uf;
    }
}
