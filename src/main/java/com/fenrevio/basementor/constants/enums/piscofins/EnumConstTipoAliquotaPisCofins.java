package com.fenrevio.basementor.constants.enums.piscofins;

/**
 * Where a fiscal model takes the PIS/COFINS rates from: the product's, or the ones informed on
 * the model.
 */
public enum EnumConstTipoAliquotaPisCofins {

    ALIQUOTA_PRODUTO((short) 0), ALIQUOTA_INFORMADA((short) 1);

    private final Short value;

    private EnumConstTipoAliquotaPisCofins(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }
}
