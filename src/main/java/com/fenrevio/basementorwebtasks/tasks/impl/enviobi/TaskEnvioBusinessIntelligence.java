/*
 * Scheduled job that asks the BI dispatch service to check and send automatic BI deliveries,
 * recording progress in the shared result. It appends an OK detail afterwards.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.enviobi;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.enviobis.ServiceTASKEnvioBIImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskEnvioBusinessIntelligence
        extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        // Only ExceptionBuildBI is caught and handed to error. The OK detail is reached only when
        // consultarEnviarBIs returns normally, and unchecked exceptions are not caught here.
        try {
            ServiceTASKEnvioBIImpl serviceTaskEnvioBI = this.getBean(ServiceTASKEnvioBIImpl.class);
            serviceTaskEnvioBI.consultarEnviarBIs(result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Envio de BI's automatico verificados.");
        } catch (ExceptionBuildBI ex) {
            this.error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "ENVIO_BIS";
    }

}
