package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

import java.util.Date;
import java.util.List;

public interface ServiceNotaFiscalTerceiros {

    /**
     * The products of the third-party invoices entered on or after that day (any day when null).
     */
    List<Produto> findProdutosNotas(Date dia);

    /**
     * Creates the companies' third-party invoices, with the natureza de operação of the first id
     * of the list, from the NF-e XML held for the period (either date may be null), each created
     * or refused one with its detail in the result.
     */
    void importarNotaTerceirosPorXML(String naturezasOperacao, Date dataInicial, Date dataFinal, TaskProcessResult result);
}
