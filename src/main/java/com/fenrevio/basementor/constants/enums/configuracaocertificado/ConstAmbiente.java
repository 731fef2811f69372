package com.fenrevio.basementor.constants.enums.configuracaocertificado;

/**
 * The tax authority's environment a certificate is used in (tpAmb of the messages).
 */
public enum ConstAmbiente {
    PRODUCAO(1);

    private final int tpAmb;

    ConstAmbiente(int tpAmb) {
        this.tpAmb = tpAmb;
    }

    public int getTpAmb() {
        return tpAmb;
    }
}
