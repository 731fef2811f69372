package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A product of a base price table: its cost and sale prices (and the sale price before the last
 * change), whether it is active in the table, when the product was put in the table and when
 * the row was last changed.
 */
@Entity
public class TabelaPrecoBaseProduto extends EntityBase {

    @ManyToOne
    private TabelaPrecoBase tabelaPrecoBase;
    @ManyToOne
    private Produto produto;
    private Short ativo;
    private Double valorCusto;
    private Double valorVenda;
    private Double valorVendaAnterior;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;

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

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
