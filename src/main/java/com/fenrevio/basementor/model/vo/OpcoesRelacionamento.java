/*
 * Links one company to the mail server and the e-mail template of its scheduled e-mails. Both are
 * shared many-to-one references, so one server or template can serve several companies.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A company's relationship options: the server and template of its scheduled e-mails.
 */
@Entity
public class OpcoesRelacionamento extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private ServidorEmail servidorEmailMarketing;
    /**
     * The ModeloEmail supplies the subject and the HTML body. Its ObsDinamica, when set, replaces
     * that body.
     */
    @ManyToOne
    private ModeloEmail modeloAgendamentoRel;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public ServidorEmail getServidorEmailMarketing() {
        return servidorEmailMarketing;
    }

    public void setServidorEmailMarketing(ServidorEmail servidorEmailMarketing) {
        this.servidorEmailMarketing = servidorEmailMarketing;
    }

    public ModeloEmail getModeloAgendamentoRel() {
        return modeloAgendamentoRel;
    }

    public void setModeloAgendamentoRel(ModeloEmail modeloAgendamentoRel) {
        this.modeloAgendamentoRel = modeloAgendamentoRel;
    }
}
