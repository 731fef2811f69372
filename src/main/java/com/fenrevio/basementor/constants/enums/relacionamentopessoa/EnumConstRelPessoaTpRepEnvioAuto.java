package com.fenrevio.basementor.constants.enums.relacionamentopessoa;

/**
 * How a scheduled relationship e-mail repeats (RelacionamentoPessoaAgEmail.tipoRepeticaoEnvio):
 * not at all, or every numeroCicloEnvio hours, days, months or years.
 */
public enum EnumConstRelPessoaTpRepEnvioAuto {
    NAO_REPETIR((short) 0), HORA((short) 1), DIA((short) 2), MES((short) 3), ANO((short) 4);

    public final short value;

    EnumConstRelPessoaTpRepEnvioAuto(short value) {
        this.value = value;
    }

    /**
     * Null for a value that is none of these.
     */
    public static EnumConstRelPessoaTpRepEnvioAuto get(Short value) {
        for (EnumConstRelPessoaTpRepEnvioAuto e : values()) {
            if (value != null && e.value == value) {
                return e;
            }
        }
        return null;
    }
}
