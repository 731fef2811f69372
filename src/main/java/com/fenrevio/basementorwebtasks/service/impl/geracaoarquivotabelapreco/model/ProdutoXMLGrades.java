/*
 * Stock line for one grade and colour of a product in the price-table file. It is a plain bean
 * with a getter and setter per field and nothing computed.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model;

/**
 * The stock of a product grade (GradeCor) in the price table file, with its colour.
 */
public class ProdutoXMLGrades {

    private Long idGrade;
    private Long idCor;
    private String nomeCor;
    /**
     * Boxed, so an unset quantity is null rather than zero.
     */
    private Double quantidade;

    public Long getIdGrade() {
        return idGrade;
    }

    public void setIdGrade(Long idGrade) {
        this.idGrade = idGrade;
    }

    public Long getIdCor() {
        return idCor;
    }

    public void setIdCor(Long idCor) {
        this.idCor = idCor;
    }

    public String getNomeCor() {
        return nomeCor;
    }

    public void setNomeCor(String nomeCor) {
        this.nomeCor = nomeCor;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }
}
