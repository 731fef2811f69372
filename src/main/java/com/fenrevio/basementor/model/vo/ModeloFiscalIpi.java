package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The IPI rule of a fiscal model: incidenciaIpi 1 charges the product's IPI rate.
 */
@Embeddable
public class ModeloFiscalIpi {

    private Short incidenciaIpi = (short) 0;

    public Short getIncidenciaIpi() {
        return incidenciaIpi;
    }

    public void setIncidenciaIpi(Short incidenciaIpi) {
        this.incidenciaIpi = incidenciaIpi;
    }
}
