/*
 * Holds a batch of orders as received: the count as the sender gives it and the list of orders.
 * The same field names serve both JSON through Jackson and XML through XStream, under a "value"
 * root element.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("value")
public class PERSPedidos implements Serializable {

    /**
     * The count stays a String, as received; nothing here checks it against the list size.
     */
    @XStreamAlias("quantidade_pedidos")
    @JsonProperty("quantidade_pedidos")
    private String qtdePedidos;
    @XStreamAlias("pedidos")
    @JsonProperty("pedidos")
    private List<PERSPedido> pedidos;

    public String getQtdePedidos() {
        return qtdePedidos;
    }

    public void setQtdePedidos(String qtdePedidos) {
        this.qtdePedidos = qtdePedidos;
    }

    public List<PERSPedido> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<PERSPedido> pedidos) {
        this.pedidos = pedidos;
    }
}
