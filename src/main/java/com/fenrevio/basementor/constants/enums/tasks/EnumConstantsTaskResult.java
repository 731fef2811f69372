/*
 * Gives three task outcomes the integer codes 0, 1 and 2; get turns a code back into its constant
 * and throws ExceptionEnumValueNotFound when no code matches.
 */
package com.fenrevio.basementor.constants.enums.tasks;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

public enum EnumConstantsTaskResult {
    RESULT_ERRO(0), RESULT_OK(1), RESULT_ADVERTENCIA(2);

    public final int value;

    EnumConstantsTaskResult(Integer valor) {
        this.value = valor;
    }

    public int getValue() {
        return value;
    }

    public static EnumConstantsTaskResult get(Object value) {
        for (EnumConstantsTaskResult e : values()) {
            // The text forms are compared, so 2, 2L and "2" all resolve to RESULT_ADVERTENCIA,
            // while null becomes "null", matches nothing and reaches the exception.
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(e.value))) {
                return e;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }
}
