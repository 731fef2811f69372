/*
 * Stores one product row of a base price table: its cost and sale prices with the ones before the
 * last change, minimum and maximum prices, margin, percentages and standard commission, its own
 * sale price analysis and its timestamps. It is the owning side of TabelaPrecoBase.produtos, and a
 * proposed change for it is held in PreTabelaPrecoBaseProduto rows that point here. toString joins
 * this row's identifier with the product's own text.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A product of a base price table: its cost, sale, minimum and maximum prices (and those before
 * the last change), the percentages they come from, its sale price analysis, and when it was put
 * in the table and when it last changed.
 */
@Entity
public class TabelaPrecoBaseProduto extends EntityBase {

    /**
     * Owning side of TabelaPrecoBase.produtos: JPA writes the foreign key from this field, so set
     * it when adding the row to a table's list, or the row is stored without its table.
     */
    @ManyToOne
    private TabelaPrecoBase tabelaPrecoBase;
    @ManyToOne
    private Produto produto;
    private Short ativo;
    private Double valorCusto;
    /**
     * The cost before the last change; valorVendaAnterior below does the same for the sale price,
     * so a change from 10.00 to 12.00 leaves 10.00 here and 12.00 in the current field.
     */
    private Double valorCustoAnterior;
    private Double valorVenda;
    private Double valorVendaAnterior;
    /**
     * Price limits; the percentages below sit beside them as the values they are worked out from.
     */
    private Double valorMinimo;
    private Double valorMaximo;
    private Double margemLucro;
    private Double percMinimo;
    private Double percMaximo;
    /**
     * Standard commission percentage of this product in this table.
     */
    private Double percComissaoPadrao;
    /**
     * A one-to-one analysis owned by this row; CascadeType.ALL saves, merges and removes it
     * together with the row, and with no orphanRemoval a replaced analysis is not deleted.
     */
    @OneToOne(cascade = CascadeType.ALL)
    private AnalisePrVendaProd analisePrecoVendaProd;
    /**
     * Both TIMESTAMP, so the time the row was put in the table and the time of its last change
     * keep the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;

    public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
        this.tabelaPrecoBase = tabelaPrecoBase;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public Double getValorCusto() {
        return valorCusto;
    }

    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    public void setValorCustoAnterior(Double valorCustoAnterior) {
        this.valorCustoAnterior = valorCustoAnterior;
    }

    public Double getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(Double valorVenda) {
        this.valorVenda = valorVenda;
    }

    public Double getValorVendaAnterior() {
        return valorVendaAnterior;
    }

    public void setValorVendaAnterior(Double valorVendaAnterior) {
        this.valorVendaAnterior = valorVendaAnterior;
    }

    public void setValorMinimo(Double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public void setValorMaximo(Double valorMaximo) {
        this.valorMaximo = valorMaximo;
    }

    public Double getMargemLucro() {
        return margemLucro;
    }

    public void setMargemLucro(Double margemLucro) {
        this.margemLucro = margemLucro;
    }

    public Double getPercMinimo() {
        return percMinimo;
    }

    public Double getPercMaximo() {
        return percMaximo;
    }

    public Double getPercComissaoPadrao() {
        return percComissaoPadrao;
    }

    public AnalisePrVendaProd getAnalisePrecoVendaProd() {
        return analisePrecoVendaProd;
    }

    public void setAnalisePrecoVendaProd(AnalisePrVendaProd analisePrecoVendaProd) {
        this.analisePrecoVendaProd = analisePrecoVendaProd;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Override
    public String toString() {
        // Concatenation calls Produto.toString, so row 7 with product 42 "Parafuso" gives "7 - 42
        // - Parafuso", and a row with no product gives "7 - null".
        return getIdentificador() + " - " + produto;
    }
}
