package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("pedidos")
public class PERSBuscaPedidos implements Serializable {

    /**
     * Bound from the "value" key, not "pedidos".
     */
    @XStreamAlias("value")
    @JsonProperty("value")
    private PERSPedidos pedidos;

    /**
     * The payload key is spelled "sucess"; the alias must keep that spelling or the flag stays
     * null.
     */
    @XStreamAlias("sucess")
    @JsonProperty("sucess")
    private Boolean sucess;

    /**
     * @return the pedidos
     */
    public PERSPedidos getPedidos() {
        return pedidos;
    }

    /**
     * @param pedidos the pedidos to set
     */
    public void setPedidos(PERSPedidos pedidos) {
        this.pedidos = pedidos;
    }

    /**
     * @return the sucess
     */
    public Boolean getSucess() {
        return sucess;
    }

    /**
     * @param sucess the sucess to set
     */
    public void setSucess(Boolean sucess) {
        this.sucess = sucess;
    }

}
