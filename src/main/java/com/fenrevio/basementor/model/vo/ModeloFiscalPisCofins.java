/*
 * Embedded PIS/COFINS rule whose columns sit in the owning fiscal model's table; it is read-only
 * through getters. The four calcular* flags default to 0, so a new rule calculates none of the
 * four taxes until a flag is 1. The rate types and rates start null.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The PIS/COFINS rule of a fiscal model: which of them it calculates (1), and whether their rates
 * are the product's or informed here (EnumConstTipoAliquotaPisCofins).
 */
@Embeddable
public class ModeloFiscalPisCofins {

    private Short incidenciaPisCofins;
    private Short calcularPisNormal = (short) 0;
    private Short calcularPisSt = (short) 0;
    private Short calcularCofinsNormal = (short) 0;
    private Short calcularCofinsSt = (short) 0;
    /**
     * tipoAliquotaPisCofins chooses the rate source for the normal PIS and COFINS and
     * tipoAliquotaPisCofinsSt for the ST ones. The aliquota* fields below matter only when the
     * rate is informed here.
     */
    private Short tipoAliquotaPisCofins;
    private Short tipoAliquotaPisCofinsSt;
    /**
     * The rates are boxed Doubles, so an unset rate is null, not 0. Reading one into a double
     * unboxes it and throws NullPointerException.
     */
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;

    public Short getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public Short getCalcularPisNormal() {
        return calcularPisNormal;
    }

    public Short getCalcularPisSt() {
        return calcularPisSt;
    }

    public Short getCalcularCofinsNormal() {
        return calcularCofinsNormal;
    }

    public Short getCalcularCofinsSt() {
        return calcularCofinsSt;
    }

    public Short getTipoAliquotaPisCofins() {
        return tipoAliquotaPisCofins;
    }

    public Short getTipoAliquotaPisCofinsSt() {
        return tipoAliquotaPisCofinsSt;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public Double getAliquotaPisSt() {
        return aliquotaPisSt;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public Double getAliquotaCofinsSt() {
        return aliquotaCofinsSt;
    }
}
