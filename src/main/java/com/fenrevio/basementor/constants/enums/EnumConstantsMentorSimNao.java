package com.fenrevio.basementor.constants.enums;

/**
 * The ERP's yes/no flags, stored as a short: 1 yes, 0 no.
 */
public enum EnumConstantsMentorSimNao {
    SIM((short) 1), NAO((short) 0);

    public final short value;

    EnumConstantsMentorSimNao(short value) {
        this.value = value;
    }
}
