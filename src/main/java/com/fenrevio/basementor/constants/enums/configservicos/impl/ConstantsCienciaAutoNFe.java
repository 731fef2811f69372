package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Parameters of a CIENCIA_AUTOMATICA_NFE configuration.
 */
public enum ConstantsCienciaAutoNFe {
    ID_CONFIGURACAO_CERTIFICADO,
    ID_EMPRESA,
    /**
     * 0 none, 1 every document, 2 registered suppliers only, 3 suppliers with open purchase orders.
     */
    TIPO_CIENCIA;

    public String getChave() {
        return name();
    }
}
