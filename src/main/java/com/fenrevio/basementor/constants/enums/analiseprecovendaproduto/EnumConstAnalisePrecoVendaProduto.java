package com.fenrevio.basementor.constants.enums.analiseprecovendaproduto;

/**
 * What a scenario of a sale price analysis gives: the minimum price, the sale price or the
 * maximum price.
 */
public enum EnumConstAnalisePrecoVendaProduto {

    PRECO_MINIMO((short) 0), PRECO_VENDA((short) 1), PRECO_MAXIMO((short) 2);

    private final Short value;

    private EnumConstAnalisePrecoVendaProduto(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }
}
