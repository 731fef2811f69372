/*
 * Log entity for one task run. It has a many-to-one link to the MentorTask, the execution and
 * next-execution timestamps, an Integer status and two long text fields. All of these except the
 * next-execution time and the task link can be read back.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One run of a task: when it ran, when it runs next, its status (EnumConstantsTaskResult) and
 * the details of its errors or warnings.
 */
@Entity
public class LogExecMentorTask extends EntityBase {

    @ManyToOne
    private MentorTask mentorTask;
    /**
     * TIMESTAMP keeps the time of day; dataProximaExecucao can only be set, not read, through this
     * class.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHoraExecucao;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataProximaExecucao;
    /**
     * Boxed Integer, so a row can be saved with no status yet.
     */
    private Integer statusExecucao;
    /**
     * length = 5000 sizes the column as JPA generates it. Text longer than 5000 characters may not
     * fit when stored.
     */
    @Column(length = 5000)
    private String detalhesUltExec;
    @Column(length = 5000)
    private String infoTask;

    public void setMentorTask(MentorTask mentorTask) {
        this.mentorTask = mentorTask;
    }

    public Date getDataHoraExecucao() {
        return dataHoraExecucao;
    }

    public void setDataHoraExecucao(Date dataHoraExecucao) {
        this.dataHoraExecucao = dataHoraExecucao;
    }

    public void setDataProximaExecucao(Date dataProximaExecucao) {
        this.dataProximaExecucao = dataProximaExecucao;
    }

    public Integer getStatusExecucao() {
        return statusExecucao;
    }

    public void setStatusExecucao(Integer statusExecucao) {
        this.statusExecucao = statusExecucao;
    }

    public String getDetalhesUltExec() {
        return detalhesUltExec;
    }

    public void setDetalhesUltExec(String detalhesUltExec) {
        this.detalhesUltExec = detalhesUltExec;
    }

    public String getInfoTask() {
        return infoTask;
    }

    public void setInfoTask(String infoTask) {
        this.infoTask = infoTask;
    }
}
