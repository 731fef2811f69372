package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The link of a pre price table to a base price table; tabReferencia 1 marks the table its prices
 * were worked out for.
 */
@Entity
public class PreTabelaPrecoBaseTabBaseVinc extends EntityBase {

    @ManyToOne
    private PreTabelaPrecoBase preTabelaPrecoBase;
    private Short tabReferencia;
    @ManyToOne
    private TabelaPrecoBase tabelaVinculada;

    public PreTabelaPrecoBase getPreTabelaPrecoBase() {
        return preTabelaPrecoBase;
    }

    public void setPreTabelaPrecoBase(PreTabelaPrecoBase preTabelaPrecoBase) {
        this.preTabelaPrecoBase = preTabelaPrecoBase;
    }

    public void setTabReferencia(Short tabReferencia) {
        this.tabReferencia = tabReferencia;
    }

    public void setTabelaVinculada(TabelaPrecoBase tabelaVinculada) {
        this.tabelaVinculada = tabelaVinculada;
    }
}
