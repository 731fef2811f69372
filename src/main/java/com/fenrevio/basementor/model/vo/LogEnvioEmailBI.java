/*
 * Log entity for one e-mail sending, with a many-to-one link to the EnvioEmailBI, timestamps for
 * this sending and the next one, and a description that can only be written here.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A sending of an EnvioEmailBI's report and the date of the next one.
 */
@Entity
public class LogEnvioEmailBI extends EntityBase {

    @ManyToOne
    private EnvioEmailBI envioEmailBI;
    /**
     * Both dates keep the time of day. dataProximoEnvio is stored as given, and nothing here
     * derives it from dataHoraEnvio.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHoraEnvio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataProximoEnvio;
    private String descricao;

    public void setEnvioEmailBI(EnvioEmailBI envioEmailBI) {
        this.envioEmailBI = envioEmailBI;
    }

    public Date getDataHoraEnvio() {
        return dataHoraEnvio;
    }

    public void setDataHoraEnvio(Date dataHoraEnvio) {
        this.dataHoraEnvio = dataHoraEnvio;
    }

    public Date getDataProximoEnvio() {
        return dataProximoEnvio;
    }

    public void setDataProximoEnvio(Date dataProximoEnvio) {
        this.dataProximoEnvio = dataProximoEnvio;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
