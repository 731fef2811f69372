/*
 * Recomputes sale prices for the products of price tables, and either writes the new values
 * straight onto the table items or gathers them as proposals in an automatic pre-table. The public
 * analisarGerarPrecificacao picks the tables and loads each table's company options. For every
 * product it first caches the product's cost per product and company, then prices it either from
 * sale-price analysis scenarios or from cost plus margin. A price that moves past its tolerance is
 * applied or proposed, and a detail line is added to the task result. The cost cache is shared by
 * all tables of one run, while proposals are collected per table and saved before that table.
 */
package com.fenrevio.basementorwebtasks.service.impl.precificacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.analiseprecovendaproduto.EnumConstAnalisePrecoVendaProduto;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBase;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementorservice.helpers.impl.pretabelaprecos.HelperPreTabelaPrecosProduto;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.ServiceAnalisePrecoVendaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvendas.ServiceOpcoesVendasImpl;
import com.fenrevio.basementorservice.service.impl.pretabelaprecobase.ServicePreTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.impl.pretabelaprecobase.ServicePreTabelaPrecoBaseVincImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants.EnumConstTipoCustoProd;
import com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants.EnumConstTipoPrecificacao;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that runs the pricing task; all state for a run travels through method arguments,
 * and only the injected collaborators and the calculator below live on the instance.
 */
@Service
public class ServiceTaskPrecificacao extends ServiceGenericImpl {

    @Autowired
    ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase;
    @Autowired
    ServicePreTabelaPrecoBaseVincImpl servicePreTabelaPrecoBaseVincImpl;
    @Autowired
    ServicePreTabelaPrecoBaseImpl servicePreTabelaPrecoBase;
    @Autowired
    ServiceAnalisePrecoVendaImpl serviceAnalisePrecoVenda;
    @Autowired
    CompEstoque compEstoque;
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceirasImpl;
    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamentoImpl;
    @Autowired
    ServiceOpcoesVendasImpl serviceOpcoesVendasImpl;
    @Autowired
    ServiceOpcoesPCPImpl serviceOpcoesPCPImpl;
    /**
     * In atualizarCriarPreTabPreco, its calc methods take no argument and are only called right
     * after build, so that call order must be kept.
     */
    @Autowired
    HelperPreTabelaPrecosProduto helperPreTabPreco;

    /**
     * Created directly rather than injected, and shared by every call of this service; only
     * calcularPrecificacaoSimples uses it.
     */
    CompCalculosTabelaPreco compCalcTabPreco = new CompCalculosTabelaPreco();

