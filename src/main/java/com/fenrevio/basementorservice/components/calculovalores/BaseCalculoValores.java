package com.fenrevio.basementorservice.components.calculovalores;

import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

/**
 * Rates of the value calculations.
 */
public final class BaseCalculoValores {

    private BaseCalculoValores() {
    }

    /**
     * The product's IPI rate when the fiscal model charges IPI (incidenciaIpi 1), otherwise 0.
     */
    public static Double getAliquotaIpi(Produto produto, ModeloFiscalIpi modeloFiscalIpi) {
        if (modeloFiscalIpi == null || !ToolMethods.isAffirmative(modeloFiscalIpi.getIncidenciaIpi()) || produto.getAliquotaIpi() == null) {
            return 0.0;
        }
        return produto.getAliquotaIpi();
    }
}
