package com.fenrevio.basementor.constants.enums.situacaodocumento;

/**
 * The situation of a fiscal document by its code (SituacaoDocumento.codigo): 00 regular.
 */
public enum EnumConstSituacaoDocumento {

    REGULAR("00");

    public final String codigo;

    private EnumConstSituacaoDocumento(String codigo) {
        this.codigo = codigo;
    }
}
