package com.fenrevio.basementor.constants.enums.configservicosterceiros;

/**
 * The outside services that the ERP synchronises with; the key names a service's rows of
 * LogSincronizacao.
 */
public enum EnumConstConfigServicosTerceiros {
    INTEGRACAO_CTF("INTEGRACAO_CTF");

    private final String chave;

    EnumConstConfigServicosTerceiros(String chave) {
        this.chave = chave;
    }

    public String getChave() {
        return chave;
    }
}
