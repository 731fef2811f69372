package com.fenrevio.basementor.constants.enums.centroestoque;

/**
 * Which stock centres a balance covers by their availability: all of them.
 */
public enum EnumConstCentroEstDisponibilidade {
    DISPON_TIPO_CENTRO_EST_TODOS
}
