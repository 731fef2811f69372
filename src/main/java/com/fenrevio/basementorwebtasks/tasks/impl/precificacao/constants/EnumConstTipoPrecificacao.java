/*
 * Maps pricing calculation types to numeric codes, 0 for margin-based and 1 for scenario-based.
 * get resolves a code back to its constant.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

public enum EnumConstTipoPrecificacao {

    SIMPLIFICADA_BASEADA_MARGEM(0), BASEADA_CENARIOS(1);

    public final int value;

    private EnumConstTipoPrecificacao(Integer valor) {
        value = valor;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches on the text form of the code, so Integer 0 and "0" both return
     * SIMPLIFICADA_BASEADA_MARGEM. A null value becomes "null", matches nothing, and throws
     * ExceptionEnumValueNotFound.
     */
    public static EnumConstTipoPrecificacao get(Object value) {
        EnumConstTipoPrecificacao[] vals = EnumConstTipoPrecificacao.values();
        for (EnumConstTipoPrecificacao val : vals) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(val.value))) {
                return val;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }
}
