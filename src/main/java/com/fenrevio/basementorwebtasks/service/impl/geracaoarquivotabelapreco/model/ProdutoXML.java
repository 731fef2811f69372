/*
 * Bean for one product in the price-table file, filled through setters. Its grade and price lists
 * start empty and have no setters, so callers add entries to the list each getter returns.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the price table file: its data, its stock in total and per grade, and its price per
 * state.
 */
public class ProdutoXML {

    private Long identificador;
    private String codigoAuxiliar;
    private String nome;
    private String unidadeMedida;
    private Double peso;
    private String especie;
    private String subEspecie;
    /**
     * Set on its own and not computed from the grades, so any agreement with their quantities is
     * up to whoever fills it.
     */
    private Double quantidadeTotal;
    /**
     * Starting empty means a new product never returns null here, and callers can add without a
     * null check.
     */
    private List<ProdutoXMLGrades> grades = new ArrayList<>();
    private List<ProdutoXMLPrecos> precos = new ArrayList<>();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public void setCodigoAuxiliar(String codigoAuxiliar) {
        this.codigoAuxiliar = codigoAuxiliar;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getPeso() {
        return peso;
    }

    public void setPeso(Double peso) {
        this.peso = peso;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getSubEspecie() {
        return subEspecie;
    }

    public void setSubEspecie(String subEspecie) {
        this.subEspecie = subEspecie;
    }

    public Double getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(Double quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this product.
     */
    public List<ProdutoXMLGrades> getGrades() {
        return grades;
    }

    /**
     * Same as getGrades: changes to the returned list are changes to the product's prices.
     */
    public List<ProdutoXMLPrecos> getPrecos() {
        return precos;
    }
}
