package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * A background task of the ERP: the job class (or smart component) that runs it, its interval
 * (minutes or a cron expression, several separated by ','), its parameters and to whom its
 * result is e-mailed. Only active tasks (ativo = 1) are scheduled. The parameters, mail server
 * and smart component are loaded with the task, because the task is read later by the jobs'
 * threads.
 */
@Entity
public class MentorTask extends EntityBase {

    private String taskName;
    private String taskClass;
    private Short tipoTask;
    private String intervaloExecucao;
    private Short ativo;
    private Short enviarEmailStatus;
    private String destinatarios;
    private String tituloEmail;

    @OneToMany(mappedBy = "mentorTask", fetch = FetchType.EAGER)
    private List<MentorTaskParameter> paramConf;

    @ManyToOne
    private ServidorEmail servidorEmail;

    @ManyToOne
    private SmartComponentPref smartComponentPref;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    public Short getTipoTask() {
        return tipoTask;
    }

    public void setTipoTask(Short tipoTask) {
        this.tipoTask = tipoTask;
    }

    public String getIntervaloExecucao() {
        return intervaloExecucao;
    }

    public void setIntervaloExecucao(String intervaloExecucao) {
        this.intervaloExecucao = intervaloExecucao;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public Short getEnviarEmailStatus() {
        return enviarEmailStatus;
    }

    public void setEnviarEmailStatus(Short enviarEmailStatus) {
        this.enviarEmailStatus = enviarEmailStatus;
    }

    public String getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(String destinatarios) {
        this.destinatarios = destinatarios;
    }

    public String getTituloEmail() {
        return tituloEmail;
    }

    public List<MentorTaskParameter> getParamConf() {
        return paramConf;
    }

    public ServidorEmail getServidorEmail() {
        return servidorEmail;
    }

    public void setServidorEmail(ServidorEmail servidorEmail) {
        this.servidorEmail = servidorEmail;
    }

    public SmartComponentPref getSmartComponentPref() {
        return smartComponentPref;
    }

    public void setSmartComponentPref(SmartComponentPref smartComponentPref) {
        this.smartComponentPref = smartComponentPref;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + taskName;
    }
}
