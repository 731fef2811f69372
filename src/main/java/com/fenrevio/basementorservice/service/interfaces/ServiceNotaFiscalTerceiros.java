package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;

import java.util.Date;

public interface ServiceNotaFiscalTerceiros {

    /**
     * Creates the companies' third-party invoices, with the natureza de operação of the first id
     * of the list, from the NF-e XML held for the period (either date may be null), each created
     * or refused one with its detail in the result.
     */
    void importarNotaTerceirosPorXML(String naturezasOperacao, Date dataInicial, Date dataFinal, TaskProcessResult result);
}
