/*
 * Reads ID_CONFIGURACAO_SERVICOS and asks ServiceTASKDistribuicaoXMLNFeImpl.distribuicaoNFe to
 * check and download NFe XML for that configuration. It then adds an OK detail.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe.ServiceTASKDistribuicaoXMLNFeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskDistribuicaoXMLNFe extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");
            ServiceTASKDistribuicaoXMLNFeImpl service = this.getBean(ServiceTASKDistribuicaoXMLNFeImpl.class);
            service.distribuicaoNFe(idConfServicos, result);
            // The message says the work has started. It is added whenever distribuicaoNFe returns
            // normally, whatever that call did with the result.
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Checagem/Download de XML's de NFe's iniciados.");
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "DISTRIBUICAO_CONSULTA_NFE_DESTINADAS";
    }
}
