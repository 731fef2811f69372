package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * What a stock balance query loads: quantity and value.
 */
public enum EnumConstSaldoEstTipoCarregQtdeVlr {
    TIPO_SALDO_QTQ_VLR_TUDO
}
