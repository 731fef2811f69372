package com.fenrevio.basementor.model.vo;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A purchase quotation of a company, its items with the suppliers asked for each, its status
 * (and the one before it) and the date until which the suppliers may answer on the portal.
 */
@Entity
public class CotacaoCompra extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private SituacaoCotacaoCompra situacaoCotacaoCompra;
    @ManyToOne
    private SituacaoCotacaoCompra situacaoCotacaoCompraAnt;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataValidade;
    @OneToMany(mappedBy = "cotacaoCompra")
    private List<ItemCotacaoCompra> itensCotacaoCompra;

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public SituacaoCotacaoCompra getSituacaoCotacaoCompra() {
        return situacaoCotacaoCompra;
    }

    public void setSituacaoCotacaoCompra(SituacaoCotacaoCompra situacaoCotacaoCompra) {
        this.situacaoCotacaoCompra = situacaoCotacaoCompra;
    }

    public void setSituacaoCotacaoCompraAnt(SituacaoCotacaoCompra situacaoCotacaoCompraAnt) {
        this.situacaoCotacaoCompraAnt = situacaoCotacaoCompraAnt;
    }

    public Date getDataValidade() {
        return dataValidade;
    }

    public void setDataValidade(Date dataValidade) {
        this.dataValidade = dataValidade;
    }

    public List<ItemCotacaoCompra> getItensCotacaoCompra() {
        return itensCotacaoCompra;
    }
}
