package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Parameters of a CONFIRMACAO_AUTOMATICA_NFE configuration.
 */
public enum ConstantsConfirmacaoAutoNFe {
    ID_CONFIGURACAO_CERTIFICADO,
    ID_EMPRESA,
    /**
     * Days after its entry before a third-party NF-e is confirmed.
     */
    DELAY_DIAS_LANCAMENTO,
    /**
     * 1: only released third-party NF-e.
     */
    SOMENTE_NOTAS_LIBERADAS,
    /**
     * dd/MM/yyyy: NF-e entered before it are left alone.
     */
    DATA_BASE;

    public String getChave() {
        return name();
    }
}
