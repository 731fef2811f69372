/*
 * Reads ID_CONFIGURACAO_SERVICOS and hands it, with the result, to
 * ServiceTASKCienciaAutoNFeImpl.cienciaAutomaticaNFe. An OK detail is added after the call
 * returns.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe.ServiceTASKCienciaAutoNFeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskCienciaAutoNFe extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");
            ServiceTASKCienciaAutoNFeImpl service = this.getBean(ServiceTASKCienciaAutoNFeImpl.class);
            // The result is shared with the service, so any details it adds come before the OK
            // line added here.
            service.cienciaAutomaticaNFe(idConfServicos, result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Ciencia Automatica de NFe");
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "CIENCIA_AUTOMATICA_NFE";
    }

}
