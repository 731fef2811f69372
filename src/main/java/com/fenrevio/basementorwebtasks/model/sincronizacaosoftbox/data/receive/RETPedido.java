/*
 * Wraps a list of order update returns, mapped to "pedidos" as the XML root, as the inner XML
 * element and as the JSON property.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("pedidos")
public class RETPedido implements Serializable {

    @XStreamAlias("pedidos")
    @JsonProperty("pedidos")
    private List<RETAtualizacaoPedidos> pedidos;

    public List<RETAtualizacaoPedidos> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<RETAtualizacaoPedidos> pedidos) {
        this.pedidos = pedidos;
    }
}
