package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Parameters of a configuration of the tax authority's document distribution (NF-e, CT-e, NFS-e).
 */
public enum ConstantsDistribuicaoDFe {
    ID_CONFIGURACAO_CERTIFICADO,
    ID_EMPRESA;

    public String getChave() {
        return name();
    }
}
