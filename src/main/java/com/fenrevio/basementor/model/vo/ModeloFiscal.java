/*
 * Stores one fiscal model as an entity: references to the operation nature, the state and the
 * CFOP, the three embedded tax rules and the withholding flags. The embedded ICMS, IPI and
 * PIS/COFINS objects keep their columns in this entity's own table. They are created with the
 * entity, so their getters do not return null on a new instance.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A fiscal model: how the items of an operation nature are taxed, in one state (unidadeFederativa)
 * or, when it has none, in any; its ICMS, IPI and PIS/COFINS rules, and 1 in a tipo* flag copies
 * that withholding from the product.
 */
@Entity
public class ModeloFiscal extends EntityBase {

    @ManyToOne
    private NaturezaOperacao naturezaOperacao;
    @ManyToOne
    private UnidadeFederativa unidadeFederativa;
    @ManyToOne
    private Cfop cfop;
    /**
     * The initializers let callers go straight to getModeloFiscalIcms().getX() on a model built in
     * code.
     */
    @Embedded
    private ModeloFiscalIcms modeloFiscalIcms = new ModeloFiscalIcms();
    @Embedded
    private ModeloFiscalIpi modeloFiscalIpi = new ModeloFiscalIpi();
    @Embedded
    private ModeloFiscalPisCofins modeloFiscalPisCofins = new ModeloFiscalPisCofins();
    /**
     * issRetido starts at 0. The tipo* flags below start null, which is not the value 1 that
     * copies a withholding from the product.
     */
    private Short issRetido = (short) 0;
    private Short tipoIRRF;
    private Short tipoFunrural;
    private Short tipoLei10833;
    private Short tipoOutros;
    private Short tipoContSoc;
    /**
     * All seven flags are boxed Shorts, so comparing one with == against a literal unboxes it and
     * throws NullPointerException while it is null.
     */
    private Short tipoINSS;

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public UnidadeFederativa getUnidadeFederativa() {
        return unidadeFederativa;
    }

    public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        this.unidadeFederativa = unidadeFederativa;
    }

    public Cfop getCfop() {
        return cfop;
    }

    public ModeloFiscalIcms getModeloFiscalIcms() {
        return modeloFiscalIcms;
    }

    public ModeloFiscalIpi getModeloFiscalIpi() {
        return modeloFiscalIpi;
    }

    public ModeloFiscalPisCofins getModeloFiscalPisCofins() {
        return modeloFiscalPisCofins;
    }

    public Short getIssRetido() {
        return issRetido;
    }

    public Short getTipoIRRF() {
        return tipoIRRF;
    }

    public Short getTipoFunrural() {
        return tipoFunrural;
    }

    public Short getTipoLei10833() {
        return tipoLei10833;
    }

    public Short getTipoOutros() {
        return tipoOutros;
    }

    public Short getTipoContSoc() {
        return tipoContSoc;
    }

    public Short getTipoINSS() {
        return tipoINSS;
    }
}
