/*
 * Stores one proposed price row of a pre price table as a JPA entity that points to its pre price
 * table, to the base table product row it would change and to the product. Each proposed cost and
 * sale value sits beside an "Ant" field for the value it would replace, together with the limits,
 * margin and commission that go with it. PreTabelaPrecoBase cascades every operation to these rows
 * and deletes rows dropped from its produtos list, so rows are saved and removed through that
 * parent.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A price proposed in a pre price table for a product of a base price table, with the values it
 * would replace.
 */
@Entity
public class PreTabelaPrecoBaseProduto extends EntityBase {

    /**
     * Owning side of PreTabelaPrecoBase.produtos, which is mappedBy this field: JPA writes the
     * foreign key from here, so set it as well as adding the row to the parent's list, or the link
     * is not stored.
     */
    @ManyToOne
    private PreTabelaPrecoBase preTabelaPrecoBase;
    /**
     * The base table product row whose values this proposal would replace; no cascade, so that row
     * must already exist when this one is saved.
     */
    @ManyToOne
    private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
    @ManyToOne
    private Produto produto;
    /**
     * Wrapper Doubles, so a value can be null (nothing proposed) as distinct from 0.0.
     */
    private Double valorCusto;
    /**
     * Holds the cost that valorCusto would replace; TabelaPrecoBaseProduto keeps its own earlier
     * values in valorCustoAnterior and valorVendaAnterior.
     */
    private Double valorCustoAnt;
    private Double valorVenda;
    private Double valorVendaAnt;
    /**
     * Minimum and maximum price, next to the percentages they pair with, the same pairing
     * TabelaPrecoBaseProduto keeps for its own values.
     */
    private Double vlrMinimo;
    private Double vlrMaximo;
    private Double percMinimo;
    private Double percMaximo;
    private Double margemLucro;
    private Double percComissaoPadrao;

    public void setPreTabelaPrecoBase(PreTabelaPrecoBase preTabelaPrecoBase) {
        this.preTabelaPrecoBase = preTabelaPrecoBase;
    }

    public TabelaPrecoBaseProduto getTabelaPrecoBaseProduto() {
        return tabelaPrecoBaseProduto;
    }

    public void setTabelaPrecoBaseProduto(TabelaPrecoBaseProduto tabelaPrecoBaseProduto) {
        this.tabelaPrecoBaseProduto = tabelaPrecoBaseProduto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public Double getValorCusto() {
        return valorCusto;
    }

    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    public void setValorCustoAnt(Double valorCustoAnt) {
        this.valorCustoAnt = valorCustoAnt;
    }

    public Double getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(Double valorVenda) {
        this.valorVenda = valorVenda;
    }

    public Double getValorVendaAnt() {
        return valorVendaAnt;
    }

    public void setValorVendaAnt(Double valorVendaAnt) {
        this.valorVendaAnt = valorVendaAnt;
    }

    public Double getVlrMinimo() {
        return vlrMinimo;
    }

    public void setVlrMinimo(Double vlrMinimo) {
        this.vlrMinimo = vlrMinimo;
    }

    public Double getVlrMaximo() {
        return vlrMaximo;
    }

    public void setVlrMaximo(Double vlrMaximo) {
        this.vlrMaximo = vlrMaximo;
    }

    public Double getPercMinimo() {
        return percMinimo;
    }

    public void setPercMinimo(Double percMinimo) {
        this.percMinimo = percMinimo;
    }

    public Double getPercMaximo() {
        return percMaximo;
    }

    public void setPercMaximo(Double percMaximo) {
        this.percMaximo = percMaximo;
    }

    public void setMargemLucro(Double margemLucro) {
        this.margemLucro = margemLucro;
    }

    public void setPercComissaoPadrao(Double percComissaoPadrao) {
        this.percComissaoPadrao = percComissaoPadrao;
    }
}
