/*
 * JPA entity for one line of an invoice the ERP issues. It has many-to-one links to the invoice,
 * fiscal model, product, CEST and NCM, and an inverse one-to-one to its book entry. It also holds
 * boxed numeric values and Short codes for the discount and for tax incidence and modality. Many
 * fields can be written but not read through this class, such as quantidadeTotal, valorUnitario,
 * tipoDesconto and the incidence codes.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * An item of an invoice issued by the ERP: the product, its quantity and values, and the taxation
 * taken from its fiscal model; its book entry (ItemNotaLivroFiscal) holds the rates and the total.
 */
@Entity
public class ItemNotaFiscalPropria extends EntityBase {

    /**
     * Owning link to the invoice; this class offers no accessor for it.
     */
    @ManyToOne
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Inverse side of ItemNotaLivroFiscal.itemNotaFiscalPropria, so the foreign key lives in the
     * book entry's table. Calling setItemNotaLivroFiscal alone does not store the pairing; the
     * book entry's setItemNotaFiscalPropria must be called as well.
     */
    @OneToOne(mappedBy = "itemNotaFiscalPropria")
    private ItemNotaLivroFiscal itemNotaLivroFiscal;
    @ManyToOne
    private ModeloFiscal modeloFiscal;
    @ManyToOne
    private Produto produto;
    /**
     * Boxed Doubles, so null means not set rather than zero. As binary floating point they cannot
     * hold every decimal amount exactly; 0.1, for example, is stored as a nearby value.
     */
    private Double quantidadeTotal;
    private Double valorUnitario;
    private Double vrProduto;
    private Double percDesconto;
    private Short tipoDesconto;
    /**
     * Incidence and modality codes are held as boxed Shorts. Their meanings are not defined in
     * this class, and only modalidadeIcmsSt has a getter.
     */
    private Short incidenciaIcms;
    private Short incidenciaIpi;
    private Short incidenciaPisCofins;
    private Short modalidadeIcms;
    private Short modalidadeIcmsSt;
    private Short issRetido;
    /**
     * Links to the CEST and NCM rows; both can be set but not read back through this class.
     */
    @ManyToOne
    private Cest cest;
    @ManyToOne
    private Ncm ncm;

    public ItemNotaLivroFiscal getItemNotaLivroFiscal() {
        return itemNotaLivroFiscal;
    }

    public void setItemNotaLivroFiscal(ItemNotaLivroFiscal itemNotaLivroFiscal) {
        this.itemNotaLivroFiscal = itemNotaLivroFiscal;
    }

    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQuantidadeTotal(Double quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getVrProduto() {
        return vrProduto;
    }

    public void setVrProduto(Double vrProduto) {
        this.vrProduto = vrProduto;
    }

    public Double getPercDesconto() {
        return percDesconto;
    }

    public void setPercDesconto(Double percDesconto) {
        this.percDesconto = percDesconto;
    }

    public void setTipoDesconto(Short tipoDesconto) {
        this.tipoDesconto = tipoDesconto;
    }

    public void setIncidenciaIcms(Short incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public void setIncidenciaIpi(Short incidenciaIpi) {
        this.incidenciaIpi = incidenciaIpi;
    }

    public void setIncidenciaPisCofins(Short incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    public void setModalidadeIcms(Short modalidadeIcms) {
        this.modalidadeIcms = modalidadeIcms;
    }

    public Short getModalidadeIcmsSt() {
        return modalidadeIcmsSt;
    }

    public void setModalidadeIcmsSt(Short modalidadeIcmsSt) {
        this.modalidadeIcmsSt = modalidadeIcmsSt;
    }

    public void setIssRetido(Short issRetido) {
        this.issRetido = issRetido;
    }

    public void setCest(Cest cest) {
        this.cest = cest;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }
}
