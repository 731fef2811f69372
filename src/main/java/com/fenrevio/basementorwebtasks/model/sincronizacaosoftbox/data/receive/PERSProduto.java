package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * An item of an order: the product by its code (the ERP's codigoAuxiliar), quantity and unit price.
 */
@XStreamAlias("produtos")
public class PERSProduto implements Serializable {

    @XStreamAlias("codigo")
    @JsonProperty("codigo")
    private String codigo;
    @XStreamAlias("quantidade")
    @JsonProperty("quantidade")
    private Double quantidade;
    @XStreamAlias("valor_unitario")
    @JsonProperty("valor_unitario")
    private Double valorUnitario;

    public String getCodigo() {
        return codigo;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }
}
