package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Produto;

import java.util.Date;
import java.util.List;

public interface ServiceNotaFiscalPropria {

    /**
     * The products of the invoices issued on or after that day (any day when null).
     */
    List<Produto> findProdutosNotas(Date dia);
}
