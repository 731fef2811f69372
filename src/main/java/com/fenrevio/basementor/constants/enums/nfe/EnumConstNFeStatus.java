package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Situation of an NF-e at the tax authority (its cStat).
 */
public enum EnumConstNFeStatus {
    AUTORIZADA(100),
    CANCELADA(101),
    DENEGADA(110);

    private final Integer value;

    EnumConstNFeStatus(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * From the cSitNFe of a summary: 1 authorized, 2 denied, 3 cancelled.
     */
    public static EnumConstNFeStatus fromCSitNFe(String cSitNFe) {
        return "3".equals(cSitNFe) ? CANCELADA : "2".equals(cSitNFe) ? DENEGADA : AUTORIZADA;
    }
}
