/*
 * Contract for finding a company's EmpresaContabilidade from its Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;

public interface ServiceEmpresaContabilidade {

    EmpresaContabilidade findByEmpresa(Empresa empresa);
}
