/*
 * Declares one task with three Short switches and a serie and starting id for each of Cte, Mdfe
 * and Nfe, plus usuario, senha and codAtm.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKAverbaCteMdfeNfe {

    /**
     * Nothing is returned and no checked exception is declared, so taskProcessResult is the only
     * argument that can carry an outcome back.
     */
    void averbaCteMdfeNfe(
            TaskProcessResult taskProcessResult, Short averbarCte,
            Short averbarMdfe, Short averbarNfe, String serieCte, Long idInicialCte,
            String serieMdfe, Long idInicialMdfe, String serieNfe, Long idInicialNfe,
            String usuario, String senha, String codAtm);

}
