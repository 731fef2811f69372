package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model;

/**
 * The price of a product in a state (its sigla) in the price table file, taxes included.
 */
public class ProdutoXMLPrecos {

    private String uf;
    private Double valor;

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
