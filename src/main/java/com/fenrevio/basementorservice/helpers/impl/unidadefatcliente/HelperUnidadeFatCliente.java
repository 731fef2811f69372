package com.fenrevio.basementorservice.helpers.impl.unidadefatcliente;

import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

/**
 * Fiscal facts of a customer's billing unit: build(unidade) gives a helper of that unit.
 */
@Component
public class HelperUnidadeFatCliente {

    private final UnidadeFatCliente unidade;

    public HelperUnidadeFatCliente() {
        this(null);
    }

    private HelperUnidadeFatCliente(UnidadeFatCliente unidade) {
        this.unidade = unidade;
    }

    public HelperUnidadeFatCliente build(UnidadeFatCliente unidade) {
        return new HelperUnidadeFatCliente(unidade);
    }

    /**
     * Whether the unit pays ICMS, from its state registration: 1 contribuinte (it has one), 2
     * isento ("ISENTO"), 9 não contribuinte (none).
     */
    public Short getContribuinteEstado() {
        String ie = unidade.getPessoa().getComplemento().getInscricaoEstadual();
        if (!ToolMethods.isStrWithData(ie)) {
            return 9;
        }
        return "ISENTO".equalsIgnoreCase(ie.trim()) ? (short) 2 : (short) 1;
    }
}
