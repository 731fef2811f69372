/*
 * Maps product cost types to numeric codes, 0 for average cost and 1 for last cost. get resolves a
 * code back to its constant.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

public enum EnumConstTipoCustoProd {

    CUSTO_MEDIO(0), ULTIMO_CUSTO(1);

    public final int value;

    private EnumConstTipoCustoProd(Integer valor) {
        value = valor;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares the String.valueOf forms of both values, so Integer 1 and "1" both return
     * ULTIMO_CUSTO. A null or unmatched value, such as "2" or " 1", throws
     * ExceptionEnumValueNotFound.
     */
    public static EnumConstTipoCustoProd get(Object value) {
        EnumConstTipoCustoProd[] vals = EnumConstTipoCustoProd.values();
        for (EnumConstTipoCustoProd val : vals) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(val.value))) {
                return val;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }

}
