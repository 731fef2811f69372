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
 * A product of the ERP: its names, measures and weight, brand, NCM, categories and barcodes, when
 * it was registered and last changed, and what it has for the online shop (infoEcommerce, saved
 * with it; the sync code is the shop's id of the product).
 */
@Entity
public class Produto extends EntityBase {

    private String nome;
    private String nomeAuxiliar;
    private String codigoAuxiliar;
    private String observacao;
    private Short ativo;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;
    private Double altura;
    private Double largura;
    private Double comprimento;
    private Double pesoUnitario;
    @ManyToOne
    private Fabricante fabricante;
    @ManyToOne
    private Ncm ncm;
    @OneToMany(mappedBy = "produto")
    private List<CategoriaProdProduto> categoriasProduto = new ArrayList<>();
    @OneToMany(mappedBy = "produto")
    private List<CodigoBarras> codigoBarras = new ArrayList<>();
    @OneToOne(cascade = CascadeType.ALL)
    private ProdutoInfoEcommerce infoEcommerce;
    private String codSincronizacao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeAuxiliar() {
        return nomeAuxiliar;
    }

    public String getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public String getObservacao() {
        return observacao;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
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

    public Double getPesoUnitario() {
        return pesoUnitario;
    }

    public void setPesoUnitario(Double pesoUnitario) {
        this.pesoUnitario = pesoUnitario;
    }

    public Fabricante getFabricante() {
        return fabricante;
    }

    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    public Ncm getNcm() {
        return ncm;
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
        return getIdentificador() + " - " + nome;
    }
}
