package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;

/**
 * The outcome is reported only through taskProcessResult, because the method returns nothing and
 * declares no checked exceptions.
 */
public interface ServiceTASKAverbaCteMdfeNfe {

    void averbaCteMdfeNfe(
            TaskProcessResult taskProcessResult, Short idEmpresa,
            Short idFilial, Short tipo, String nomeSeguradora, Long apolice,
            String terminal, Long idNfe, String chaveAcesso, Long numeroDoc,
            String statusRet, String isEnviada, String isAverbada);

}
