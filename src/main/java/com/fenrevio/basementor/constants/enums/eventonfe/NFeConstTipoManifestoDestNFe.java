package com.fenrevio.basementor.constants.enums.eventonfe;

/**
 * The recipient's manifestation events on an NF-e (tpEvento).
 */
public enum NFeConstTipoManifestoDestNFe {
    CIENCIA_DA_EMISSAO("210210", "Ciencia da Operacao"),
    CONFIRMACAO_DA_OPERACAO("210200", "Confirmacao da Operacao");

    private final String codigo;
    private final String descricao;

    NFeConstTipoManifestoDestNFe(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * The descEvento of the event.
     */
    public String getDescricao() {
        return descricao;
    }
}
