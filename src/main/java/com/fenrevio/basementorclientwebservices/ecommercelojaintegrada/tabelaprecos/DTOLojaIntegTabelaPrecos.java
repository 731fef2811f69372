package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.tabelaprecos;

/**
 * The prices of a product in the shop: full, cost and promotional.
 */
public class DTOLojaIntegTabelaPrecos {

    private Double cheio;
    private Double custo;
    private Double promocional;

    public void setCheio(Double cheio) {
        this.cheio = cheio;
    }

    public void setCusto(Double custo) {
        this.custo = custo;
    }

    public void setPromocional(Double promocional) {
        this.promocional = promocional;
    }
}
