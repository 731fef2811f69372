package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The cancellation event of an own NF-e at the tax authority.
 */
@Entity
public class EvtNFeCancelamento extends EntityBase {

    @ManyToOne
    private NotaFiscalPropria notaFiscalPropria;

    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }
}
