package com.fenrevio.basementor.constants.enums.sadoestoque;

/**
 * Which stock balances a query gives by their quantity: all, zero and negative ones too.
 */
public enum EnumConstSaldoEstTipoSaldoQtde {
    TIPO_SALDO_QTQ_TUDO
}
