package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Field names differ from the wire keys; binding follows the snake_case aliases, so renaming
 * fields is harmless but renaming aliases is not.
 */
@XStreamAlias("pagamentos")
public class PERSPagamentos implements Serializable {

    @XStreamAlias("id_pedido_venda")
    @JsonProperty("id_pedido_venda")
    private String idPagamento;
    /**
     * valor and valorParcelas are independent Doubles; nothing here checks that qteParcelas times
     * valorParcelas equals valor, e.g. 3 × 33.33 = 99.99 against 100.00.
     */
    @XStreamAlias("valor_pagamento")
    @JsonProperty("valor_pagamento")
    private Double valor;
    /**
     * qteParcelas is a nullable Short holding at most 32767, and an absent key leaves it null.
     */
    @XStreamAlias("quantidade_parcelas")
    @JsonProperty("quantidade_parcelas")
    private Short qteParcelas;
    @XStreamAlias("valor_parcela")
    @JsonProperty("valor_parcela")
    private Double valorParcelas;
    @XStreamAlias("forma_pagamento")
    @JsonProperty("forma_pagamento")
    private String formaPagamento;
    @XStreamAlias("bandeira_cartao")
    @JsonProperty("bandeira_cartao")
    private String bandeiraCartao;

    public PERSPagamentos() {

    }

    /**
     * @return the valor
     */
    public Double getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * @return the qteParcelas
     */
    public Short getQteParcelas() {
        return qteParcelas;
    }

    /**
     * @param qteParcelas the qteParcelas to set
     */
    public void setQteParcelas(Short qteParcelas) {
        this.qteParcelas = qteParcelas;
    }

    /**
     * @return the valorParcelas
     */
    public Double getValorParcelas() {
        return valorParcelas;
    }

    /**
     * @param valorParcelas the valorParcelas to set
     */
    public void setValorParcelas(Double valorParcelas) {
        this.valorParcelas = valorParcelas;
    }

    /**
     * @return the formaPagamento
     */
    public String getFormaPagamento() {
        return formaPagamento;
    }

    /**
     * @param formaPagamento the formaPagamento to set
     */
    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * @return the bandeiraCartao
     */
    public String getBandeiraCartao() {
        return bandeiraCartao;
    }

    /**
     * @param bandeiraCartao the bandeiraCartao to set
     */
    public void setBandeiraCartao(String bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }

}
