/*
 * Invoice record tied to an order. It holds order and invoice ids, access key, number, series and
 * issuer CNPJ, the billing and delivery customers' documents and names, the invoice XML text, a
 * status and a protocol. Every value is a string, and every field carries identical XStream and
 * Jackson names, so one object reads and writes in both formats.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("notas_fiscais")
public class PERSNotasFiscais implements Serializable {

    /**
     * Order and invoice ids are held as strings, so leading zeros or non-numeric codes survive
     * unchanged.
     */
    @XStreamAlias("id_pedido")
    @JsonProperty("id_pedido")
    private String idPedido;

    @XStreamAlias("id_nota_fiscal")
    @JsonProperty("id_nota_fiscal")
    private String idNotaFiscal;

    /**
     * Uses the same key chave_nfe as the delivery record in PERSAtualizaStatusPedidoEntrega.
     */
    @XStreamAlias("chave_nfe")
    @JsonProperty("chave_nfe")
    private String chaveNFe;

    /**
     * Number and series are strings too, and no numeric range is enforced on them.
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

    /**
     * The fatura fields and the entrega fields describe two separate customers, each by document
     * and name; the Java names shorten documento to doc.
     */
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
     * The whole invoice XML travels as one string value, escaped as text in the XML form and as a
     * JSON string in the JSON form.
     */
    @XStreamAlias("xml")
    @JsonProperty("xml")
    private String xml;

    /**
     * Status is a free string; the class accepts any value.
     */
    @XStreamAlias("situacao_nota")
    @JsonProperty("situacao_nota")
    private String situacaoNota;

    /**
     * Java name protocoloCancelamento, but the wire key is just protocolo, so a lookup by key must
     * use protocolo.
     */
    @XStreamAlias("protocolo")
    @JsonProperty("protocolo")
    private String protocoloCancelamento;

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
