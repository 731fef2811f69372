/*
 * Maps a product's sale price analysis as a JPA entity that owns its scenarios. The product, the
 * embedded percentages and the two tolerances are columns of the analysis, while the scenario rows
 * are saved and deleted together with it.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * The sale price analysis of a product: its percentages, its tolerances (in percent of the
 * price) and the scenarios calculated from them.
 */
@Entity
public class AnalisePrVendaProd extends EntityBase {

    @ManyToOne
    private Produto produto;
    @Embedded
    private PadroesAnaPreco parametros;
    private Double toleranciaPrecoAbaixo;
    private Double toleranciaPrecoAcima;
    /**
     * All operations cascade to the scenarios, and orphanRemoval deletes any scenario dropped from
     * this list. Change scenarios by editing the list that getCenarios returns rather than
     * swapping it. The join column lives on the scenario's table, and the list loads ordered by
     * identificador.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "analisePrVendaProd")
    @OrderBy("identificador")
    private List<AnalisePrVendaProdCen> cenarios = new ArrayList<>();

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public PadroesAnaPreco getParametros() {
        return parametros;
    }

    public void setParametros(PadroesAnaPreco parametros) {
        this.parametros = parametros;
    }

    public Double getToleranciaPrecoAbaixo() {
        return toleranciaPrecoAbaixo;
    }

    public void setToleranciaPrecoAbaixo(Double toleranciaPrecoAbaixo) {
        this.toleranciaPrecoAbaixo = toleranciaPrecoAbaixo;
    }

    public Double getToleranciaPrecoAcima() {
        return toleranciaPrecoAcima;
    }

    public void setToleranciaPrecoAcima(Double toleranciaPrecoAcima) {
        this.toleranciaPrecoAcima = toleranciaPrecoAcima;
    }

    /**
     * Returns the field itself, so the caller's additions and removals are what JPA persists; it
     * starts as an empty list and not as null.
     */
    public List<AnalisePrVendaProdCen> getCenarios() {
        return cenarios;
    }
}
