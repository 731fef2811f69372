/*
 * Runs the order integration with the company CNPJ and fetch URL read from task parameters, then
 * posts the returned entries to the update URL. Both calls go through one service bean, and the
 * second call works on the object the first one returns. The Quartz annotation stops two runs of
 * the same job detail from overlapping.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoPedidos;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorPedidosSoftbox;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskIntegradorPedidoSoftbox extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            String cnpjEmpresa              = getStringParam("cnpj_empresa");
            String urlBuscarPedidos         = getStringParam("url_buscar_pedidos");
            String urlAtualizarPedidos      = getStringParam("url_atualizar_pedidos");
            ServiceTASKIntegradorPedidosSoftbox service = getBean(ServiceTASKIntegradorPedidosSoftbox.class);
            TempIntegracaoPedidos pedidos = service.integrarPedidos(cnpjEmpresa,urlBuscarPedidos);
            // The update call runs only when the integration produced return entries; a null or
            // empty list skips it.
            if(pedidos.getRetornos()!=null && !pedidos.getRetornos().isEmpty()){
                service.retornarPedidos(pedidos, urlAtualizarPedidos);
            }
        } catch (Exception ex) {
            // The message goes to standard output first, then the exception is handed to the
            // inherited error handler.
            System.out.println(ex.getMessage());
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "INTEGRADOR_PEDIDO_SOFTBOX";
    }

}
