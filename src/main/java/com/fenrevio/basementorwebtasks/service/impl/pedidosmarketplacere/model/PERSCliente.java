/*
 * Customer block of an order, holding a billing part and a delivery part.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("cliente")
public class PERSCliente implements Serializable{
    
    /**
     * Only XStream aliases are given here; a JSON mapper falls back to the field names, which
     * match the aliases.
     */
    @XStreamAlias("cobranca")
    private PERSClienteCobranca cobranca;
    @XStreamAlias("entrega")
    private PERSClienteEntrega entrega;

    public PERSClienteCobranca getCobranca() {
        return cobranca;
    }

    public void setCobranca(PERSClienteCobranca cobranca) {
        this.cobranca = cobranca;
    }

    public PERSClienteEntrega getEntrega() {
        return entrega;
    }

    public void setEntrega(PERSClienteEntrega entrega) {
        this.entrega = entrega;
    }
    
    
    
  
}