    public void analisarGerarPrecificacao(
            TaskProcessResult result,
            EnumConstTipoPrecificacao tipoPrecificacao,
            EnumConstantsMentorSimNao criarAnaliseCustoSenaoExistir,
            EnumConstantsMentorSimNao atualizarAnaliseConfPadroes,
            EnumConstantsMentorSimNao analisarPrecosVendaCenarios,
            EnumConstantsMentorSimNao criarPreTabPrecosAuto,
            EnumConstantsMentorSimNao pesquisarTodasEmpresas,
            EnumConstTipoCustoProd tipAnalisePRMedioUltCusto,
            String tabelasPreco,
            Date dataBaseUltCusto,
            Short nrCasasArredondamento,
            Double percToleranciaGeral

    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        // A missing rounding setting falls back to two decimal places for every rounded value in
        // the run.
        if (nrCasasArredondamento == null) nrCasasArredondamento = 2;
        // An empty or missing id list means every active table is processed.
        List<TabelaPrecoBase> tabelas = getTabelas(tabelasPreco);
        // Cost cache keyed by product and company; because it outlives a single table, a product
        // listed in two tables of the same company has its cost loaded once.
        HashMap<String, Double> cache = new HashMap<>();
        for (TabelaPrecoBase tabela : tabelas) {
            // Options are looked up again for each table, even when consecutive tables belong to
            // the same company.
            OpcoesFinanceiras opFinanceiras = serviceOpcoesFinanceirasImpl.findByEmpresa(tabela.getEmpresa());
            OpcoesFaturamento opFaturamento = serviceOpcoesFaturamentoImpl.findByEmpresa(tabela.getEmpresa());
            OpcoesVendas opVendas = serviceOpcoesVendasImpl.findByEmpresa(tabela.getEmpresa());
            OpcoesPCP opcoesPCP = serviceOpcoesPCPImpl.getByEmpresa(tabela.getEmpresa());
            // A fresh list per table, so pre-table proposals never mix products from different
            // tables.
            List<PreTabelaPrecoBaseProduto> itens = new LinkedList<>();
            analisarGerarPrecificacao(
                    result,
                    tipoPrecificacao,
                    criarAnaliseCustoSenaoExistir,
                    atualizarAnaliseConfPadroes,
                    criarPreTabPrecosAuto,
                    pesquisarTodasEmpresas,
                    tipAnalisePRMedioUltCusto,
                    tabela,
                    cache,
                    itens,
                    opFinanceiras,
                    opFaturamento,
                    opVendas,
                    opcoesPCP,
                    dataBaseUltCusto,
                    nrCasasArredondamento,
                    percToleranciaGeral
            );
            // Proposals are stored first; salvarPreTabPreco does nothing when the list is empty,
            // that is, when prices were written directly or nothing changed.
            salvarPreTabPreco(itens, tabela);
            // Saving the table persists direct price changes and any analysis attached in
            // atualizarCenarios.
            serviceTabelaPrecoBase.saveOrUpdate(tabela);
        }
    }

    /**
     * Resolves the comma-style id list through ToolString.splitString and skips ids that load
     * nothing; an id listed twice is loaded and processed twice.
     */
    private List<TabelaPrecoBase> getTabelas(String tabelasPreco) {
        if (ToolMethods.isStrWithData(tabelasPreco)) {
            String[] ids = ToolString.splitString(tabelasPreco);
            List<TabelaPrecoBase> tabelas = new LinkedList<>();
            for (String idTabela : ids) {
                TabelaPrecoBase t = serviceTabelaPrecoBase.get(idTabela);
                if (t != null) {
                    tabelas.add(t);
                }
            }
            return tabelas;
        }
        return serviceTabelaPrecoBase.getAllTabelasAtivas();
    }

    /**
     * Per-table loop over products; the cost must be cached before pricing because both pricing
     * paths read the cost only from the cache and stop when it has no value.
     */
    private void analisarGerarPrecificacao(
            TaskProcessResult result,
            EnumConstTipoPrecificacao tipoPrecificacao,
            EnumConstantsMentorSimNao criarAnaliseCustoSenaoExistir,
            EnumConstantsMentorSimNao atualizarAnaliseConfPadroes,
            EnumConstantsMentorSimNao criarPreTabPrecosAuto,
            EnumConstantsMentorSimNao pesquisarTodasEmpresas,
            EnumConstTipoCustoProd tipAnalisePRMedioUltCusto,
            TabelaPrecoBase tabela,
            HashMap<String, Double> cacheCustoProduto,
            List<PreTabelaPrecoBaseProduto> itens,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP,
            Date dataBaseUltCusto,
            Short nrCasasArredondamento,
            Double percToleranciaGeral
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        for (TabelaPrecoBaseProduto tabProduto : tabela.getProdutos()) {
            criarCacheValorCustoItens(pesquisarTodasEmpresas, tipAnalisePRMedioUltCusto, tabela, tabProduto, cacheCustoProduto, dataBaseUltCusto);
            calcularPrecificacao(result, tabProduto, tipoPrecificacao, tabela, itens, criarAnaliseCustoSenaoExistir, atualizarAnaliseConfPadroes, criarPreTabPrecosAuto, tabela.getEmpresa(), opFinanceiras, opFaturamento, opVendas, opcoesPCP, cacheCustoProduto, nrCasasArredondamento, percToleranciaGeral);
        }
    }

