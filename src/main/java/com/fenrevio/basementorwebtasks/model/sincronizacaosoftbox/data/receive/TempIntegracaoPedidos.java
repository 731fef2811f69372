/*
 * Groups the working data of an order integration: the orders as received, the matching internal
 * orders, the update returns, and a status flag. Each list starts empty, so callers can append at
 * once without a null check.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fenrevio.basementor.model.vo.Pedido;

import java.util.ArrayList;
import java.util.List;

public class TempIntegracaoPedidos {

    private List<PERSPedido> pedidosJson = new ArrayList<>();
    private List<Pedido> pedidosMentor = new ArrayList<>();
    private List<RETAtualizacaoPedidos> retornos = new ArrayList<>();
    /**
     * Null until set, so reading it as a plain boolean before that throws.
     */
    private Boolean status;

    public List<PERSPedido> getPedidosJson() {
        return pedidosJson;
    }

    public void setPedidosJson(List<PERSPedido> pedidosJson) {
        this.pedidosJson = pedidosJson;
    }

    public List<Pedido> getPedidosMentor() {
        return pedidosMentor;
    }

    public void setPedidosMentor(List<Pedido> pedidosMentor) {
        this.pedidosMentor = pedidosMentor;
    }

    public List<RETAtualizacaoPedidos> getRetornos() {
        return retornos;
    }

    public void setRetornos(List<RETAtualizacaoPedidos> retornos) {
        this.retornos = retornos;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
