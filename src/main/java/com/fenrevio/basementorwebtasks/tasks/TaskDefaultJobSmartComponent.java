/*
 * Runs a configured smart component as a scheduled task and turns its status into task result
 * details. The component gets a parameter map holding the shared task result plus every job data
 * entry, including the task statistics added by the base class. A missing smart component setting
 * raises ExceptionBuildBI, which the base execute records as an error.
 */
package com.fenrevio.basementorwebtasks.tasks;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz will not run two executions of the same job definition at once.
 */
@DisallowConcurrentExecution
public class TaskDefaultJobSmartComponent extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult tr) throws ExceptionBuildBI {

        MentorTask mt = (MentorTask) getObjectParam("MENTOR.TASK");
        if (mt.getSmartComponentPref() == null) {
            throw new ExceptionBuildBI("E.ERP.1673.001", new Object[]{mt});
        }

        ServiceBuildSmartComponentImpl service = getBean(ServiceBuildSmartComponentImpl.class);

        DefaultBIParamsMap params = new DefaultBIParamsMap();
        params.put("paramTaskResult", getResult());
        // Copied after "paramTaskResult" is set, so a job data entry with that key would replace
        // the result.
        params.putAll(getParams());

        BaseSmartComponenteResult res = service.buildSC(mt.getSmartComponentPref(), params);
        // An OK status adds no detail; an error or warning status adds the component's message at
        // that level, and any other status adds nothing.
        if (res.getStatus().isOk()) {
            return;
        } else if (res.getStatus().isErro()) {
            getResult().addDet(EnumConstantsTaskResult.RESULT_ERRO, res.getMensagem());
        } else if (res.getStatus().isAdvertencia()) {
            getResult().addDet(EnumConstantsTaskResult.RESULT_ADVERTENCIA, res.getMensagem());
        }
    }

    @Override
    public String getJobName() {
        return getJobNameInternal();
    }
}
