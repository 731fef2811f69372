/*
 * Reads the three averbar flags, the series and starting ids for CTe, MDFe and NFe, and the
 * usuario, senha and codAtm values from the job parameters. It passes them all unchanged, with the
 * shared result, to a single call on ServiceTASKAverbaCteMdfeNfe, which does all the work.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbactemdfenfe;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaCteMdfeNfe;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskAverbaCteMdfeNfe extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        // Each value is read by its own key, and the keys must match the parameter names stored
        // for this job. Nothing here checks for null or converts a value.
        Short averbarCte = getShortParam("averbar_cte");
        Short averbarMdfe = getShortParam("averbar_mdfe");
        Short averbarNfe = getShortParam("averbar_nfe");
        String serieCte = getStringParam("serie_cte");
        Long idInicialCte = getLongParam("id_inicial_cte");
        String serieMdfe = getStringParam("serie_mdfe");
        Long idInicialMdfe = getLongParam("id_inicial_mdfe");
        String serieNfe = getStringParam("serie_nfe");
        Long idInicialNfe = getLongParam("id_inicial_nfe");
        String usuario = getStringParam("usuario");
        String senha = getStringParam("senha");
        String codAtm = getStringParam("codAtm");
        
        ServiceTASKAverbaCteMdfeNfe service = getBean(ServiceTASKAverbaCteMdfeNfe.class);
        // Nothing is caught and no detail is added here, so the service alone fills the result.
        service.averbaCteMdfeNfe(result, averbarCte, averbarMdfe, averbarNfe, serieCte, idInicialCte, serieMdfe, idInicialMdfe, serieNfe, idInicialNfe, usuario, senha, codAtm);
    }

    @Override
    public String getJobName() {
        return "AVERBACAO_CTE_MDFE_NFE";
    }
}
