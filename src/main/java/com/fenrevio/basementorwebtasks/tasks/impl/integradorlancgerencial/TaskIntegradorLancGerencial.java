/*
 * Scheduled job that integrates management entries. It reads an IP address and a company CNPJ from
 * the job parameters and calls the integration service with just those two values. The result
 * object is never handed to the service, and no detail is added to it here.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.integradorlancgerencial;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorLancGerencial;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskIntegradorLancGerencial
        extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        // The four caught types cover IO, web-service, JDom XML and hex-decoding failures, and
        // each goes to error. Unchecked exceptions pass out of execute.
        try {
            String ipAdress = this.getStringParam("IP_ADDRESS");
            String cnpjEmpresa = this.getStringParam("cnpj_empresa");
            ServiceTASKIntegradorLancGerencial service = this.getBean(ServiceTASKIntegradorLancGerencial.class);
            service.integrarLancGerencial(ipAdress, cnpjEmpresa);
        } catch (ExceptionIO | ExceptionWebService | ExceptionJDom | ExceptionDecodeHexString e) {
            this.error(e);
        }
    }

    @Override
    public String getJobName() {
        return "INTEGRADOR_LANC_GERENCIAL";
    }

}
