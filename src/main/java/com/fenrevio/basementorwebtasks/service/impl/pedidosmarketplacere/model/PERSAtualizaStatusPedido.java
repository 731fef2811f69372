/*
 * Order status update payload with an order number, store code and list of deliveries, each bound
 * to the same snake_case key in XML through XStream and in JSON through Jackson.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("pedidos")
public class PERSAtualizaStatusPedido implements Serializable {

    @XStreamAlias("numero_pedido")
    @JsonProperty("numero_pedido")
    private String nrPedido;

    @XStreamAlias("codigo_loja")
    @JsonProperty("codigo_loja")
    private String codigoLoja;

    /**
     * Starts as an empty list, so getEntregas is non-null unless setEntregas(null) is called; the
     * getter hands out this live list, so callers can add deliveries to it directly.
     */
    @XStreamAlias("entregas")
    @JsonProperty("entregas")
    private List<PERSAtualizaStatusPedidoEntrega> entregas = new ArrayList<>();

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    public String getCodigoLoja() {
        return codigoLoja;
    }

    public void setCodigoLoja(String codigoLoja) {
        this.codigoLoja = codigoLoja;
    }

    public List<PERSAtualizaStatusPedidoEntrega> getEntregas() {
        return entregas;
    }

    public void setEntregas(List<PERSAtualizaStatusPedidoEntrega> entregas) {
        this.entregas = entregas;
    }

}
