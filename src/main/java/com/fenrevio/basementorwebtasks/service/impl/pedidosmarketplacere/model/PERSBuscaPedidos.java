/*
 * Envelope for an order search reply, with the orders under key value and a flag under key sucess.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("pedidos")
public class PERSBuscaPedidos implements Serializable {

    @XStreamAlias("value")
    @JsonProperty("value")
    private PERSPedidos pedidos;
    /**
     * Boxed Boolean, so it reads null rather than false when the key is absent.
     */
    @XStreamAlias("sucess")
    @JsonProperty("sucess")
    private Boolean sucess;

    public PERSPedidos getPedidos() {
        return pedidos;
    }

    public void setPedidos(PERSPedidos pedidos) {
        this.pedidos = pedidos;
    }

    public Boolean getSucess() {
        return sucess;
    }

    public void setSucess(Boolean sucess) {
        this.sucess = sucess;
    }

}
