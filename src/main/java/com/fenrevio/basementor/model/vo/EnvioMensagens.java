/*
 * Holds one message produced from a ModeloEnvioMensagens, with its subject, body, recipients and
 * attachment path. It also records when it was built and whether it has been sent. The column
 * lengths cap the body, the recipients and the attachment path, so longer text must be cut before
 * it is saved.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The message built from a ModeloEnvioMensagens: its text, recipients and attached file;
 * todasMsgEnviadas = 1 once it has gone out.
 */
@Entity
public class EnvioMensagens extends EntityBase {

    @ManyToOne
    private ModeloEnvioMensagens modeloEnvioMensagens;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHora;
    private String assunto;
    /**
     * The column holds at most 4000 characters of body text.
     */
    @Column(length = 4000)
    private String corpoMensagem;
    /**
     * All recipients share one 1000-character column.
     */
    @Column(length = 1000)
    private String destinatarios;
    @Column(length = 1000)
    private String caminhoAnexo;
    /**
     * Null until set; as a Short, it must be null-checked before comparing it to 1.
     */
    private Short todasMsgEnviadas;

    public ModeloEnvioMensagens getModeloEnvioMensagens() {
        return modeloEnvioMensagens;
    }

    public void setModeloEnvioMensagens(ModeloEnvioMensagens modeloEnvioMensagens) {
        this.modeloEnvioMensagens = modeloEnvioMensagens;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getCorpoMensagem() {
        return corpoMensagem;
    }

    public void setCorpoMensagem(String corpoMensagem) {
        this.corpoMensagem = corpoMensagem;
    }

    public String getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(String destinatarios) {
        this.destinatarios = destinatarios;
    }

    public String getCaminhoAnexo() {
        return caminhoAnexo;
    }

    public void setCaminhoAnexo(String caminhoAnexo) {
        this.caminhoAnexo = caminhoAnexo;
    }

    public Short getTodasMsgEnviadas() {
        return todasMsgEnviadas;
    }

    public void setTodasMsgEnviadas(Short todasMsgEnviadas) {
        this.todasMsgEnviadas = todasMsgEnviadas;
    }

    /**
     * Replaces EntityBase's class name with the subject, for example "15 - Weekly sales". An
     * unsaved message with no subject prints "null - null".
     */
    @Override
    public String toString() {
        return getIdentificador() + " - " + assunto;
    }
}
