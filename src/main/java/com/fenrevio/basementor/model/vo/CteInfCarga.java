package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The cargo of a CT-e: the total value of the goods.
 */
@Embeddable
public class CteInfCarga {

    private Double valorTotalMercadorias;

    public Double getValorTotalMercadorias() {
        return valorTotalMercadorias;
    }

    public void setValorTotalMercadorias(Double valorTotalMercadorias) {
        this.valorTotalMercadorias = valorTotalMercadorias;
    }
}
