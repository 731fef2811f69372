/*
 * Scheduled job that looks up the Stratum sending service, reads the auth_token and client_id job
 * parameters, and passes them with the shared result object to a single envioStratum call.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.segurancastratum;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKEnvioStratum;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz will not start this job while an earlier run of the same job definition is still
 * executing.
 */
@DisallowConcurrentExecution
public class TaskEnvioSegurancaInteligenteStratum extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            ServiceTASKEnvioStratum service = getBean(ServiceTASKEnvioStratum.class);
            String authToken = getStringParam("auth_token");
            String clientId = getStringParam("client_id");
            service.envioStratum(result, authToken, clientId);
        } catch (ExceptionJDom | ExceptionWebService | ExceptionIO ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "ENVIO_STRATUM";
    }

}
