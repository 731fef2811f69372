/*
 * Holds the description and scheduling state of one task: its type, identifiers, a class name and
 * an interval kept as text, the previous and next execution times, a status and a free-form
 * parameter map. It is a plain mutable bean with no logic of its own, and every field except
 * tipoTask stays null until its setter is called.
 */
package com.fenrevio.basementorwebtasks.model;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstMentorTaskType;
import com.fenrevio.basementorwebtasks.constants.EnumTaskStatus;

import java.util.Date;
import java.util.Map;

/**
 * Declaring the one-argument constructor removes Java's default no-argument constructor, so every
 * caller must supply the task type when creating an instance, though setTipoTask can still replace
 * it later.
 */
public class TaskModel {

    private Long taskSourceId;

    private String taskId;

    private String descricao;

    private String taskClass;

    private String taskInterval;

    private Date previousExecution;

    private Date nextExecution;

    private EnumConstMentorTaskType tipoTask;

    /**
     * Values are typed Object, so readers must cast each entry; the setter stores and the getter
     * returns this same map instance, so changes made by either side are shared.
     */
    private Map<String, Object> params;

    private EnumTaskStatus taskStatus;

    public TaskModel(EnumConstMentorTaskType tipoTarefa) {
        this.tipoTask = tipoTarefa;
    }

    public Long getTaskSourceId() {
        return taskSourceId;
    }

    public void setTaskSourceId(Long taskSourceId) {
        this.taskSourceId = taskSourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    public String getTaskInterval() {
        return taskInterval;
    }

    public void setTaskInterval(String taskInterval) {
        this.taskInterval = taskInterval;
    }

    public EnumTaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(EnumTaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Date getPreviousExecution() {
        return previousExecution;
    }

    public void setPreviousExecution(Date previousExecution) {
        this.previousExecution = previousExecution;
    }

    public Date getNextExecution() {
        return nextExecution;
    }

    public void setNextExecution(Date nextExecution) {
        this.nextExecution = nextExecution;
    }

    public EnumConstMentorTaskType getTipoTask() {
        return tipoTask;
    }

    public void setTipoTask(EnumConstMentorTaskType tipoTask) {
        this.tipoTask = tipoTask;
    }

}
