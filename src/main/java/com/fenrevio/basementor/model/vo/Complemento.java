/*
 * Embeds a person's documents and contacts as columns of the owning entity's table. Only emails
 * lives elsewhere, as EmailPessoa rows linked back through a pessoa column.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * Documents and contacts of a Pessoa: cnpj holds the CNPJ or CPF digits.
 */
@Embeddable
public class Complemento {

    private String cnpj;
    private String emailPrincipal;
    /**
     * No cascade is set, so EmailPessoa rows are not saved through this list. getEmails returns
     * the list itself, which starts empty.
     */
    @OneToMany
    @JoinColumn(name = "pessoa")
    private List<EmailPessoa> emails = new ArrayList<>();
    private String fone1;
    private String cel1;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getEmailPrincipal() {
        return emailPrincipal;
    }

    public void setEmailPrincipal(String emailPrincipal) {
        this.emailPrincipal = emailPrincipal;
    }

    /**
     * These two are declared below the first accessors but are mapped like the other fields. They
     * only have getters here.
     */
    private Short habilitarSuframa;
    private String inscricaoEstadual;

    public Short getHabilitarSuframa() {
        return habilitarSuframa;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public List<EmailPessoa> getEmails() {
        return emails;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public void setCel1(String cel1) {
        this.cel1 = cel1;
    }
}
