/*
 * Stores one sending of an e-mail schedule: the schedule it belongs to, when it is due, when it
 * was sent and the recipients it went to. It is the owning side of its link to
 * RelacionamentoPessoaAgEmail, so a log row is stored by saving it with that link set.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One sending of a schedule: pending while dataEnvio is null, due from dataProximoEnvio.
 */
@Entity
public class RelacionamentoPessoaAgEmailLog extends EntityBase {

    @ManyToOne
    private RelacionamentoPessoaAgEmail relacionamentoPessoaAgEmail;
    /**
     * TIMESTAMP columns keep the time of day, so due and sent times are stored down to the time,
     * not only the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEnvio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataProximoEnvio;
    /**
     * A copy of the recipients kept on each log row, in its own column, so changing the schedule's
     * list later leaves what earlier logs show unchanged; same 1000-character cap as the schedule.
     */
    @Column(length = 1000)
    private String destinatarios;

    public RelacionamentoPessoaAgEmail getRelacionamentoPessoaAgEmail() {
        return relacionamentoPessoaAgEmail;
    }

    public void setRelacionamentoPessoaAgEmail(RelacionamentoPessoaAgEmail relacionamentoPessoaAgEmail) {
        this.relacionamentoPessoaAgEmail = relacionamentoPessoaAgEmail;
    }

    public void setDataEnvio(Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public void setDataProximoEnvio(Date dataProximoEnvio) {
        this.dataProximoEnvio = dataProximoEnvio;
    }

    public void setDestinatarios(String destinatarios) {
        this.destinatarios = destinatarios;
    }
}
