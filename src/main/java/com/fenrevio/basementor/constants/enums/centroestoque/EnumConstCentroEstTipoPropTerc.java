package com.fenrevio.basementor.constants.enums.centroestoque;

/**
 * Which stock centres a balance covers by their owner: the company's own.
 */
public enum EnumConstCentroEstTipoPropTerc {
    TIPO_CENTRO_ESTOQUE_PROPRIO
}
