/*
 * Scheduled job that runs BI file generation through the service with the shared result object,
 * then appends an OK detail once generation returns.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.geracaoarquivosbi;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKGeracaoArquivosBI;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskGeracaoArquivosBI
        extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        // Only ExceptionBuildBI and ExceptionIO are caught; either one skips the OK detail and is
        // handed to error. Unchecked exceptions pass out of execute.
        try {
            ServiceTASKGeracaoArquivosBI service = this.getBean(ServiceTASKGeracaoArquivosBI.class);
            service.gerarArquivosBI(result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Geracao Arquivos Business Intelligence.");
        } catch (ExceptionBuildBI | ExceptionIO e) {
            this.error(e);
        }
    }

    @Override
    public String getJobName() {
        return "GERACAO_ARQUIVOS_BI";
    }

}
