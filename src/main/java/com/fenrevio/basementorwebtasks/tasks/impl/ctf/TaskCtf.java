/*
 * Runs the CTF consumption import through ServiceTASKCTF.consumoCTF, which receives no job
 * parameters. Once that call returns, an OK detail is added to the result.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.ctf;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKCTF;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskCtf extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        try {
            ServiceTASKCTF serviceTASKCTF = getBean(ServiceTASKCTF.class);
            // Neither parameters nor the result are passed, so the service reports nothing into
            // this run's result. The only detail added here is the OK line below.
            serviceTASKCTF.consumoCTF();
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Consumos CTF foram importados/sincronizados com sucesso.");
        } catch (ExceptionJDom | ExceptionIO | ExceptionCTF | ExceptionParamCtbRequisicao | ExceptionWebService e) {
            error(e);
        }
    }

    @Override
    public String getJobName() {
        return "CTF";
    }

}
