/*
 * JPA entity that links a base price table to one state, with a Short activity flag. Its fields
 * are plain properties, written through setters and, except the price table, read through getters.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A state (UF) in which a base price table sells; active 1.
 */
@Entity
public class TabelaPrecoBaseUF extends EntityBase {

    /**
     * Several rows may point to the same price table, each naming a different state.
     */
    @ManyToOne
    private TabelaPrecoBase tabelaPrecoBase;
    /**
     * A boxed Short, so it is null until set; callers comparing it should unbox it or use equals.
     */
    private Short ativo;
    @ManyToOne
    private UnidadeFederativa unidadeFederativa;

    public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
        this.tabelaPrecoBase = tabelaPrecoBase;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public UnidadeFederativa getUnidadeFederativa() {
        return unidadeFederativa;
    }

    public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        this.unidadeFederativa = unidadeFederativa;
    }
}
