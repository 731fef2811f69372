/*
 * Holds, for one company, three quotation statuses used by the suppliers' portal, each a separate
 * many-to-one to SituacaoCotacaoCompra. Nothing here checks that all three are set or that they
 * differ, so any of them may be null, or two may name the same status.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A company's purchasing options: the quotation statuses of the suppliers' portal (released to
 * it, suppliers told, closed).
 */
@Entity
public class OpcoesCompraSuprimentos extends EntityBase {

    /**
     * Because this is many-to-one, the mapping itself allows more than one options row per
     * company.
     */
    @ManyToOne
    private Empresa empresa;
    /**
     * Each of the three status fields maps to its own foreign key column, so the statuses are
     * chosen independently of one another.
     */
    @ManyToOne
    private SituacaoCotacaoCompra situacaoCotacaoLibPortalForn;
    @ManyToOne
    private SituacaoCotacaoCompra situacaoCotacaoAvisoForn;
    @ManyToOne
    private SituacaoCotacaoCompra situacaoCotacaoFechPortalForn;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public SituacaoCotacaoCompra getSituacaoCotacaoLibPortalForn() {
        return situacaoCotacaoLibPortalForn;
    }

    public void setSituacaoCotacaoLibPortalForn(SituacaoCotacaoCompra situacaoCotacaoLibPortalForn) {
        this.situacaoCotacaoLibPortalForn = situacaoCotacaoLibPortalForn;
    }

    public SituacaoCotacaoCompra getSituacaoCotacaoAvisoForn() {
        return situacaoCotacaoAvisoForn;
    }

    public void setSituacaoCotacaoAvisoForn(SituacaoCotacaoCompra situacaoCotacaoAvisoForn) {
        this.situacaoCotacaoAvisoForn = situacaoCotacaoAvisoForn;
    }

    public SituacaoCotacaoCompra getSituacaoCotacaoFechPortalForn() {
        return situacaoCotacaoFechPortalForn;
    }

    public void setSituacaoCotacaoFechPortalForn(SituacaoCotacaoCompra situacaoCotacaoFechPortalForn) {
        this.situacaoCotacaoFechPortalForn = situacaoCotacaoFechPortalForn;
    }
}
