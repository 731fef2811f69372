package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A scenario of a sale price analysis: what it gives (EnumConstAnalisePrecoVendaProduto), the
 * price, and whether it is the chosen one (1).
 */
@Entity
public class AnalisePrVendaProdCen extends EntityBase {

    private Short tipoAnalise;
    private Double resultado;
    private Short cenarioEscolhido;

    public AnalisePrVendaProdCen() {
    }

    public AnalisePrVendaProdCen(Short tipoAnalise, Double resultado, Short cenarioEscolhido) {
        this.tipoAnalise = tipoAnalise;
        this.resultado = resultado;
        this.cenarioEscolhido = cenarioEscolhido;
    }

    public Short getTipoAnalise() {
        return tipoAnalise;
    }

    public Double getResultado() {
        return resultado;
    }

    public Short getCenarioEscolhido() {
        return cenarioEscolhido;
    }
}
