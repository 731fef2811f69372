/*
 * JPA entity for one management accounting entry. It has many-to-one links to the company, the
 * account and the cost centre, and date-only registration and expected dates. It also holds Short
 * codes for debit or credit, generated, provisioned or realised and entry type, plus the value, an
 * origin id and a full update timestamp. centroCusto, gerado, provRealizado, tipoLancamento and
 * dataPrevista have getters but no setters here.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A management accounting entry of a company, on an account of the management chart and maybe a
 * cost centre. dataAtualizacao is when it was last created or changed; idLancOrigem is set on
 * entries that came from another station.
 */
@Entity
public class LancamentoCtbGerencial extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    /**
     * DATE precision drops the time of day, unlike dataAtualizacao, which keeps it.
     */
    @Temporal(TemporalType.DATE)
    private Date dataCadastro;
    @ManyToOne
    private PlanoContaGerencial planoContaGerencial;
    @ManyToOne
    private CentroCusto centroCusto;
    /**
     * Boxed Short code kept apart from valor; it is null until set.
     */
    private Short debCred;
    private Short gerado;
    private String historico;
    private Short provRealizado;
    private Short tipoLancamento;
    /**
     * Boxed Double, so it can be null. Binary floating point also cannot hold every decimal amount
     * exactly.
     */
    private Double valor;
    @Temporal(TemporalType.DATE)
    private Date dataPrevista;
    /**
     * Boxed Long, so entries that did not come from another station can leave it null.
     */
    private Long idLancOrigem;
    /**
     * TIMESTAMP keeps the time of day; this class offers only a setter for it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public Short getDebCred() {
        return debCred;
    }

    public void setDebCred(Short debCred) {
        this.debCred = debCred;
    }

    public Short getGerado() {
        return gerado;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public Short getProvRealizado() {
        return provRealizado;
    }

    public Short getTipoLancamento() {
        return tipoLancamento;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Date getDataPrevista() {
        return dataPrevista;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
