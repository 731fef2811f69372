package com.fenrevio.basementor.constants.enums.configservicos;

/**
 * The kinds of service configuration (ConfigServicos.chave): which automatic work with the tax
 * authority a configuration sets up.
 */
public enum EnumConstConfigServicos {
    DISTRIBUICAO_NFE("DISTRIBUICAO_NFE"),
    DOWNLOAD_AUTOMATICO_NFE("DOWNLOAD_AUTOMATICO_NFE"),
    CIENCIA_AUTOMATICA_NFE("CIENCIA_AUTOMATICA_NFE"),
    CONFIRMACAO_AUTOMATICA_NFE("CONFIRMACAO_AUTOMATICA_NFE"),
    DISTRIBUICAO_CTE("DISTRIBUICAO_CTE"),
    DISTRIBUICAO_NFSE("DISTRIBUICAO_NFSE");

    private final String chave;

    EnumConstConfigServicos(String chave) {
        this.chave = chave;
    }

    public String getChave() {
        return chave;
    }

    /**
     * The kind with that key, or null for an unknown key.
     */
    public static EnumConstConfigServicos get(String chave) {
        for (EnumConstConfigServicos e : values()) {
            if (e.chave.equals(chave)) {
                return e;
            }
        }
        return null;
    }
}
