/*
 * Passes the ID_CONFIGURACAO_SERVICOS parameter and the result to
 * ServiceTASKDistribuicaoXMLCTeImpl.distribuicaoCTe. An OK detail saying the CTe XML check and
 * download has started is then added.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlcte;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlcte.ServiceTASKDistribuicaoXMLCTeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskDistribuicaoXMLCTe extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            // The id goes to the service as read, as an unparsed String.
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");
            ServiceTASKDistribuicaoXMLCTeImpl service = this.getBean(ServiceTASKDistribuicaoXMLCTeImpl.class);
            service.distribuicaoCTe(idConfServicos, result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Checagem/Donwload de XML's de CTe's iniciados.");
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "DISTRIBUICAO_CONSULTA_CTE_DESTINADOS";
    }
}
