/*
 * Result record for one order, filled only through setters and serialised under the XML and JSON
 * names on each field. No getters are declared.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The result of one order sent back to Softbox: integrated, with the ERP's order, or not, with the
 * reason.
 */
@XStreamAlias("pedido")
public class RETAtualizacaoPedidos implements Serializable {

    @XStreamAlias("id_pedido")
    @JsonProperty("id_pedido")
    private String idPedido;
    /**
     * Boxed, so it stays null, not false, until setIntegrado is called.
     */
    @XStreamAlias("integrado")
    @JsonProperty("integrado")
    private Boolean integrado;
    /**
     * A Long, so it is null until setIdPedidoErp is called.
     */
    @XStreamAlias("id_pedido_erp")
    @JsonProperty("id_pedido_erp")
    private Long idPedidoErp;
    @XStreamAlias("mensagem")
    @JsonProperty("mensagem")
    private String mensagem;

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public void setIntegrado(Boolean integrado) {
        this.integrado = integrado;
    }

    public void setIdPedidoErp(Long idPedidoErp) {
        this.idPedidoErp = idPedidoErp;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
