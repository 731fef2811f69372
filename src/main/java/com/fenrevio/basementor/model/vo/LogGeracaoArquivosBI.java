/*
 * Log entity for one run of a file-generation schedule, with a many-to-one link to the
 * GeracaoArquivosBI, timestamps for this run and the next, and a description that can only be
 * written.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A writing of a GeracaoArquivosBI's files and the date of the next one.
 */
@Entity
public class LogGeracaoArquivosBI extends EntityBase {

    @ManyToOne
    private GeracaoArquivosBI geracaoArquivosBI;
    /**
     * Both dates keep the time of day. dataProximoEnvio is stored as given, and nothing in this
     * class computes it from dataHoraEnvio or from the schedule's interval.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHoraEnvio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataProximoEnvio;
    private String descricao;

    public void setGeracaoArquivosBI(GeracaoArquivosBI geracaoArquivosBI) {
        this.geracaoArquivosBI = geracaoArquivosBI;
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
