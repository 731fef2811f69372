package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A synchronisation with an outside service (chaveSincronizacao names it): the moment up to
 * which its data was read.
 */
@Entity
public class LogSincronizacao extends EntityBase {

    private String chaveSincronizacao;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataSincronizacao;

    public void setChaveSincronizacao(String chaveSincronizacao) {
        this.chaveSincronizacao = chaveSincronizacao;
    }

    public Date getDataSincronizacao() {
        return dataSincronizacao;
    }

    public void setDataSincronizacao(Date dataSincronizacao) {
        this.dataSincronizacao = dataSincronizacao;
    }
}
