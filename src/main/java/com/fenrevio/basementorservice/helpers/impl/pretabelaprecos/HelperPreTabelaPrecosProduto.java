package com.fenrevio.basementorservice.helpers.impl.pretabelaprecos;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import org.springframework.stereotype.Component;

/**
 * Completes the prices of the pre price table item given to build: a percentage from its value
 * or the value from its percentage, all on the sale price, and the margin between cost and sale
 * price. The item is kept per thread, so that runs of two tasks at once each compute on their
 * own.
 */
@Component
public class HelperPreTabelaPrecosProduto {

    private final CompCalculosTabelaPreco calculos = new CompCalculosTabelaPreco();
    private final ThreadLocal<PreTabelaPrecoBaseProduto> itemDaExecucao = new ThreadLocal<>();

    public HelperPreTabelaPrecosProduto build(PreTabelaPrecoBaseProduto item) {
        itemDaExecucao.set(item);
        return this;
    }

    public void calcPercMax() {
        PreTabelaPrecoBaseProduto item = itemDaExecucao.get();
        item.setPercMaximo(ToolNumber.calcDifPercentual(item.getVlrMaximo(), item.getValorVenda()));
    }

    public void calcValorMax() {
        PreTabelaPrecoBaseProduto item = itemDaExecucao.get();
        item.setVlrMaximo(calculos.calcValorMax(item.getValorVenda(), item.getPercMaximo()));
    }

    public void calcPercMin() {
        PreTabelaPrecoBaseProduto item = itemDaExecucao.get();
        item.setPercMinimo(-ToolNumber.calcDifPercentual(item.getVlrMinimo(), item.getValorVenda()));
    }

    public void calcValorMin() {
        PreTabelaPrecoBaseProduto item = itemDaExecucao.get();
        item.setVlrMinimo(calculos.calcValorMin(item.getValorVenda(), item.getPercMinimo()));
    }

    public void calcMargemLucro() {
        PreTabelaPrecoBaseProduto item = itemDaExecucao.get();
        item.setMargemLucro(-ToolNumber.calcDifPercentual(item.getValorCusto(), item.getValorVenda()));
    }
}
