package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Parameters of a DOWNLOAD_AUTOMATICO_NFE configuration.
 */
public enum ConstantsDownloadXMLAutoNFe {
    ID_CONFIGURACAO_CERTIFICADO,
    ID_EMPRESA,
    /**
     * Hours after the ciência or confirmação event before the full XML is asked for.
     */
    DELAY_APOS_CIENCIA_OU_CONFIRMACAO;

    public String getChave() {
        return name();
    }
}
