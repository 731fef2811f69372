package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * What the head office holds of a company's management accounting entries of one day
 * (dataLancamento): how many (nrLancamentos), as it answered at the synchronisation of
 * dataAtualizacao, for the company of that CNPJ.
 */
@Entity
public class LogSincLancCtbGerencial extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @Temporal(TemporalType.DATE)
    private Date dataLancamento;
    private String cnpjEmpresa;
    private Integer nrLancamentos;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public Integer getNrLancamentos() {
        return nrLancamentos;
    }

    public void setNrLancamentos(Integer nrLancamentos) {
        this.nrLancamentos = nrLancamentos;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
