package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;

public interface ServiceCfop {

    /**
     * The exit CFOP of the fiscal model's operation: 5xxx within the state, 6xxx to another.
     */
    Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, ModeloFiscal modelo,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca);

    /**
     * The entry CFOP of the fiscal model's operation: 1xxx within the state, 2xxx from another.
     */
    Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, ModeloFiscal modelo);
}
