package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * How a stock balance is kept: per stock centre.
 */
public enum EnumConstSaldoEstTipoSaldo {
    TIPO_SALDO_CENTRO_ESTOQUE
}
