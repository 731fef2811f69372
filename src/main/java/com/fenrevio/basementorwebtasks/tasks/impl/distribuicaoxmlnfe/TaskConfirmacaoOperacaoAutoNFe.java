/*
 * Reads ID_CONFIGURACAO_SERVICOS and passes it, with the result, to
 * ServiceTASKConfOperacaoAutoNFeImpl.confirmacaoAutomaticaNFe. When the call returns, an OK detail
 * is added.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe.ServiceTASKConfOperacaoAutoNFeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskConfirmacaoOperacaoAutoNFe extends TaskDefaultJob {

    /**
     * On top of the class-level annotation, synchronized serialises calls to execute on the same
     * instance.
     */
    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");
            ServiceTASKConfOperacaoAutoNFeImpl service = this.getBean(ServiceTASKConfOperacaoAutoNFeImpl.class);
            service.confirmacaoAutomaticaNFe(idConfServicos, result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Confirmacao Operacao Automatico NFe");
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "CONFIRMACAO_OPERACAO_AUTOMATICO_NFE";
    }
}
