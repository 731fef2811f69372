package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.analiseprecovendaproduto.EnumConstAnalisePrecoVendaProduto;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.PadroesAnaPreco;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sale price analyses. From the product's last cost in the company, the sale price scenario
 * (chosen) is cost / (1 - (taxes + expenses + margin) %), the minimum and maximum scenarios lie
 * the analysis's minimum and maximum percent below and above it. The options of the company are
 * taken but not used by this calculation.
 */
@Service
public class ServiceAnalisePrecoVendaImpl extends ServiceGenericImpl<AnalisePrVendaProd> {

    @Autowired
    private CompEstoque compEstoque;
    private final CompCalculosTabelaPreco calculos = new CompCalculosTabelaPreco();

    public AnalisePrVendaProd calcular(AnalisePrVendaProd ana, Empresa emp, OpcoesFinanceiras opFin, OpcoesFaturamento opFat,
            OpcoesVendas opVendas, OpcoesPCP opPCP) {
        PadroesAnaPreco p = ana.getParametros() != null ? ana.getParametros() : new PadroesAnaPreco();
        Double venda = calculos.calcValorVenda(compEstoque.getUltimoCusto(ana.getProduto(), emp), p.getPercTotalPreco());
        ana.getCenarios().clear();
        ana.getCenarios().add(cenario(EnumConstAnalisePrecoVendaProduto.PRECO_MINIMO, calculos.calcValorMin(venda, p.getPercMinimo()), 0));
        ana.getCenarios().add(cenario(EnumConstAnalisePrecoVendaProduto.PRECO_VENDA, venda, 1));
        ana.getCenarios().add(cenario(EnumConstAnalisePrecoVendaProduto.PRECO_MAXIMO, calculos.calcValorMax(venda, p.getPercMaximo()), 0));
        return ana;
    }

    private static AnalisePrVendaProdCen cenario(EnumConstAnalisePrecoVendaProduto tipo, Double resultado, int escolhido) {
        return new AnalisePrVendaProdCen(tipo.getValue(), resultado, (short) escolhido);
    }

    /**
     * Gives each item without an analysis one with the table's defaults and tolerances (missing
     * tolerances as 0); atualizaParametros gives them to the existing analyses too. Then
     * calculates each.
     */
    public void calcular(PadroesAnaPreco padroes, List<TabelaPrecoBaseProduto> itens, Empresa emp, OpcoesFinanceiras opFin,
            OpcoesFaturamento opFat, OpcoesVendas opVendas, Double tolAbaixo, Double tolAcima, boolean atualizaParametros, OpcoesPCP opPCP) {
        for (TabelaPrecoBaseProduto item : itens) {
            AnalisePrVendaProd ana = item.getAnalisePrecoVendaProd();
            if (ana == null || atualizaParametros) {
                if (ana == null) {
                    ana = new AnalisePrVendaProd();
                    ana.setProduto(item.getProduto());
                    item.setAnalisePrecoVendaProd(ana);
                }
                ana.setParametros(new PadroesAnaPreco(padroes));
                ana.setToleranciaPrecoAbaixo(tolAbaixo != null ? tolAbaixo : 0.0);
                ana.setToleranciaPrecoAcima(tolAcima != null ? tolAcima : 0.0);
            }
            calcular(ana, emp, opFin, opFat, opVendas, opPCP);
        }
    }
}
