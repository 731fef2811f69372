package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;

/**
 * One line of a task's result: its kind, its code (may be null) and its text.
 */
public class TaskProcessResultDetalhe {

    private final EnumConstantsTaskResult result;
    private String codigo;
    private String observacao;

    public TaskProcessResultDetalhe(EnumConstantsTaskResult result) {
        this.result = result;
    }

    public EnumConstantsTaskResult getResult() {
        return result;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
