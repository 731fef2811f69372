/*
 * Declares a TaskDefaultJob subclass whose getJobName returns CONSULTA_NFE_TERCEIROS. It carries
 * Quartz's DisallowConcurrentExecution, so two runs of the same job definition never overlap.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.consultanfeterceiros;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskConsultaNFeTerceiros extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getJobName() {
        return "CONSULTA_NFE_TERCEIROS";
    }
    
}
