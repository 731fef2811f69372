package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A pre price table: prices proposed for the products of the base price tables it is linked to,
 * to be reviewed before they apply. dataHoraGerAuto is set when the pricing task generated it.
 */
@Entity
public class PreTabelaPrecoBase extends EntityBase {

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    private String descricao;
    @ManyToOne
    private Empresa empresa;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHoraGerAuto;
    @OneToMany(mappedBy = "preTabelaPrecoBase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreTabelaPrecoBaseTabBaseVinc> tabelasVinculadas = new ArrayList<>();
    @OneToMany(mappedBy = "preTabelaPrecoBase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreTabelaPrecoBaseProduto> produtos = new ArrayList<>();

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataHoraGerAuto(Date dataHoraGerAuto) {
        this.dataHoraGerAuto = dataHoraGerAuto;
    }

    public List<PreTabelaPrecoBaseTabBaseVinc> getTabelasVinculadas() {
        return tabelasVinculadas;
    }

    public List<PreTabelaPrecoBaseProduto> getProdutos() {
        return produtos;
    }
}
