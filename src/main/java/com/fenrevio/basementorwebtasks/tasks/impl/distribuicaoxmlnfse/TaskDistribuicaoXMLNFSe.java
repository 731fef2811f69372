/*
 * Quartz job that reads the ID_CONFIGURACAO_SERVICOS parameter, looks up the distribution service
 * bean and runs it, adding an OK detail to the shared result whenever the service returns without
 * throwing.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfse;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnsfse.ServiceTASKDistribuicaoXMLNFSeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz does not run this job detail concurrently, and the synchronized execute also serialises
 * calls on one instance.
 */
@DisallowConcurrentExecution
public class TaskDistribuicaoXMLNFSe extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");

            ServiceTASKDistribuicaoXMLNFSeImpl service = getBean(ServiceTASKDistribuicaoXMLNFSeImpl.class);
            service.distribuicaoNFSe(idConfServicos, result);

            // Still added when the service only recorded the missing-id error and returned
            // normally.
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Checagem/Download de XML's de NFe's iniciados.");
        } catch (Exception ex) {
            // Any exception skips the OK detail.
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "DISTRIBUICAO_CONSULTA_NFSE_DESTINADAS";
    }
}
