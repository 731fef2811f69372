/*
 * JPA entity for the book entry of one own-invoice item. It has an owning one-to-one to the item,
 * a many-to-one link to the CFOP, a stored total and boxed Double rates, several of them paired
 * with a reduction percentage. Only the total, the ICMS rate, the ICMS base reduction and the IPI
 * rate can be read back through getters; the other rates can only be set.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * The fiscal book entry of an invoice item: its CFOP, tax and withholding rates (in percent) and
 * its total with taxes.
 */
@Entity
public class ItemNotaLivroFiscal extends EntityBase {

    /**
     * Owning side of the one-to-one: ItemNotaFiscalPropria.itemNotaLivroFiscal is mapped by this
     * field, and the foreign key is stored in this table. This is therefore the setter that makes
     * the pairing persist.
     */
    @OneToOne
    private ItemNotaFiscalPropria itemNotaFiscalPropria;
    @ManyToOne
    private Cfop cfop;
    /**
     * Stored as set and not derived from the rates; nothing in this class updates it when a rate
     * changes.
     */
    private Double valorTotal;
    /**
     * Every rate and reduction is a separate boxed Double, so null, meaning unset, is kept
     * distinct from 0.0.
     */
    private Double aliquotaIrrf;
    private Double percRedIrrf;
    private Double aliquotaFunrural;
    private Double percRedFunrural;
    private Double aliquotaLei10833;
    private Double percRedLei10833;
    private Double aliquotaOutros;
    private Double percRedOutros;
    private Double aliquotaContSoc;
    private Double percRedContSoc;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    /**
     * These ICMS and IPI values are among the few in this class that have getters as well as
     * setters.
     */
    private Double aliquotaIcms;
    private Double percReducaoBCIcms;
    private Double aliquotaIpi;
    private Double aliquotaInss;
    private Double percRedBcInss;

    public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
        this.itemNotaFiscalPropria = itemNotaFiscalPropria;
    }

    public void setCfop(Cfop cfop) {
        this.cfop = cfop;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setAliquotaIrrf(Double aliquotaIrrf) {
        this.aliquotaIrrf = aliquotaIrrf;
    }

    public void setPercRedIrrf(Double percRedIrrf) {
        this.percRedIrrf = percRedIrrf;
    }

    public void setAliquotaFunrural(Double aliquotaFunrural) {
        this.aliquotaFunrural = aliquotaFunrural;
    }

    public void setPercRedFunrural(Double percRedFunrural) {
        this.percRedFunrural = percRedFunrural;
    }

    public void setAliquotaLei10833(Double aliquotaLei10833) {
        this.aliquotaLei10833 = aliquotaLei10833;
    }

    public void setPercRedLei10833(Double percRedLei10833) {
        this.percRedLei10833 = percRedLei10833;
    }

    public void setAliquotaOutros(Double aliquotaOutros) {
        this.aliquotaOutros = aliquotaOutros;
    }

    public void setPercRedOutros(Double percRedOutros) {
        this.percRedOutros = percRedOutros;
    }

    public void setAliquotaContSoc(Double aliquotaContSoc) {
        this.aliquotaContSoc = aliquotaContSoc;
    }

    public void setPercRedContSoc(Double percRedContSoc) {
        this.percRedContSoc = percRedContSoc;
    }

    public void setAliquotaPis(Double aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public void setAliquotaPisSt(Double aliquotaPisSt) {
        this.aliquotaPisSt = aliquotaPisSt;
    }

    public void setAliquotaCofins(Double aliquotaCofins) {
        this.aliquotaCofins = aliquotaCofins;
    }

    public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
        this.aliquotaCofinsSt = aliquotaCofinsSt;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getPercReducaoBCIcms() {
        return percReducaoBCIcms;
    }

    public void setPercReducaoBCIcms(Double percReducaoBCIcms) {
        this.percReducaoBCIcms = percReducaoBCIcms;
    }

    public Double getAliquotaIpi() {
        return aliquotaIpi;
    }

    public void setAliquotaIpi(Double aliquotaIpi) {
        this.aliquotaIpi = aliquotaIpi;
    }

    public void setAliquotaInss(Double aliquotaInss) {
        this.aliquotaInss = aliquotaInss;
    }

    public void setPercRedBcInss(Double percRedBcInss) {
        this.percRedBcInss = percRedBcInss;
    }
}
