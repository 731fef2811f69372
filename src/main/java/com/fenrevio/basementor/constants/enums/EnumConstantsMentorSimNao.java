package com.fenrevio.basementor.constants.enums;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

/**
 * The ERP's yes/no flags, stored as a short: 1 yes, 0 no.
 */
public enum EnumConstantsMentorSimNao {
    NAO((short) 0), SIM((short) 1);

    public final short value;

    EnumConstantsMentorSimNao(short value) {
        this.value = value;
    }

    /**
     * The flag of that code ("1" or "0"); any other text throws.
     */
    public static EnumConstantsMentorSimNao get(String value) {
        for (EnumConstantsMentorSimNao val : values()) {
            if (String.valueOf(val.value).equals(value)) {
                return val;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }
}
