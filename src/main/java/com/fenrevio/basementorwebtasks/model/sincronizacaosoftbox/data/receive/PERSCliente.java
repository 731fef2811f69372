package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Only XStream aliases are given here, so Jackson binds by the property names cobranca and
 * entrega, which match the XML aliases.
 */
@XStreamAlias("cliente")
public class PERSCliente implements Serializable {

    @XStreamAlias("cobranca")
    private PERSClienteCobranca cobranca;

    @XStreamAlias("entrega")
    private PERSClienteEntrega entrega;

    /**
     * @return the cobranca
     */
    public PERSClienteCobranca getCobranca() {
        return cobranca;
    }

    /**
     * @param cobranca the cobranca to set
     */
    public void setCobranca(PERSClienteCobranca cobranca) {
        this.cobranca = cobranca;
    }

    /**
     * @return the entrega
     */
    public PERSClienteEntrega getEntrega() {
        return entrega;
    }

    /**
     * @param entrega the entrega to set
     */
    public void setEntrega(PERSClienteEntrega entrega) {
        this.entrega = entrega;
    }

}
