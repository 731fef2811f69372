/*
 * Delivery recipient data made up of document, state registration, name, fax, email, address and
 * phone list. Each field is bound to its snake_case key for both XStream and Jackson.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Unlike the other model classes shown, it does not implement Serializable.
 */
@XStreamAlias("entrega")
public class PERSClienteEntrega {

    @XStreamAlias("documento")
    @JsonProperty("documento")
    private String documento;

    /**
     * Field insEst is bound to key inscricao_estadual; renaming the field leaves the key as it is,
     * but changing the annotation changes it.
     */
    @XStreamAlias("inscricao_estadual")
    @JsonProperty("inscricao_estadual")
    private String insEst;

    @XStreamAlias("nome")
    @JsonProperty("nome")
    private String nome;

    @XStreamAlias("fax")
    @JsonProperty("fax")
    private String fax;

    @XStreamAlias("email")
    @JsonProperty("email")
    private String email;

    /**
     * The address is a nested PERSEndereco object under key endereco, not a flat string.
     */
    @XStreamAlias("endereco")
    @JsonProperty("endereco")
    private PERSEndereco enderecoEntrega;

    /**
     * Not initialised, so getTelefones returns null until a list is set or decoded.
     */
    @XStreamAlias("telefones")
    @JsonProperty("telefones")
    private List<String> telefones;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getInsEst() {
        return insEst;
    }

    public void setInsEst(String insEst) {
        this.insEst = insEst;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PERSEndereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public void setEnderecoEntrega(PERSEndereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public List<String> getTelefones() {
        return telefones;
    }

    public void setTelefones(List<String> telefones) {
        this.telefones = telefones;
    }

}
