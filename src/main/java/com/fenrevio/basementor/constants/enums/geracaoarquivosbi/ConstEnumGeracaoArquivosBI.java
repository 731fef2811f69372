package com.fenrevio.basementor.constants.enums.geracaoarquivosbi;

/**
 * How the files of a GeracaoArquivosBI are made: once, with no row, from the selected items, or
 * once per row of its own report, whose values fill the items' parameters and paths.
 */
public enum ConstEnumGeracaoArquivosBI {
    GERAR_BI_SELECIONADOS((short) 0), GERAR_BI_FILTROS((short) 1);

    public final short value;

    ConstEnumGeracaoArquivosBI(short value) {
        this.value = value;
    }
}
