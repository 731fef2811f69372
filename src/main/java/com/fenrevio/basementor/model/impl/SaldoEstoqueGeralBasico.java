package com.fenrevio.basementor.model.impl;

/**
 * A row of a stock balance query: the balance of a product grade (GradeCor), or of a product with
 * the online shop's id of it.
 */
public class SaldoEstoqueGeralBasico {

    private Long idGradeCor;
    private Double quantidade;
    private Long idProduto;
    private String codSincronizacaoProduto;

    public SaldoEstoqueGeralBasico(Long idGradeCor, Double quantidade) {
        this.idGradeCor = idGradeCor;
        this.quantidade = quantidade;
    }

    public SaldoEstoqueGeralBasico(Long idProduto, String codSincronizacaoProduto, Double quantidade) {
        this.idProduto = idProduto;
        this.codSincronizacaoProduto = codSincronizacaoProduto;
        this.quantidade = quantidade;
    }

    public Long getIdGradeCor() {
        return idGradeCor;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public String getCodSincronizacaoProduto() {
        return codSincronizacaoProduto;
    }
}
