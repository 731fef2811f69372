/*
 * Reads mailbox settings and the cnpj_empresa value from the job parameters and asks
 * ServiceTASKCheckNFeEmailCTe.verificaEmail to check that mailbox. An OK detail is added to the
 * result when the call returns.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.checkemailcte;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKCheckNFeEmailCTe;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskCheckNFeEmailCTe extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            String senhaEmail = this.getStringParam("senha_email");
            String email = this.getStringParam("email");
            // nr_msg_ler stays a String and is passed on unparsed, so any conversion or range
            // check of the message count happens in the service.
            String lerQtsMsgSt = this.getStringParam("nr_msg_ler");
            String servidorEntrada = this.getStringParam("servidor_entrada_emails");
            String pastaEntrada = this.getStringParam("pasta_entrada_emails");
            String cnpjEmpresa = this.getStringParam("cnpj_empresa");
            ServiceTASKCheckNFeEmailCTe service = this.getBean(ServiceTASKCheckNFeEmailCTe.class);

            service.verificaEmail(result, cnpjEmpresa, servidorEntrada, pastaEntrada, email, senhaEmail, lerQtsMsgSt);

            // Runs only if verificaEmail returned without throwing, so this detail marks a
            // completed check.
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Email verificado com sucesso.");
        } catch (ExceptionJDom | ExceptionIO | ExceptionEmail e) {
            error(e);
        }

    }

    @Override
    public String getJobName() {
        return "VERIFICAR_EMAIL_CTE";
    }

}
