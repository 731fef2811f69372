package com.fenrevio.basementor.constants.enums;

/**
 * The ERP's yes/no flags, stored as a short: 1 yes, 0 no.
 */
public enum EnumConstantsMentorSimNao {
    NAO((short) 0), SIM((short) 1);

    public final short value;

    EnumConstantsMentorSimNao(short value) {
        this.value = value;
    }
}
