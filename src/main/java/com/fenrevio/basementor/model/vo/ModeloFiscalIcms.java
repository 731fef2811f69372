package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The ICMS rule of a fiscal model. tipoAliquotaIcms 2 fixes the rate here, any other takes it from
 * the states (or the product); tipoPercReducaoBaseCalcIcms 2 the base reduction. A modalidadeIcmsSt
 * adds ICMS-ST: the base plus IPI, raised by percMvaIcmsSt percent, at aliquotaIcmsSt, less the
 * ICMS.
 */
@Embeddable
public class ModeloFiscalIcms {

    private Short incidenciaIcms;
    private Short modalidadeIcms;
    private Short modalidadeIcmsSt;
    private Short tipoAliquotaIcms = (short) 0;
    private Double aliquotaIcms;
    private Short tipoPercReducaoBaseCalcIcms = (short) 0;
    private Double reducaoBaseCalcIcms;
    private Double aliquotaIcmsSt;
    private Double percMvaIcmsSt;

    public Short getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public Short getModalidadeIcms() {
        return modalidadeIcms;
    }

    public Short getModalidadeIcmsSt() {
        return modalidadeIcmsSt;
    }

    public void setModalidadeIcmsSt(Short modalidadeIcmsSt) {
        this.modalidadeIcmsSt = modalidadeIcmsSt;
    }

    public Short getTipoAliquotaIcms() {
        return tipoAliquotaIcms;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public Short getTipoPercReducaoBaseCalcIcms() {
        return tipoPercReducaoBaseCalcIcms;
    }

    public Double getReducaoBaseCalcIcms() {
        return reducaoBaseCalcIcms;
    }

    public Double getAliquotaIcmsSt() {
        return aliquotaIcmsSt;
    }

    public void setAliquotaIcmsSt(Double aliquotaIcmsSt) {
        this.aliquotaIcmsSt = aliquotaIcmsSt;
    }

    public Double getPercMvaIcmsSt() {
        return percMvaIcmsSt;
    }

    public void setPercMvaIcmsSt(Double percMvaIcmsSt) {
        this.percMvaIcmsSt = percMvaIcmsSt;
    }
}
