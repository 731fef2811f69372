package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;

import java.io.Serializable;

public interface ServiceEmpresa {

    Empresa get(Serializable id);

    /**
     * The company whose Pessoa has that CNPJ, or null.
     */
    Empresa findByCnpj(String cnpj);
}
