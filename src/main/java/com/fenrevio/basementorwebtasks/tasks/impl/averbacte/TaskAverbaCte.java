/*
 * Reads the starting id, usuario, senha, codAtm and series_averbacao values from the job
 * parameters, fetches the ServiceTASKAverbaCTe bean and calls averbaCTe with them and the result
 * object. The parameter reads and the service call share one try block.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbacte;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaCTe;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskAverbaCte extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            Long idInicial = getLongParam("id_inicial");
            String usuario = getStringParam("usuario");
            String senha = getStringParam("senha");
            String codAtm = getStringParam("codAtm");
            // Only this task passes a series_averbacao value; the MDFe task has no matching
            // parameter.
            String seriesAverbacao = getStringParam("series_averbacao");
            ServiceTASKAverbaCTe service = getBean(ServiceTASKAverbaCTe.class);
            service.averbaCTe(result, idInicial, usuario, senha, codAtm, seriesAverbacao);
        } catch (
                ExceptionJDom
                | ExceptionIO ex) {
            // Only ExceptionJDom and ExceptionIO are caught. Each is logged at SEVERE with no
            // message text and then handed to the inherited error method, so execute returns
            // normally.
            Logger.getLogger(TaskAverbaCte.class.getName()).log(Level.SEVERE, null, ex);
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "AVERBACAO_CTE";
    }

}
