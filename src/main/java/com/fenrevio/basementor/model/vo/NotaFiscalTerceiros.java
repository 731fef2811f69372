/*
 * Persists a purchase invoice with its header data and owns its item lines. Every JPA operation on
 * the invoice cascades to the items in its list. The items hold the foreign key (mappedBy), so
 * each item added through getItens must also point back to this invoice for the link to be stored.
 * The distribution-query record is linked one-to-one from its own side.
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
 * A third-party (purchase) invoice entered by a company: its supplier, its NF-e access key, the
 * date it was entered (dataEntrada) and whether it was released (liberada = 1).
 */
@Entity
public class NotaFiscalTerceiros extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private String chaveNFE;
    /**
     * TIMESTAMP keeps the time of day of the entry, and dataEmissao below does the same, unlike a
     * DATE column.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEntrada;
    private Short liberada;
    /**
     * This is the inverse side: the ConsultaNFeDestDocsDist row holds the key, so setting this
     * field alone does not link the two in the database.
     */
    @OneToOne(mappedBy = "notaFiscalTerceiros")
    private ConsultaNFeDestDocsDist consultaNFeDestDocDist;
    /**
     * The number is stored as a Long, so any leading zeros of a printed invoice number are not
     * kept.
     */
    private Long numero;
    private String serie;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissao;
    private Double valorTotal;
    @ManyToOne
    private NaturezaOperacao naturezaOperacao;
    /**
     * The list starts empty, so getItens does not return null for a new invoice. The getter hands
     * back this same list, so adding to it changes what gets cascaded.
     */
    @OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL)
    private List<ItemNotaFiscalTerceiros> itens = new ArrayList<>();

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public UnidadeFatFornecedor getUnidadeFatFornecedor() {
        return unidadeFatFornecedor;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public String getChaveNFE() {
        return chaveNFE;
    }

    public void setChaveNFE(String chaveNFE) {
        this.chaveNFE = chaveNFE;
    }

    public void setDataEntrada(Date dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public void setLiberada(Short liberada) {
        this.liberada = liberada;
    }

    public ConsultaNFeDestDocsDist getConsultaNFeDestDocDist() {
        return consultaNFeDestDocDist;
    }

    public void setConsultaNFeDestDocDist(ConsultaNFeDestDocsDist consultaNFeDestDocDist) {
        this.consultaNFeDestDocDist = consultaNFeDestDocDist;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public List<ItemNotaFiscalTerceiros> getItens() {
        return itens;
    }
}
