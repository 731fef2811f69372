/*
 * Stores a product as a JPA entity: identification and names, unit and unit weight, sub-species,
 * active flag, fiscal classification (CEST, NCM), tax rates each paired with a reduction
 * percentage, dimensions, manufacturer, timestamps and online-shop data. The lists of
 * similar-product items, categories and barcodes are inverse sides mapped by the produto field of
 * those entities, so they are filled on load and change in the database only when those entities
 * are saved. infoEcommerce is the only relation with a cascade, so persisting, merging or removing
 * a product does the same to its shop record. toString joins the identifier and the name.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A product of the ERP: its name, unit, weight, groups, and its tax rates (in percent); its
 * measures, brand, categories and barcodes, when it was registered and last changed, and what it
 * has for the online shop (infoEcommerce, saved with it; the sync code is the shop's id of it).
 */
@Entity
public class Produto extends EntityBase {

    private String nome;
    private String codigoAuxiliar;
    /**
     * A unit shared by many products; with no cascade it must already be persisted before the
     * product that points to it is saved.
     */
    @ManyToOne
    private UnidadeMedida unidadeMedida;
    private Double pesoUnitario;
    @ManyToOne
    private SubEspecie subEspecie;
    /**
     * Inverse side: adding an item to this list alone stores nothing; set produto on the
     * ProdutosSimilaresItens row and save that row.
     */
    @OneToMany(mappedBy = "produto")
    private List<ProdutosSimilaresItens> produtosSimilaresItens = new ArrayList<>();
    /**
     * A Short rather than a boolean, so it can also be null.
     */
    private Short ativo;
    @ManyToOne
    private Cest cest;
    @ManyToOne
    private Ncm ncm;
    /**
     * Rates are in percent: 18.0 stands for 18 %, which on a base of 200.00 comes to 36.00.
     */
    private Double aliquotaIcms;
    private Double reducaoBaseCalcIcms;
    private Double aliquotaIpi;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    private Double aliquotaIrrf;
    /**
     * Each percRed field pairs with the rate just before it (IRRF, Funrural, Lei10833, Outros,
     * ContSoc, INSS); reducaoBaseCalcIcms plays the same part for ICMS.
     */
    private Double percRedIrrf;
    private Double aliquotaFunrural;
    private Double percRedFunrural;
    private Double aliquotaLei10833;
    private Double percRedLei10833;
    private Double aliquotaOutros;
    private Double percRedOutros;
    private Double aliquotaContSoc;
    private Double percRedContSoc;
    private Double aliquotaInss;
    private Double percRedBCINSS;
    private String nomeAuxiliar;
    private String observacao;
    /**
     * TIMESTAMP keeps the time of day as well as the date; dataAtualizacao below is mapped the
     * same way.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;
    private Double altura;
    private Double largura;
    private Double comprimento;
    @ManyToOne
    private Fabricante fabricante;
    /**
     * Inverse side like produtosSimilaresItens: save CategoriaProdProduto rows with produto set to
     * change it; codigoBarras below works the same way.
     */
    @OneToMany(mappedBy = "produto")
    private List<CategoriaProdProduto> categoriasProduto = new ArrayList<>();
    @OneToMany(mappedBy = "produto")
    private List<CodigoBarras> codigoBarras = new ArrayList<>();
    /**
     * Owning one-to-one, so the product row holds the key; CascadeType.ALL carries persist, merge
     * and remove to the shop record, but with no orphanRemoval, replacing it through
     * setInfoEcommerce does not delete the old record.
     */
    @OneToOne(cascade = CascadeType.ALL)
    private ProdutoInfoEcommerce infoEcommerce;
    private String codSincronizacao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public void setCodigoAuxiliar(String codigoAuxiliar) {
        this.codigoAuxiliar = codigoAuxiliar;
    }

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getPesoUnitario() {
        return pesoUnitario;
    }

    public void setPesoUnitario(Double pesoUnitario) {
        this.pesoUnitario = pesoUnitario;
    }

    public SubEspecie getSubEspecie() {
        return subEspecie;
    }

    public void setSubEspecie(SubEspecie subEspecie) {
        this.subEspecie = subEspecie;
    }

    /**
     * Returns the live mapped list, not a copy, so changes made through it act on the entity's own
     * collection.
     */
    public List<ProdutosSimilaresItens> getProdutosSimilaresItens() {
        return produtosSimilaresItens;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public Cest getCest() {
        return cest;
    }

    public Ncm getNcm() {
        return ncm;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getReducaoBaseCalcIcms() {
        return reducaoBaseCalcIcms;
    }

    public Double getAliquotaIpi() {
        return aliquotaIpi;
    }

    public void setAliquotaIpi(Double aliquotaIpi) {
        this.aliquotaIpi = aliquotaIpi;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public Double getAliquotaPisSt() {
        return aliquotaPisSt;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public Double getAliquotaCofinsSt() {
        return aliquotaCofinsSt;
    }

    public Double getAliquotaIrrf() {
        return aliquotaIrrf;
    }

    public Double getPercRedIrrf() {
        return percRedIrrf;
    }

    public Double getAliquotaFunrural() {
        return aliquotaFunrural;
    }

    public Double getPercRedFunrural() {
        return percRedFunrural;
    }

    public Double getAliquotaLei10833() {
        return aliquotaLei10833;
    }

    public Double getPercRedLei10833() {
        return percRedLei10833;
    }

    public Double getAliquotaOutros() {
        return aliquotaOutros;
    }

    public Double getPercRedOutros() {
        return percRedOutros;
    }

    public Double getAliquotaContSoc() {
        return aliquotaContSoc;
    }

    public Double getPercRedContSoc() {
        return percRedContSoc;
    }

    public Double getAliquotaInss() {
        return aliquotaInss;
    }

    public Double getPercRedBCINSS() {
        return percRedBCINSS;
    }

    public String getNomeAuxiliar() {
        return nomeAuxiliar;
    }

    public String getObservacao() {
        return observacao;
    }

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Double getAltura() {
        return altura;
    }

    public void setAltura(Double altura) {
        this.altura = altura;
    }

    public Double getLargura() {
        return largura;
    }

    public void setLargura(Double largura) {
        this.largura = largura;
    }

    public Double getComprimento() {
        return comprimento;
    }

    public void setComprimento(Double comprimento) {
        this.comprimento = comprimento;
    }

    public Fabricante getFabricante() {
        return fabricante;
    }

    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    public List<CategoriaProdProduto> getCategoriasProduto() {
        return categoriasProduto;
    }

    public List<CodigoBarras> getCodigoBarras() {
        return codigoBarras;
    }

    public ProdutoInfoEcommerce getInfoEcommerce() {
        return infoEcommerce;
    }

    public void setInfoEcommerce(ProdutoInfoEcommerce infoEcommerce) {
        this.infoEcommerce = infoEcommerce;
    }

    public String getCodSincronizacao() {
        return codSincronizacao;
    }

    public void setCodSincronizacao(String codSincronizacao) {
        this.codSincronizacao = codSincronizacao;
    }

    @Override
    public String toString() {
        // String concatenation turns any value into text: identifier 42 and name "Parafuso" give
        // "42 - Parafuso", and a null name gives "42 - null".
        return getIdentificador() + " - " + nome;
    }
}
