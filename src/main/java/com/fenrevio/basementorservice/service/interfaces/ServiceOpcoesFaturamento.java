/*
 * Declares how to find the OpcoesFaturamento record that belongs to a given Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;

public interface ServiceOpcoesFaturamento {

    OpcoesFaturamento findByEmpresa(Empresa empresa);
}
