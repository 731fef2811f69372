package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The percentages of a sale price analysis, all on the sale price: taxes, expenses and profit
 * margin make the price; the minimum and maximum price lie that many percent below and above it.
 * A price table holds its defaults, each analysis its own.
 */
@Embeddable
public class PadroesAnaPreco {

    private Double percImpostos;
    private Double percDespesas;
    private Double percMargemLucro;
    private Double percMinimo;
    private Double percMaximo;

    public PadroesAnaPreco() {
    }

    public PadroesAnaPreco(PadroesAnaPreco p) {
        if (p != null) {
            percImpostos = p.percImpostos;
            percDespesas = p.percDespesas;
            percMargemLucro = p.percMargemLucro;
            percMinimo = p.percMinimo;
            percMaximo = p.percMaximo;
        }
    }

    /**
     * Taxes, expenses and margin together, missing ones as 0.
     */
    public double getPercTotalPreco() {
        return (percImpostos == null ? 0 : percImpostos) + (percDespesas == null ? 0 : percDespesas)
                + (percMargemLucro == null ? 0 : percMargemLucro);
    }

    public Double getPercMinimo() {
        return percMinimo;
    }

    public Double getPercMaximo() {
        return percMaximo;
    }

    public void setPercImpostos(Double percImpostos) {
        this.percImpostos = percImpostos;
    }

    public void setPercDespesas(Double percDespesas) {
        this.percDespesas = percDespesas;
    }

    public void setPercMargemLucro(Double percMargemLucro) {
        this.percMargemLucro = percMargemLucro;
    }

    public void setPercMinimo(Double percMinimo) {
        this.percMinimo = percMinimo;
    }

    public void setPercMaximo(Double percMaximo) {
        this.percMaximo = percMaximo;
    }
}
