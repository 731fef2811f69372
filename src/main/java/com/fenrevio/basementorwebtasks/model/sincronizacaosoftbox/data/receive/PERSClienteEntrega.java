package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("entrega")
public class PERSClienteEntrega {

    @XStreamAlias("documento")
    @JsonProperty("documento")
    private String documento;
    /**
     * The field name insEst differs from the key; inscricao_estadual is what binds, so renaming
     * the field alone keeps binding intact.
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
     * Bound from "endereco" although the field is enderecoEntrega; the key, not the field name,
     * must match the payload.
     */
    @XStreamAlias("endereco")
    @JsonProperty("endereco")
    private PERSEndereco enderecoEntrega;
    /**
     * A single PERSTelefone object despite the plural key "telefones"; under Jackson's defaults an
     * array sent there fails to bind.
     */
    @XStreamAlias("telefones")
    @JsonProperty("telefones")
    private PERSTelefone telefones;

    /**
     * Jackson needs this no-arg constructor to create the object before setting fields.
     */
    public PERSClienteEntrega() {

    }

    /**
     * @return the documento
     */
    public String getDocumento() {
        return documento;
    }

    /**
     * @param documento the documento to set
     */
    public void setDocumento(String documento) {
        this.documento = documento;
    }

    /**
     * @return the insEst
     */
    public String getInsEst() {
        return insEst;
    }

    /**
     * @param insEst the insEst to set
     */
    public void setInsEst(String insEst) {
        this.insEst = insEst;
    }

    /**
     * @return the nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * @param nome the nome to set
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @return the fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * @param fax the fax to set
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the enderecoEntrega
     */
    public PERSEndereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    /**
     * @param enderecoEntrega the enderecoEntrega to set
     */
    public void setEnderecoEntrega(PERSEndereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    /**
     * @return the telefones
     */
    public PERSTelefone getTelefones() {
        return telefones;
    }

    /**
     * @param telefones the telefones to set
     */
    public void setTelefones(PERSTelefone telefones) {
        this.telefones = telefones;
    }

}
