/*
 * Scheduled job that imports third-party invoices from XML. It reads the operation natures and an
 * optional start and end date as strings. Only the dates that pass isStrWithData are converted to
 * Date. It then passes all three, with the result object, to the invoice service.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.importarnotaterceiros;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskImportarNotaTerceiros
        extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            String naturezasOperacao = this.getStringParam("natureza_operacao"),
                    dataInicial = this.getStringParam("data_inicial"),
                    dataFinal = this.getStringParam("data_final");
            // When isStrWithData rejects a date string, the matching Date stays null and reaches
            // the service as null. For example, a set data_inicial with a blank data_final sends
            // dataIn parsed and dataFin null.
            Date dataIn = null, dataFin = null;
            if (ToolMethods.isStrWithData(dataInicial)) {
                dataIn = ToolDate.strToDate(dataInicial);
            }
            if (ToolMethods.isStrWithData(dataFinal)) {
                dataFin = ToolDate.strToDate(dataFinal);
            }

            ServiceNotaFiscalTerceiros service = this.getBean(ServiceNotaFiscalTerceiros.class);
            service.importarNotaTerceirosPorXML(naturezasOperacao, dataIn, dataFin, result);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            this.error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "Importar Notas Terceiros";
    }

}
