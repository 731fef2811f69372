/*
 * Stores one NF-e addressed to a company, filled from the distribution's summary fields and later
 * from its XML. It also tracks the recipient's manifestation: a status and reason kept on the row,
 * plus the EvtNFeManifestoDest events that point back to it. Optionally, it is tied to a
 * supplier's billing unit and to one NotaFiscalTerceiros. Many fields have setters only, so they
 * are written here and read back through queries.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An NF-e addressed to a company, as the tax authority's distribution gave it: the summary's data
 * and, once it is had, the full XML (conteudoXML); with the recipient's events on it.
 */
@Entity
public class ConsultaNFeDestDocsDist extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    /**
     * The access key; getChave is one of the few readers, so lookups of a received note go through
     * this value.
     */
    private String chave;
    private Long nsu;
    private String cnpjEmitente;
    private String nomeEmitente;
    private String cnpjDestinatarioTomador;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissao;
    private Double valorTotal;
    private Short statusSefaz;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRecebimento;
    /**
     * Stays null while only the summary has been stored; readers of getConteudoXML must expect
     * null.
     */
    @Lob
    private String conteudoXML;
    /**
     * Kept on the row as well as in the event list, so this value and the events are separate
     * state that the caller must update together.
     */
    private Short statusManifestacao;
    private String motivoManifestacao;
    /**
     * The events are loaded with the note every time it is read, so the list is usable after the
     * session closes. The mappedBy string must match the field name consultaNFeDestDocDist on
     * EvtNFeManifestoDest exactly, singular "Doc" included.
     */
    @OneToMany(mappedBy = "consultaNFeDestDocDist", fetch = FetchType.EAGER)
    private List<EvtNFeManifestoDest> evtNFeManifestoDest = new ArrayList<>();
    @ManyToOne
    private UnidadeFatFornecedor unidadeFatFornecedor;
    /**
     * Owning side of the one-to-one: this entity's table holds the foreign key to the third-party
     * invoice.
     */
    @OneToOne
    private NotaFiscalTerceiros notaFiscalTerceiros;

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setNsu(Long nsu) {
        this.nsu = nsu;
    }

    public void setCnpjEmitente(String cnpjEmitente) {
        this.cnpjEmitente = cnpjEmitente;
    }

    public void setNomeEmitente(String nomeEmitente) {
        this.nomeEmitente = nomeEmitente;
    }

    public void setCnpjDestinatarioTomador(String cnpjDestinatarioTomador) {
        this.cnpjDestinatarioTomador = cnpjDestinatarioTomador;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setStatusSefaz(Short statusSefaz) {
        this.statusSefaz = statusSefaz;
    }

    public void setDataRecebimento(Date dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }

    public Short getStatusManifestacao() {
        return statusManifestacao;
    }

    public void setStatusManifestacao(Short statusManifestacao) {
        this.statusManifestacao = statusManifestacao;
    }

    public void setMotivoManifestacao(String motivoManifestacao) {
        this.motivoManifestacao = motivoManifestacao;
    }

    /**
     * Returns the held eager list itself; there is no setter, so changes go through this list and
     * through each event's back reference.
     */
    public List<EvtNFeManifestoDest> getEvtNFeManifestoDest() {
        return evtNFeManifestoDest;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public NotaFiscalTerceiros getNotaFiscalTerceiros() {
        return notaFiscalTerceiros;
    }

    public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        this.notaFiscalTerceiros = notaFiscalTerceiros;
    }
}
