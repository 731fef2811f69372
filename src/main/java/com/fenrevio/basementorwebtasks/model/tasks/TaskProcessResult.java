package com.fenrevio.basementorwebtasks.model.tasks;

import com.fenrevio.basementorwebtasks.constants.EnumConstantsTaskResult;

import java.util.LinkedList;
import java.util.List;

public class TaskProcessResult {

    private String nome;
    private String observacao;
    /**
     * Details keep insertion order, and hasErrors scans all of them.
     */
    private List<TaskProcessResultDetalhe> detalhes = new LinkedList<>();

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<TaskProcessResultDetalhe> getDetalhes() {
        return detalhes;
    }

    /**
     * Package-private, so only this package can swap the list. Other code adds through addDet or
     * the returned list.
     */
    void setDetalhes(List<TaskProcessResultDetalhe> detalhes) {
        this.detalhes = detalhes;
    }

    public void addDet(EnumConstantsTaskResult result, String code, String str) {
        TaskProcessResultDetalhe det = new TaskProcessResultDetalhe(result);
        det.setObservacao(str);
        getDetalhes().add(det);
    }

    /**
     * Shorthand that passes a null code.
     */
    public void addDet(EnumConstantsTaskResult result, String str) {
        addDet(result, null, str);
    }

    /**
     * Returns true on the first RESULT_ERRO detail. An empty list gives false.
     */
    public boolean hasErrors() {
        for (TaskProcessResultDetalhe taskProcessResultDetalhe : detalhes) {
            if (taskProcessResultDetalhe.getResult() == EnumConstantsTaskResult.RESULT_ERRO) {
                return true;
            }
        }
        return false;
    }
}
