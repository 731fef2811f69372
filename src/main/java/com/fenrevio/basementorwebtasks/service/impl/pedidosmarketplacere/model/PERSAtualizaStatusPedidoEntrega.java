/*
 * One delivery inside a status update, holding its code, invoice key, issue and send dates,
 * tracking code and item list, each with matching XStream and Jackson names.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The alias entregas matches the key under which PERSAtualizaStatusPedido lists these objects.
 */
@XStreamAlias("entregas")
public class PERSAtualizaStatusPedidoEntrega implements Serializable {

    @XStreamAlias("codigo")
    @JsonProperty("codigo")
    private String codigo;

    @XStreamAlias("chave_nfe")
    @JsonProperty("chave_nfe")
    private String chaveNFe;

    /**
     * Both dates are plain strings, so any format the receiver expects must be produced by the
     * caller before setting them.
     */
    @XStreamAlias("data_emissao")
    @JsonProperty("data_emissao")
    private String dataEmissao;

    @XStreamAlias("data_envio")
    @JsonProperty("data_envio")
    private String dataEnvio;

    /**
     * Java name codigoRastreio, wire key rastreio.
     */
    @XStreamAlias("rastreio")
    @JsonProperty("rastreio")
    private String codigoRastreio;

    @XStreamAlias("itens")
    @JsonProperty("itens")
    private List<PERSAtualizaStatusPedidoEntregaItens> itens = new ArrayList<>();

    /**
     * Presets the tracking code to the fixed string shown, so a delivery written without
     * setCodigoRastreio still carries a value instead of null; itens likewise starts as an empty
     * list.
     */
    public PERSAtualizaStatusPedidoEntrega() {
        this.codigoRastreio = "00000000000";
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getCodigoRastreio() {
        return codigoRastreio;
    }

    public void setCodigoRastreio(String codigoRastreio) {
        this.codigoRastreio = codigoRastreio;
    }

    public List<PERSAtualizaStatusPedidoEntregaItens> getItens() {
        return itens;
    }

    public void setItens(List<PERSAtualizaStatusPedidoEntregaItens> itens) {
        this.itens = itens;
    }
}
