package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The stock balance that the ERP keeps: the quantity of a product (grade, lot) in a company's
 * stock centre on a date. The balance on a day is the row of the latest date up to it. The
 * procedure CHECA_PROBLEMAS_ESTOQUE (webtasks.sql) reads this table.
 */
@Entity
public class SaldoEstoque extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private Produto produto;
    @ManyToOne
    private GradeCor gradeCor;
    private Long idLoteFabricacao;
    @ManyToOne
    private CentroEstoque centroEstoque;
    @Temporal(TemporalType.DATE)
    private Date dataSaldo;
    private Double quantidade;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    public void setIdLoteFabricacao(Long idLoteFabricacao) {
        this.idLoteFabricacao = idLoteFabricacao;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    public void setDataSaldo(Date dataSaldo) {
        this.dataSaldo = dataSaldo;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }
}
