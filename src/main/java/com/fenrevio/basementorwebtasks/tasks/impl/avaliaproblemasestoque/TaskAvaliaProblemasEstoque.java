/*
 * Reads the DATA_BASE date from the job parameters and hands it, with the result object, to the
 * ServiceTASKAvaliaProblemasEstoque bean, which does the actual work.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.avaliaproblemasestoque;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAvaliaProblemasEstoque;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz reads this annotation and will not start a second run of the same job definition while
 * one is still executing.
 */
@DisallowConcurrentExecution
public class TaskAvaliaProblemasEstoque extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        Date dataBase = getDateParam("DATA_BASE");
        ServiceTASKAvaliaProblemasEstoque service = getBean(ServiceTASKAvaliaProblemasEstoque.class);
        service.avaliaProblemasEstoque(dataBase, result);
    }

    @Override
    public String getJobName() {
        return "AVALIA_PROBLEMAS_ESTOQUE";
    }

}
