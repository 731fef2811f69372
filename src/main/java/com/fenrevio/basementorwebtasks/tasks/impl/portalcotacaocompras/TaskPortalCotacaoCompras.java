/*
 * Evaluates purchase quotations for the configured companies. It loads an email server and an
 * email template by the ids given in task parameters and passes both, with the raw company string
 * and the task result, to the quotation service. A success detail is recorded only if that call
 * completes.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.portalcotacaocompras;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.modeloemail.ServiceModeloEmailImpl;
import com.fenrevio.basementorservice.service.impl.servidoremail.ServiceServidorEmailImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKPortalCotacaoCompras;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskPortalCotacaoCompras extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            ServiceTASKPortalCotacaoCompras serviceTASKPortalCotacaoCompras = getBean(ServiceTASKPortalCotacaoCompras.class);
            ServiceModeloEmailImpl serviceModEmail = getBean(ServiceModeloEmailImpl.class);
            ServiceServidorEmailImpl serviceServEmail = getBean(ServiceServidorEmailImpl.class);

            Long idServidorEmail = getLongParam("ID_SERVIDOR_EMAIL");
            Long idModeloEmail = getLongParam("ID_MODELO_EMAIL");
            // The companies string is passed through unparsed; any list format is interpreted by
            // the service.
            String empresas = getStringParam("EMPRESAS");

            ServidorEmail server = serviceServEmail.get(idServidorEmail);
            ModeloEmail modelo = serviceModEmail.get(idModeloEmail);

            serviceTASKPortalCotacaoCompras.avaliarETratarCotacoes(server, modelo, empresas, result);

            // This is reached only when avaliarETratarCotacoes returns normally. Any exception
            // skips it and goes to error instead.
            result.addDet(EnumConstantsTaskResult.RESULT_OK,
                    "Avaliacao de Cotacoes de Compra realizadas.");
        } catch (Exception ex) {
            error(ex);
        }

    }

    @Override
    public String getJobName() {
        return "PORTAL_COTACAO_COMPRAS";
    }

}
