package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;

public interface ServiceUnidadeFatCliente {

    /**
     * The first active billing unit of a customer whose address lies in that state, or null.
     */
    UnidadeFatCliente findFirstClienteAtivoPorUF(UnidadeFederativa uf);
}
