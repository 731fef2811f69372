/*
 * Declares how callers fetch one Empresa's OpcoesRelacionamento, the only lookup this service
 * exposes.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;

public interface ServiceOpcoesRelacionamento {

    /**
     * The company's relationship options, or null.
     */
    OpcoesRelacionamento get(Empresa empresa);
}
