package com.fenrevio.basementorservice.helpers.impl.pretabelaprecos;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import org.springframework.stereotype.Component;

/**
 * Completes the prices of the pre price table item given to build: a percentage from its value
 * or the value from its percentage, all on the sale price, and the margin between cost and sale
 * price.
 */
@Component
public class HelperPreTabelaPrecosProduto {

    private final CompCalculosTabelaPreco calculos = new CompCalculosTabelaPreco();
    private PreTabelaPrecoBaseProduto item;

    public HelperPreTabelaPrecosProduto build(PreTabelaPrecoBaseProduto item) {
        this.item = item;
        return this;
    }

    public void calcPercMax() {
        item.setPercMaximo(ToolNumber.calcDifPercentual(item.getVlrMaximo(), item.getValorVenda()));
    }

    public void calcValorMax() {
        item.setVlrMaximo(calculos.calcValorMax(item.getValorVenda(), item.getPercMaximo()));
    }

    public void calcPercMin() {
        item.setPercMinimo(-ToolNumber.calcDifPercentual(item.getVlrMinimo(), item.getValorVenda()));
    }

    public void calcValorMin() {
        item.setVlrMinimo(calculos.calcValorMin(item.getValorVenda(), item.getPercMinimo()));
    }

    public void calcMargemLucro() {
        item.setMargemLucro(-ToolNumber.calcDifPercentual(item.getValorCusto(), item.getValorVenda()));
    }
}
