package com.fenrevio.basementor.constants.enums.nfe;

/**
 * The NF-e indicator of the buyer's presence (indPres) by its code.
 */
public enum EnumConstNFeIndicadorPresConsumidor {

    NAO_SE_APLICA(0), PRESENCIAL(1), INTERNET(2), TELEATENDIMENTO(3), ENTREGA_DOMICILIO(4), PRESENCIAL_FORA(5), OUTROS(9);

    public final int codigo;

    private EnumConstNFeIndicadorPresConsumidor(int codigo) {
        this.codigo = codigo;
    }

    /**
     * The indicator of that code, or null.
     */
    public static EnumConstNFeIndicadorPresConsumidor valueOfCodigo(Number codigo) {
        for (EnumConstNFeIndicadorPresConsumidor e : values()) {
            if (codigo != null && e.codigo == codigo.intValue()) {
                return e;
            }
        }
        return null;
    }
}