    /**
     * Chooses the pricing path. BASEADA_CENARIOS uses the product's sale-price analysis, and any
     * other type uses cost times margin with the general tolerance.
     */
    private void calcularPrecificacao(
            TaskProcessResult result,
            TabelaPrecoBaseProduto tabProduto,
            EnumConstTipoPrecificacao tipoPrecificacao,
            TabelaPrecoBase tabela,
            List<PreTabelaPrecoBaseProduto> itens,
            EnumConstantsMentorSimNao criarAnaliseCustoSenaoExistir,
            EnumConstantsMentorSimNao atualizarAnaliseConfPadroes,
            EnumConstantsMentorSimNao criarPreTabPrecosAuto,
            Empresa empresa,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP,
            HashMap<String, Double> cache,
            Short nrCasasArredondamento,
            Double percToleranciaGeral
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        if (ToolMethods.isEquals(EnumConstTipoPrecificacao.BASEADA_CENARIOS, tipoPrecificacao)) {
            // The table's own company is passed here rather than the empresa argument, which holds
            // the same value when called from analisarGerarPrecificacao.
            atualizarCenarios(result, tabProduto, cache, tabela, itens, criarAnaliseCustoSenaoExistir, atualizarAnaliseConfPadroes, criarPreTabPrecosAuto, tabela.getEmpresa(), opFinanceiras, opFaturamento, opVendas, opcoesPCP, nrCasasArredondamento, percToleranciaGeral);
        } else {
            calcularPrecificacaoSimples(result, tabProduto, tabela, itens, criarPreTabPrecosAuto, cache, nrCasasArredondamento, percToleranciaGeral);
        }
    }

    /**
     * Adapter that takes the company from the table.
     */
    private void criarCacheValorCustoItens(
            EnumConstantsMentorSimNao pesquisarTodasEmpresas,
            EnumConstTipoCustoProd tipAnalisePRMedioUltCusto,
            TabelaPrecoBase tabela,
            TabelaPrecoBaseProduto tabProduto,
            HashMap<String, Double> cache,
            Date dataBaseUltCusto
    ) {
        criarCacheValorCustoItens(tabProduto, tabela.getEmpresa(), pesquisarTodasEmpresas, tipAnalisePRMedioUltCusto, cache, dataBaseUltCusto);
    }

    private void criarCacheValorCustoItens(
            TabelaPrecoBaseProduto tabProduto,
            Empresa empresa,
            EnumConstantsMentorSimNao pesquisarTodasEmpresas,
            EnumConstTipoCustoProd tipAnalisePRMedioUltCusto,
            HashMap<String, Double> cache,
            Date dataBaseUltCusto
    ) {
        // Inactive table products get no cache entry from this call, so their pricing step finds
        // nothing unless another table of the same company already cached that product.
        if (!ToolMethods.isAffirmative(tabProduto.getAtivo()))
            return;

        // With no cost type chosen, nothing is cached and no product can be priced in this run.
        if (tipAnalisePRMedioUltCusto == null) return;
        // Key example: product 12 of company 3 gives "12-3".
        String key = getKey(tabProduto.getProduto(), empresa);
        // A cached 0.0 is not null, so a product with no known cost is looked up only once per
        // run.
        Double valor = cache.get(key);
        if (valor == null) {
            valor = carregarValorCusto(tipAnalisePRMedioUltCusto, pesquisarTodasEmpresas, tabProduto.getProduto(), empresa, dataBaseUltCusto);
            cache.put(key, valor);
        }
    }

    /**
     * String.valueOf turns a null identifier into the text "null", so such keys still build
     * without an exception.
     */
    private String getKey(Produto produto, Empresa empresa) {
        return ((String.valueOf(produto.getIdentificador())) + "-" + (String.valueOf(empresa.getIdentificador())));
    }

