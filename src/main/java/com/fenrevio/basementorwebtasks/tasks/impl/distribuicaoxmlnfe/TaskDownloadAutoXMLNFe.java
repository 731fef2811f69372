/*
 * Reads ID_CONFIGURACAO_SERVICOS and passes it, with the result, to
 * ServiceTASKDownloadXMLAutoNFeImpl.downloadAutomaticoNFe. An OK detail is added once that call
 * returns without an exception.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe.ServiceTASKDownloadXMLAutoNFeImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskDownloadAutoXMLNFe extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            // The same key is read by the CTe and other NFe distribution jobs, each passing it
            // unchanged to its own service.
            String idConfServicos = getStringParam("ID_CONFIGURACAO_SERVICOS");
            ServiceTASKDownloadXMLAutoNFeImpl service = this.getBean(ServiceTASKDownloadXMLAutoNFeImpl.class);
            service.downloadAutomaticoNFe(idConfServicos, result);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Download Automatico XML NFe");
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "DOWNLOAD_AUTOMATICO_XML_NFE";
    }
}
