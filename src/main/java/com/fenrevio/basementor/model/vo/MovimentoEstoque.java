package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A stock movement: the quantity of a product (grade, lot) that enters (positive) or leaves
 * (negative) a company's stock centre on a date, and its value at cost (signed as the quantity),
 * and when it was recorded.
 * The procedure CHECA_PROBLEMAS_ESTOQUE (webtasks.sql) reads this table.
 */
@Entity
public class MovimentoEstoque extends EntityBase {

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
    private Date dataMovimento;
    private Double quantidade;
    private Double valor;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;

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

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
}
