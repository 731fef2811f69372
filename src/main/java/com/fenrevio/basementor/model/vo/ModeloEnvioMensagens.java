/*
 * Stores the setup of one mailing as references and text, with getters and setters only and no
 * logic of its own. Each reference is many-to-one, so several mailings can share one template,
 * mail server, company, report or format. Whatever code sends the mailing reads these parts
 * together; nothing here checks that they are set or fit together.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * What the messages of a mailing are made of: the e-mail template (its {property} placeholders
 * filled from this model), the mail server, the recipients (comma separated) and the report of
 * the company attached in a format under a file name.
 */
@Entity
public class ModeloEnvioMensagens extends EntityBase {

    private String descricao;
    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private BusinessIntelligence businessIntelligence;
    @ManyToOne
    private FormatoGeracao formatoGeracao;
    /**
     * This is a plain string with no declared length, so the persistence provider's default column
     * length (255) applies.
     */
    private String nomeArquivo;
    @ManyToOne
    private ModeloEmail modeloEmail;
    @ManyToOne
    private ServidorEmail servidorEmail;
    /**
     * The column is widened to 1000 characters, unlike the default for the other strings, because
     * it holds a whole comma-separated list of addresses. A longer list does not fit the column.
     */
    @Column(length = 1000)
    private String destinatarios;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public BusinessIntelligence getBusinessIntelligence() {
        return businessIntelligence;
    }

    public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
        this.businessIntelligence = businessIntelligence;
    }

    public FormatoGeracao getFormatoGeracao() {
        return formatoGeracao;
    }

    public void setFormatoGeracao(FormatoGeracao formatoGeracao) {
        this.formatoGeracao = formatoGeracao;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public ModeloEmail getModeloEmail() {
        return modeloEmail;
    }

    public void setModeloEmail(ModeloEmail modeloEmail) {
        this.modeloEmail = modeloEmail;
    }

    public ServidorEmail getServidorEmail() {
        return servidorEmail;
    }

    public void setServidorEmail(ServidorEmail servidorEmail) {
        this.servidorEmail = servidorEmail;
    }

    public String getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(String destinatarios) {
        this.destinatarios = destinatarios;
    }

    @Override
    public String toString() {
        // This gives the identifier and the description, e.g. "7 - Monthly sales". A null
        // description prints as "null" through string concatenation.
        return getIdentificador() + " - " + descricao;
    }
}
