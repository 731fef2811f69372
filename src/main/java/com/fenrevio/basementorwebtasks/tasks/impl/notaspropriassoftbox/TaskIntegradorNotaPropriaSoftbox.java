/*
 * Scheduled job that syncs own-issued invoices in two steps. First it calls the service with the
 * company CNPJ and the fetch and update URLs to obtain a batch. Then, only when that batch carries
 * returns, it sends them back through the update URL.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.notaspropriassoftbox;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoNotasFiscais;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorNotasPropriasSoftbox;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskIntegradorNotaPropriaSoftbox
        extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            String cnpjEmpresa = this.getStringParam("cnpj_empresa");
            String urlBuscarNotas = this.getStringParam("url_buscar_notas");
            String urlAtualizarNotas = this.getStringParam("url_atualizar_notas");
            ServiceTASKIntegradorNotasPropriasSoftbox service = this.getBean(ServiceTASKIntegradorNotasPropriasSoftbox.class);
            TempIntegracaoNotasFiscais itens = service.integrarNotasProprias(cnpjEmpresa, urlBuscarNotas, urlAtualizarNotas);
            // A null or empty returns list skips the second call. A null itens would throw here
            // and be caught below.
            if (itens.getRetornos() != null && !itens.getRetornos().isEmpty()) {
                service.retornarNotasProprias(itens, urlAtualizarNotas);
            }
        } catch (Exception ex) {
            // Errors are printed to standard output and passed to error, and result receives no
            // detail in this job.
            System.out.println(ex.getMessage());
            this.error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "INTEGRADOR_NOTA_PROPRIAS";
    }

}
