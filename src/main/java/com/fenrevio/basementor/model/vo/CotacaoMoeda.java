/*
 * Holds a buying and a selling rate of one Moeda for one date. Nothing here enforces a single row
 * per currency and date.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The quotation of a currency in reais on a date: the central bank's buying and selling rates.
 */
@Entity
public class CotacaoMoeda extends EntityBase {

    @ManyToOne
    private Moeda moeda;
    /**
     * DATE drops the time of day on save, so a quotation looked up by day should be compared by
     * date only.
     */
    @Temporal(TemporalType.DATE)
    private Date dataCotacao;
    /**
     * A rate of the currency, unrelated to the CotacaoCompra entity that shares this name.
     */
    private Double cotacaoCompra;
    private Double cotacaoVenda;

    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }

    public Date getDataCotacao() {
        return dataCotacao;
    }

    public void setDataCotacao(Date dataCotacao) {
        this.dataCotacao = dataCotacao;
    }

    public Double getCotacaoCompra() {
        return cotacaoCompra;
    }

    public void setCotacaoCompra(Double cotacaoCompra) {
        this.cotacaoCompra = cotacaoCompra;
    }

    public Double getCotacaoVenda() {
        return cotacaoVenda;
    }

    public void setCotacaoVenda(Double cotacaoVenda) {
        this.cotacaoVenda = cotacaoVenda;
    }
}
