/*
 * Reads the starting id, usuario, senha and codAtm job parameters, looks up the
 * ServiceTASKAverbaMdfe bean and calls averbaMdfe with them and the result object. It follows the
 * CTe task but has no series_averbacao parameter.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbacte;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaMdfe;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskAverbaMdfe extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        // Only ExceptionJDom and ExceptionIO are handled; any other exception from averbaMdfe
        // propagates out of execute.
        try {
            Long idInicial = getLongParam("id_inicial");
            String usuario = getStringParam("usuario");
            String senha = getStringParam("senha");
            String codAtm = getStringParam("codAtm");
            ServiceTASKAverbaMdfe service = getBean(ServiceTASKAverbaMdfe.class);
            // Arguments go in the order result, idInicial, usuario, senha, codAtm; swapping the
            // String values would still compile.
            service.averbaMdfe(result, idInicial, usuario, senha, codAtm);
        } catch (
                ExceptionJDom
                | ExceptionIO ex) {
            // The exception is logged at SEVERE before error(ex) runs, so its stack trace reaches
            // java.util.logging.
            Logger.getLogger(TaskAverbaMdfe.class.getName()).log(Level.SEVERE, null, ex);
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        // This name is different from the AVERBACAO_CTE name returned by the CTe task.
        return "AVERBACAO_MDFE";
    }

}
