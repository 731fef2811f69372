/*
 * Stores one e-mail schedule of a company-person relationship: the recipients, a repetition type,
 * a cycle count and an active flag. It is the owning side of
 * RelacionamentoPessoa.relacionamentoPessoaAgEmail, and each sending is logged in
 * RelacionamentoPessoaAgEmailLog rows that point here.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * An e-mail schedule of a relationship: to whom (comma separated) and how it repeats
 * (EnumConstRelPessoaTpRepEnvioAuto, every numeroCicloEnvio units).
 */
@Entity
public class RelacionamentoPessoaAgEmail extends EntityBase {

    @ManyToOne
    private RelacionamentoPessoa relacionamentoPessoa;
    /**
     * All recipients in one comma-separated string, capped at 1000 characters by the column
     * length.
     */
    @Column(length = 1000)
    private String destinatarios;
    /**
     * The repetition unit, read together with numeroCicloEnvio: a value of 2 means the mail
     * repeats every 2 of that unit.
     */
    private Short tipoRepeticaoEnvio;
    private Short numeroCicloEnvio;
    private Short ativo;

    public RelacionamentoPessoa getRelacionamentoPessoa() {
        return relacionamentoPessoa;
    }

    public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
        this.relacionamentoPessoa = relacionamentoPessoa;
    }

    public String getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(String destinatarios) {
        this.destinatarios = destinatarios;
    }

    public Short getTipoRepeticaoEnvio() {
        return tipoRepeticaoEnvio;
    }

    public void setTipoRepeticaoEnvio(Short tipoRepeticaoEnvio) {
        this.tipoRepeticaoEnvio = tipoRepeticaoEnvio;
    }

    public Short getNumeroCicloEnvio() {
        return numeroCicloEnvio;
    }

    public void setNumeroCicloEnvio(Short numeroCicloEnvio) {
        this.numeroCicloEnvio = numeroCicloEnvio;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }
}