    /**
     * Returns average stock cost for the product in the company when CUSTO_MEDIO is chosen;
     * otherwise returns last cost, across every company when pesquisarTodasEmpresas is SIM and for
     * the given company when it is not.
     */
    private Double carregarValorCusto(
            EnumConstTipoCustoProd tipAnalisePRMedioUltCusto,
            EnumConstantsMentorSimNao pesquisarTodasEmpresas,
            Produto produto,
            Empresa empresa,
            Date dataBaseUltCusto
    ) {
        Double valor = 0.0;
        if (tipAnalisePRMedioUltCusto == EnumConstTipoCustoProd.CUSTO_MEDIO) {
            valor = compEstoque.getCustoMedioEstoque(produto, empresa);
        } else {
            if (ToolMethods.isEquals(pesquisarTodasEmpresas, EnumConstantsMentorSimNao.SIM)) {
                valor = compEstoque.getUltimoCusto(produto);
            } else {
                if (dataBaseUltCusto != null) {
                    valor = compEstoque.getUltimoCusto(produto, empresa);
                } else {
                    valor = compEstoque.getUltimoCusto(produto, empresa);
                }
            }
        }
        // A missing cost becomes 0.0 so the cache always stores a value for the key.
        return valor != null ? valor : 0.0;
    }

