package com.fenrevio.basementor.model.impl;

/**
 * A row of a stock balance query: the balance of a product grade (GradeCor).
 */
public class SaldoEstoqueGeralBasico {

    private Long idGradeCor;
    private Double quantidade;

    public SaldoEstoqueGeralBasico(Long idGradeCor, Double quantidade) {
        this.idGradeCor = idGradeCor;
        this.quantidade = quantidade;
    }

    public Long getIdGradeCor() {
        return idGradeCor;
    }

    public Double getQuantidade() {
        return quantidade;
    }
}
