package com.fenrevio.basementorservice.components.tabelapreco;

/**
 * Prices of a price table, with percentages on the sale price. A missing value gives null, a
 * missing percentage counts as 0.
 */
public class CompCalculosTabelaPreco {

    /**
     * The price whose margem percent (taxes, expenses and profit) leaves the cost: custo / (1 -
     * margem / 100).
     */
    public Double calcValorVenda(Double custo, Double margem) {
        return custo == null ? null : custo / (1 - perc(margem));
    }

    public Double calcValorMin(Double venda, Double percMinimo) {
        return venda == null ? null : venda * (1 - perc(percMinimo));
    }

    public Double calcValorMax(Double venda, Double percMaximo) {
        return venda == null ? null : venda * (1 + perc(percMaximo));
    }

    private static double perc(Double p) {
        return p == null ? 0 : p / 100;
    }
}
