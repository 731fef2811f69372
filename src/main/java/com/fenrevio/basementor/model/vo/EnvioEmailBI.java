package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A scheduled mailing of a report: the messages of modeloEnvioMensagens are built and sent from
 * dataInicial on, then again after intervalo (days, or a cron expression).
 */
@Entity
public class EnvioEmailBI extends EntityBase {

    @ManyToOne
    private ModeloEnvioMensagens modeloEnvioMensagens;
    private String intervalo;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataInicial;

    public ModeloEnvioMensagens getModeloEnvioMensagens() {
        return modeloEnvioMensagens;
    }

    public void setModeloEnvioMensagens(ModeloEnvioMensagens modeloEnvioMensagens) {
        this.modeloEnvioMensagens = modeloEnvioMensagens;
    }

    public String getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(String intervalo) {
        this.intervalo = intervalo;
    }
}
