/*
 * Holds the current run's start and the previous run's time, description, result kind and extra
 * information. Each field is written only through its setter and starts as null.
 */
package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;

import java.io.Serializable;
import java.util.Date;

/**
 * What a task knows of its previous run, handed to it in the job data under "paramTaskStats".
 */
public class TaskStats implements Serializable {

    /**
     * Start of the run now in progress, as opposed to ultimaExec.
     */
    private Date atualExec;
    private Date ultimaExec;
    private String descricaoUltimaExec;
    /**
     * The same result kind that a result line of a task carries.
     */
    private EnumConstantsTaskResult statusUltimaExec;
    private String infoUltimaExec;

    public void setAtualExec(Date atualExec) {
        this.atualExec = atualExec;
    }

    public void setUltimaExec(Date ultimaExec) {
        this.ultimaExec = ultimaExec;
    }

    public void setDescricaoUltimaExec(String descricaoUltimaExec) {
        this.descricaoUltimaExec = descricaoUltimaExec;
    }

    public void setStatusUltimaExec(EnumConstantsTaskResult statusUltimaExec) {
        this.statusUltimaExec = statusUltimaExec;
    }

    public void setInfoUltimaExec(String infoUltimaExec) {
        this.infoUltimaExec = infoUltimaExec;
    }
}
