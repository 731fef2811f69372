/*
 * Collects the outcome of a task run: a name, a note, free info for the next run, and an ordered
 * list of details, each tagged with a result kind. Details come in through the addDet overloads,
 * with addDetByCode and addError first turning a message code into text. hasErrors, hasWarnings
 * and the string getters then read that list back by result kind. The list starts empty, so a
 * fresh result reports no errors or warnings and gives empty strings.
 */
package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class TaskProcessResult {

    private String nome;
    private String observacao;
    private String infoTask;
    /**
     * Keeps insertion order, which is the order getStr joins the lines in.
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
     * Package-private, so outside code can only append through getDetalhes or the add methods; a
     * null list here would make hasErrors and the string getters throw.
     */
    void setDetalhes(List<TaskProcessResultDetalhe> detalhes) {
        this.detalhes = detalhes;
    }

    /**
     * The code may be null, and getStr then prints only the text.
     */
    public void addDet(EnumConstantsTaskResult result, String code, String str) {
        TaskProcessResultDetalhe det = new TaskProcessResultDetalhe(result);
        det.setCodigo(code);
        det.setObservacao(str);
        getDetalhes().add(det);
    }

    public void addDet(EnumConstantsTaskResult result, String str) {
        // Passes a null code, so the detail's line is the bare text with no "code: " prefix.
        addDet(result, null, str);
    }

    /**
     * The detail's text is the code's message with the params filled in; a code the messages lack
     * is kept as the text.
     */
    public void addDetByCode(EnumConstantsTaskResult result, String code, Object... params) {
        addDet(result, code, MessagesBaseMentor.getErrorMsg(code, params));
    }

    /**
     * Tags the looked-up message as an error, so getStrErros lists it as "code: message".
     */
    public void addError(String code, Object... params) {
        addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, code, params);
    }

    /**
     * Returns true at the first error found; an empty list gives false.
     */
    public boolean hasErrors() {
        for (TaskProcessResultDetalhe taskProcessResultDetalhe : detalhes) {
            if (taskProcessResultDetalhe.getResult() == EnumConstantsTaskResult.RESULT_ERRO) {
                return true;
            }
        }
        return false;
    }

    public boolean hasWarnings() {
        return detalhes.stream().anyMatch(d -> d.getResult() == EnumConstantsTaskResult.RESULT_ADVERTENCIA);
    }

    public String getStrErros() {
        return getStr(EnumConstantsTaskResult.RESULT_ERRO);
    }

    public String getStrWarnings() {
        return getStr(EnumConstantsTaskResult.RESULT_ADVERTENCIA);
    }

    /**
     * One line per detail of that result, its code first when it has one.
     */
    private String getStr(EnumConstantsTaskResult result) {
        // Example: details (error, "E1", "bad"), (warning, null, "slow") and (error, null, "x")
        // give "E1: bad\nx" for errors; a kind with no details gives an empty string.
        return detalhes.stream().filter(d -> d.getResult() == result)
                .map(d -> d.getCodigo() == null ? d.getObservacao() : d.getCodigo() + ": " + d.getObservacao())
                .collect(Collectors.joining("\n"));
    }

    /**
     * Free information of the run, kept in its log and handed to the next run.
     */
    public String getInfoTask() {
        return infoTask;
    }

    public void setInfoTask(String infoTask) {
        this.infoTask = infoTask;
    }
}
