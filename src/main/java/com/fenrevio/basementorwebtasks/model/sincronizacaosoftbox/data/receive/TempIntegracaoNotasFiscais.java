/*
 * Groups the working data of an invoice integration: the invoices as received, the matching own
 * invoices, the returns to send back, and a status flag. Each list starts empty, so callers can
 * add to it at once without a null check.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;

import java.util.ArrayList;
import java.util.List;

public class TempIntegracaoNotasFiscais {

    private List<PERSNotasFiscais> notasJson = new ArrayList<>();
    private List<NotaFiscalPropria> notasMentor = new ArrayList<>();
    private List<RETAtualizacaoNotasFiscais> retornos = new ArrayList<>();

    /**
     * A Boolean object, so it stays null until set, and unboxing it to a plain boolean before then
     * throws.
     */
    private Boolean status;

    public List<PERSNotasFiscais> getNotasJson() {
        return notasJson;
    }

    public void setNotasJson(List<PERSNotasFiscais> notasJson) {
        this.notasJson = notasJson;
    }

    public List<NotaFiscalPropria> getNotasMentor() {
        return notasMentor;
    }

    public void setNotasMentor(List<NotaFiscalPropria> notasMentor) {
        this.notasMentor = notasMentor;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<RETAtualizacaoNotasFiscais> getRetornos() {
        return retornos;
    }

    public void setRetornos(List<RETAtualizacaoNotasFiscais> retornos) {
        this.retornos = retornos;
    }
}
