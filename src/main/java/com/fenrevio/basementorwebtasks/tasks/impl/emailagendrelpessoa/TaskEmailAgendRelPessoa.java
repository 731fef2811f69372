/*
 * Scheduled job that sends appointment e-mails. It reads an e-mail server id and an e-mail
 * template id from the job parameters and passes both, with the result object, to the sending
 * service. It then appends an OK detail.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.emailagendrelpessoa;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKEmailAgendRelPessoa;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskEmailAgendRelPessoa
        extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        // There is no try/catch, so an unchecked exception from a parameter lookup or from the
        // service leaves execute and the OK detail is never added.
        Long idServidorEmail = this.getLongParam("ID_SERVIDOR_EMAIL");
        Long idModeloEmail = this.getLongParam("ID_MODELO_EMAIL");
        ServiceTASKEmailAgendRelPessoa service = this.getBean(ServiceTASKEmailAgendRelPessoa.class);
        service.enviaEmailAgendRelPessoa(idServidorEmail, idModeloEmail, result);
        result.addDet(EnumConstantsTaskResult.RESULT_OK, "Envio de agendamentos realizado com sucesso.");
    }

    @Override
    public String getJobName() {
        return "ENVIO_EMAIL_AGEND_REL_PESSOA";
    }

}
