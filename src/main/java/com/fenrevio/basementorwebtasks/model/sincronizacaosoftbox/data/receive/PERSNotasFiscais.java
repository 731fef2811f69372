/*
 * Carries one invoice record that can be read from or written to XML through XStream and JSON
 * through Jackson. Each field is bound to the same snake_case name in both formats, so one class
 * serves both payloads without separate mapping code. It holds only data with getters and setters,
 * and every value is a String, including numbers, keys and status, so content passes through
 * exactly as received.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("notas_fiscais")
public class PERSNotasFiscais implements Serializable {

    @XStreamAlias("id_pedido")
    @JsonProperty("id_pedido")
    private String idPedido;

    @XStreamAlias("id_nota_fiscal")
    @JsonProperty("id_nota_fiscal")
    private String idNotaFiscal;

    @XStreamAlias("chave_nfe")
    @JsonProperty("chave_nfe")
    private String chaveNFe;

    /**
     * Number and series stay text, so a value such as 001 keeps its leading zeros on the way
     * through.
     */
    @XStreamAlias("numero_nota")
    @JsonProperty("numero_nota")
    private String numeroNota;

    @XStreamAlias("serie_nota")
    @JsonProperty("serie_nota")
    private String serieNota;

    @XStreamAlias("cnpj_emissor")
    @JsonProperty("cnpj_emissor")
    private String cnpjEmissor;

    @XStreamAlias("documento_cliente_fatura")
    @JsonProperty("documento_cliente_fatura")
    private String docClienteFatura;

    @XStreamAlias("nome_cliente_fatura")
    @JsonProperty("nome_cliente_fatura")
    private String nomeClienteFatura;

    @XStreamAlias("documento_cliente_entrega")
    @JsonProperty("documento_cliente_entrega")
    private String docClienteEntrega;

    @XStreamAlias("nome_cliente_entrega")
    @JsonProperty("nome_cliente_entrega")
    private String nomeClienteEntrega;

    /**
     * Holds a whole XML document as a single string value rather than as nested objects, so
     * callers must parse it themselves if they need its contents.
     */
    @XStreamAlias("xml")
    @JsonProperty("xml")
    private String xml;

    @XStreamAlias("situacao_nota")
    @JsonProperty("situacao_nota")
    private String situacaoNota;

    /**
     * The wire name protocolo differs from the field name; editing either annotation changes which
     * key fills this field, and the two must stay equal for XML and JSON to agree.
     */
    @XStreamAlias("protocolo")
    @JsonProperty("protocolo")
    private String protocoloCancelamento;

    /**
     * Jackson links each getter and setter to its annotated field by bean property name, so an
     * accessor renamed away from its field would expose a second JSON property under its own name.
     */
    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public String getIdNotaFiscal() {
        return idNotaFiscal;
    }

    public void setIdNotaFiscal(String idNotaFiscal) {
        this.idNotaFiscal = idNotaFiscal;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public String getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(String numeroNota) {
        this.numeroNota = numeroNota;
    }

    public String getSerieNota() {
        return serieNota;
    }

    public void setSerieNota(String serieNota) {
        this.serieNota = serieNota;
    }

    public String getCnpjEmissor() {
        return cnpjEmissor;
    }

    public void setCnpjEmissor(String cnpjEmissor) {
        this.cnpjEmissor = cnpjEmissor;
    }

    public String getDocClienteFatura() {
        return docClienteFatura;
    }

    public void setDocClienteFatura(String docClienteFatura) {
        this.docClienteFatura = docClienteFatura;
    }

    public String getNomeClienteFatura() {
        return nomeClienteFatura;
    }

    public void setNomeClienteFatura(String nomeClienteFatura) {
        this.nomeClienteFatura = nomeClienteFatura;
    }

    public String getDocClienteEntrega() {
        return docClienteEntrega;
    }

    public void setDocClienteEntrega(String docClienteEntrega) {
        this.docClienteEntrega = docClienteEntrega;
    }

    public String getNomeClienteEntrega() {
        return nomeClienteEntrega;
    }

    public void setNomeClienteEntrega(String nomeClienteEntrega) {
        this.nomeClienteEntrega = nomeClienteEntrega;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getProtocoloCancelamento() {
        return protocoloCancelamento;
    }

    public void setProtocoloCancelamento(String protocoloCancelamento) {
        this.protocoloCancelamento = protocoloCancelamento;
    }

    public String getSituacaoNota() {
        return situacaoNota;
    }

    public void setSituacaoNota(String situacaoNota) {
        this.situacaoNota = situacaoNota;
    }

}