    /**
     * Scenario pricing for one product. It optionally creates an analysis from the table defaults,
     * optionally refreshes an existing one, recalculates its scenarios, and then compares the
     * chosen price with the current one.
     */
    private void atualizarCenarios(
            TaskProcessResult result,
            TabelaPrecoBaseProduto tabProduto,
            HashMap<String, Double> cache,
            TabelaPrecoBase tab,
            List<PreTabelaPrecoBaseProduto> itens,
            EnumConstantsMentorSimNao criarAnaliseCustoSenaoExistir,
            EnumConstantsMentorSimNao atualizarAnaliseConfPadroes,
            EnumConstantsMentorSimNao criarPreTabPrecosAuto,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP,
            Short nrCasasArredondamento,
            Double percToleranciaGeral
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        // The creation call passes false, so a brand new analysis is not also handled as a
        // parameter refresh; when atualizarAnaliseConfPadroes is SIM, a second call with true
        // follows anyway.
        if (tabProduto.getAnalisePrecoVendaProd() == null
                && ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM, criarAnaliseCustoSenaoExistir)) {
            criarAnalisePrecoVenda(tabProduto, tab, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP, false);
        }
        // Checked again because creation runs only when the flag is SIM, and its result comes only
        // through tabProduto.
        if (tabProduto.getAnalisePrecoVendaProd() == null) {
            return;
        }
        if (ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM, atualizarAnaliseConfPadroes)) {
            criarAnalisePrecoVenda(tabProduto, tab, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP, true);
        }
        AnalisePrVendaProd ana = tabProduto.getAnalisePrecoVendaProd();
        // The recalculated analysis is used directly for the comparison and only afterwards
        // written back, so the item ends up holding the recalculated instance.
        ana = serviceAnalisePrecoVenda.calcular(ana, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        analisarCriarPreItem(result, tabProduto, tab, cache, criarPreTabPrecosAuto, itens, ana, nrCasasArredondamento, percToleranciaGeral);
        tabProduto.setAnalisePrecoVendaProd(ana);
    }

    /**
     * Reads minimum, maximum and chosen sale price from the analysis scenarios, rounds them, and
     * acts only when the chosen price differs enough from the item's current sale value.
     */
    private void analisarCriarPreItem(
            TaskProcessResult result,
            TabelaPrecoBaseProduto tabProduto,
            TabelaPrecoBase tabBase,
            HashMap<String, Double> cache,
            EnumConstantsMentorSimNao criarPreTabPrecosAuto,
            List<PreTabelaPrecoBaseProduto> itens,
            AnalisePrVendaProd ana,
            Short nrCasasArredondamento,
            Double percToleranciaGeral
    ) {
        Double vlrMin = null;
        Double vlr = null;
        Double vlrMax = null;
        // Stops when the cache holds no usable cost, so no proposal or direct change is made
        // without a cost to record.
        Double valorCusto = cache.get(getKey(tabProduto.getProduto(), tabBase.getEmpresa()));
        if (!ToolMethods.isWithData(valorCusto)) {
            return;
        }
        // When several scenarios share a type, the last one in the list wins. A scenario with no
        // type but marked as chosen counts as the sale price; if none is chosen, vlr stays null.
        for (AnalisePrVendaProdCen cenario : ana.getCenarios()) {
            if (ToolMethods.isEquals(cenario.getTipoAnalise(), EnumConstAnalisePrecoVendaProduto.PRECO_MINIMO.getValue())) {
                vlrMin = cenario.getResultado();
            } else if (ToolMethods.isEquals(cenario.getTipoAnalise(), EnumConstAnalisePrecoVendaProduto.PRECO_MAXIMO.getValue())) {
                vlrMax = cenario.getResultado();
            } else if (
                    (ToolMethods.isEquals(cenario.getTipoAnalise(), EnumConstAnalisePrecoVendaProduto.PRECO_VENDA.getValue())
                            && ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM.value,cenario.getCenarioEscolhido()
                    )
                    ) || (cenario.getTipoAnalise() == null  && ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM.value,cenario.getCenarioEscolhido())   )
            ) {
                vlr = cenario.getResultado();
            }
        }
        vlr = ToolFormatter.arrredondarNumero(vlr, nrCasasArredondamento);
        vlrMin = ToolFormatter.arrredondarNumero(vlrMin, nrCasasArredondamento);
        vlrMax = ToolFormatter.arrredondarNumero(vlrMax, nrCasasArredondamento);
        // Example with lower tolerance 5 and upper 10: difPerc 3 passes both checks and returns;
        // difPerc -7 gives 7 > 5 and acts; difPerc 12 exceeds both tolerances and acts.
        double difPerc = ToolNumber.calcPercentual(tabProduto.getValorVenda(), vlr);
        boolean criarDevVlrMin = Math.abs(difPerc) > ana.getToleranciaPrecoAbaixo();
        boolean criarDevVlrMax = difPerc > ana.getToleranciaPrecoAcima();
        if (!criarDevVlrMax && !criarDevVlrMin) {
            return;
        }
        // Enum constants are singletons, so the identity check matches SIM exactly.
        if (criarPreTabPrecosAuto == EnumConstantsMentorSimNao.SIM) {
            atualizarCriarPreTabPreco(result, valorCusto, vlrMin, vlr, vlrMax, tabProduto, itens);
        } else {
            atualizarTabDiretamente(result, valorCusto, vlrMin, vlr, vlrMax, tabProduto);
        }
    }

    /**
     * Runs the analysis service on a one-item list with the table's default analysis settings and
     * price tolerances. Its return value is ignored, so the effect must come through the objects
     * passed in; the boolean marks whether existing parameters are to be refreshed.
     */
    private void criarAnalisePrecoVenda(
            TabelaPrecoBaseProduto tabProduto,
            TabelaPrecoBase tabBase,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP,
            boolean atualizaParametros
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {

        serviceAnalisePrecoVenda.calcular(
                tabBase.getPadroesAnaPreco(),
                ToolMethods.toList(tabProduto),
                emp,
                opFinanceiras,
                opFaturamento,
                opVendas,
                tabBase.getToleranciaPrecoAbaixo(),
                tabBase.getToleranciaPrecoAcima(),
                atualizaParametros,
                opcoesPCP
        );

    }

    /**
     * Simple pricing: sale price from cached cost and the item's margin, then minimum and maximum
     * derived from that already rounded sale price by the item's percentages, each rounded again.
     */
    private void calcularPrecificacaoSimples(TaskProcessResult result, TabelaPrecoBaseProduto tabProduto, TabelaPrecoBase tabela, List<PreTabelaPrecoBaseProduto> itens,
                                             EnumConstantsMentorSimNao criarPreTabPrecosAuto, HashMap<String, Double> cache, Short nrCasasArredondamento, Double percToleranciaGeral) {
        Double valorCusto = cache.get(getKey(tabProduto.getProduto(), tabela.getEmpresa()));
        if (!ToolMethods.isWithData(valorCusto)) {
            return;
        }
        Double vlrVenda = ToolFormatter.arrredondarNumero(compCalcTabPreco.calcValorVenda(valorCusto, tabProduto.getMargemLucro()), nrCasasArredondamento);
        Double vlrMin = ToolFormatter.arrredondarNumero(compCalcTabPreco.calcValorMin(vlrVenda, tabProduto.getPercMinimo()), nrCasasArredondamento);
        Double vlrMax = ToolFormatter.arrredondarNumero(compCalcTabPreco.calcValorMax(vlrVenda, tabProduto.getPercMaximo()), nrCasasArredondamento);
        // Example with percToleranciaGeral 5: a difference of -6 gives 6 > 5, so the item is
        // updated or proposed; a difference of 4 leaves it unchanged. The absolute value makes
        // rises and drops count alike.
        Double dif = ToolNumber.calcDifPercentual(vlrVenda, tabProduto.getValorVenda());
        if (Math.abs(dif) > percToleranciaGeral) {
            if (ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM, criarPreTabPrecosAuto)) {
                atualizarCriarPreTabPreco(result, valorCusto, vlrMin, vlrVenda, vlrMax, tabProduto, itens);
            } else {
                atualizarTabDiretamente(result, valorCusto, vlrMin, vlrVenda, vlrMax, tabProduto);
            }
        }
    }

    /**
     * Writes new values onto the table item itself. The old cost and sale value are copied into
     * the anterior fields before being overwritten, so the message shows old and new prices; the
     * change is stored when the table is saved.
     */
    private void atualizarTabDiretamente(TaskProcessResult result, Double valorCusto, Double vlrMin, Double vlr, Double vlrMax, TabelaPrecoBaseProduto tabProduto) {
        tabProduto.setValorCustoAnterior(tabProduto.getValorCusto());
        tabProduto.setValorCusto(valorCusto);
        tabProduto.setValorVendaAnterior(tabProduto.getValorVenda());
        tabProduto.setValorVenda(vlr);
        tabProduto.setValorMinimo(vlrMin);
        tabProduto.setValorMaximo(vlrMax);
        addMessage(result, tabProduto.getProduto(), tabProduto.getValorVendaAnterior(), tabProduto.getValorVenda());
    }

    /**
     * Builds a proposal without touching the table item; the item keeps its current cost and sale
     * value, which are copied as the previous values. Nothing is added when no sale price was
     * found.
     */
    private void atualizarCriarPreTabPreco(TaskProcessResult result, Double valorCusto, Double vlrMin, Double vlr, Double vlrMax, TabelaPrecoBaseProduto tabProduto, List<PreTabelaPrecoBaseProduto> itens) {
        if (vlr == null) {
            return;
        }
        PreTabelaPrecoBaseProduto preTab = new PreTabelaPrecoBaseProduto();
        preTab.setMargemLucro(tabProduto.getMargemLucro());
        preTab.setPercComissaoPadrao(tabProduto.getPercComissaoPadrao());
        preTab.setValorVendaAnt(tabProduto.getValorVenda());
        preTab.setProduto(tabProduto.getProduto());
        preTab.setTabelaPrecoBaseProduto(tabProduto);
        preTab.setValorCusto(valorCusto);
        preTab.setValorCustoAnt(tabProduto.getValorCusto());
        preTab.setValorVendaAnt(tabProduto.getValorVenda());
        preTab.setValorVenda(vlr);
        helperPreTabPreco.build(preTab);
        // An explicit maximum is kept and its percentage derived; without one, the maximum value
        // is derived by the helper instead. The minimum follows the same rule.
        if (vlrMax != null) {
            preTab.setVlrMaximo(vlrMax);
            helperPreTabPreco.calcPercMax();
        } else {
            helperPreTabPreco.calcValorMax();
        }

        if (vlrMin != null) {
            preTab.setVlrMinimo(vlrMin);
            helperPreTabPreco.calcPercMin();
        } else {
            helperPreTabPreco.calcValorMin();
        }
        // Margin is recalculated last, after sale, minimum and maximum are set on the proposal.
        helperPreTabPreco.calcMargemLucro();
        addMessage(result, tabProduto.getProduto(), preTab.getValorVendaAnt(), preTab.getValorVenda());
        // Collected for salvarPreTabPreco, which runs once per table after all its products.
        itens.add(preTab);
    }

    /**
     * Adds a success detail saying the product's value changed notably, with the product's string
     * form and both prices written to six decimals.
     */
    private void addMessage(TaskProcessResult result, Produto produto, Double vlrAnt, Double vlrAtual) {
        result.addDet(EnumConstantsTaskResult.RESULT_OK
                , "Valor do produto sofreu alterações relevantes: "
                + produto
                + " de " + ToolFormatter.formataNumero(vlrAnt, 6)
                + " para " + ToolFormatter.formataNumero(vlrAtual, 6)
        );
    }

    /**
     * Stores a table's proposals in the pre-table linked to it. The link comes from
     * getPreTabelaGeradaAutoNaoVinc; when none is found, a new pre-table for the table's company
     * is created with a link that marks this table as reference.
     */
    private void salvarPreTabPreco(List<PreTabelaPrecoBaseProduto> itens, TabelaPrecoBase tabBase) {
        if (itens.isEmpty()) {
            return;
        }

        PreTabelaPrecoBaseTabBaseVinc vinc = servicePreTabelaPrecoBaseVincImpl.getPreTabelaGeradaAutoNaoVinc(tabBase);
        PreTabelaPrecoBase pre = null;
        if (vinc == null) {
            pre = new PreTabelaPrecoBase();
            pre.setDataCadastro(new Date());
            pre.setDescricao("Tabela Automatica - Modulo Precificacao Autonomo");
            pre.setEmpresa(tabBase.getEmpresa());

            vinc = new PreTabelaPrecoBaseTabBaseVinc();
            vinc.setPreTabelaPrecoBase(pre);
            vinc.setTabReferencia(EnumConstantsMentorSimNao.SIM.value);
            vinc.setTabelaVinculada(tabBase);

            pre.getTabelasVinculadas().add(vinc);
        } else {
            pre = vinc.getPreTabelaPrecoBase();
        }
        // The generation timestamp is refreshed on every save, whether the pre-table is new or
        // reused.
        pre.setDataHoraGerAuto(new Date());

        for (PreTabelaPrecoBaseProduto item : itens) {
            // Compares by table product, so a new proposal replaces an earlier one for the same
            // item; only the first match is removed.
            Optional<PreTabelaPrecoBaseProduto> found = pre.getProdutos().stream().filter(i -> ToolMethods.isEquals(i.getTabelaPrecoBaseProduto(), item.getTabelaPrecoBaseProduto())).findFirst();

            if (found.isPresent()) {
                pre.getProdutos().remove(found.get());
            }

            // Each item gets its back reference before being added, so the pre-table and its
            // products point at each other when saved.
            item.setPreTabelaPrecoBase(pre);
        }
        pre.getProdutos().addAll(itens);
        servicePreTabelaPrecoBase.saveOrUpdate(pre);
    }

}
