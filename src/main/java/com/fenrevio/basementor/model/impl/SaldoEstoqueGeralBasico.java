package com.fenrevio.basementor.model.impl;

/**
 * A row of a stock balance query: a product's quantity and the online shop's id of the product.
 */
public class SaldoEstoqueGeralBasico {

    private final Long idProduto;
    private final String codSincronizacaoProduto;
    private final Double quantidade;

    public SaldoEstoqueGeralBasico(Long idProduto, String codSincronizacaoProduto, Double quantidade) {
        this.idProduto = idProduto;
        this.codSincronizacaoProduto = codSincronizacaoProduto;
        this.quantidade = quantidade;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public String getCodSincronizacaoProduto() {
        return codSincronizacaoProduto;
    }

    public Double getQuantidade() {
        return quantidade;
    }
}
