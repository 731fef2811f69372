/*
 * Scheduled job that syncs information with the e-commerce platform. It reads a
 * third-party-services configuration id from the job parameters and passes it, together with the
 * shared result object, to the sync service. It then appends an OK detail to the result. Any
 * exception goes to the inherited error handler instead of leaving execute.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.ecommercelojaintegrada;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.ecommerceapiary.ServiceTASKEcommerceLojaIntegrada;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz will not overlap executions of this job detail, and the synchronized modifier on execute
 * also serializes calls on one instance.
 */
@DisallowConcurrentExecution
public class TaskEcommerceLojaIntegrada
        extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        // The OK detail is appended only when sincronizaInformacoes returns normally; a throw
        // skips it and goes straight to error.
        try {
            Long idConfigTerceiros = this.getLongParam("ID_CONFIG_SERVICOS_TERCEIROS");
            ServiceTASKEcommerceLojaIntegrada service = this.getBean(ServiceTASKEcommerceLojaIntegrada.class);
            service.sincronizaInformacoes(idConfigTerceiros, result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Sincronizacao de informacoes com o ecommerce finalizada.");
        } catch (Exception ex) {
            this.error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "ECOMMERCE_APIARY";
    }

}
