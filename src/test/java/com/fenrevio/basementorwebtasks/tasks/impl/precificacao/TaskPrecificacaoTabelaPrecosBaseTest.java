/*
 * Checks the pricing job on one base price table. It must save three scenarios per product, mark
 * the middle one as chosen, and put into a pre-table only the product priced outside the
 * tolerance. The fields empresa and tabela are shared between item and the test, so the table is
 * saved before item is called.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.precificacao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementor.model.vo.PadroesAnaPreco;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TaskPrecificacaoTabelaPrecosBaseTest {

    private final Empresa empresa = new Empresa();
    private final TabelaPrecoBase tabela = new TabelaPrecoBase();

    /**
     * A product bought at the unit cost given, priced at valorVenda in the table.
     */
    private TabelaPrecoBaseProduto item(double custo, double valorVenda) {
        Produto p = new Produto();
        MovimentoEstoque compra = new MovimentoEstoque();
        compra.setEmpresa(empresa);
        compra.setProduto(p);
        compra.setDataMovimento(new Date());
        // A purchase of 4 units at a total of 4 × custo gives a unit cost of custo. For example,
        // item(15, 20) records 60 over 4 units, which is 15.0, the valorCusto expected in the
        // pre-table.
        compra.setQuantidade(4.0);
        compra.setValor(4 * custo);
        TabelaPrecoBaseProduto item = new TabelaPrecoBaseProduto();
        item.setTabelaPrecoBase(tabela);
        item.setProduto(p);
        item.setAtivo((short) 1);
        item.setValorVenda(valorVenda);
        TestSupport.save(p, compra, item);
        return item;
    }

    /**
     * Taxes, expenses and margin of 50% make the price twice the cost: 20.00 for the first product
     * (2.4% under its price, inside the 5% tolerance), 30.00 for the second (50% over it).
     */
    @Test
    void theScenariosAreSavedAndThePreTableHoldsTheProductOutsideTheTolerance() throws Exception {
        PadroesAnaPreco padroes = new PadroesAnaPreco();
        padroes.setPercImpostos(10.0);
        padroes.setPercDespesas(10.0);
        padroes.setPercMargemLucro(30.0);
        // These two percentages give the other scenarios. Cost 10 gives a chosen price of 20.00,
        // which becomes 19.00 at 5% down and 22.00 at 10% up; cost 15 gives 28.50 and 33.00 around
        // 30.00.
        padroes.setPercMinimo(5.0);
        padroes.setPercMaximo(10.0);
        tabela.setEmpresa(empresa);
        tabela.setPadroesAnaPreco(padroes);
        tabela.setToleranciaPrecoAbaixo(5.0);
        tabela.setToleranciaPrecoAcima(5.0);
        TestSupport.save(empresa, tabela);
        TabelaPrecoBaseProduto dentro = item(10, 20.5);
        TabelaPrecoBaseProduto fora = item(15, 20);

        // Every flag is the string "1", and the table is passed by its identifier.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskPrecificacaoTabelaPrecosBase.class,
                "TABELAS_PRECO_ANALISES", String.valueOf(tabela.getIdentificador()), "TIPO_CALC_PRECIFICACAO", "1",
                "CRIAR_ANALISE_SENAO_EXISTIR", "1", "CRIAR_PRE_TAB_PRECOS", "1"));

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao());
        // The checks run inside a transaction. inTx takes a function that returns a value, hence
        // the return null at the end.
        TestSupport.inTx(s -> {
            assertEquals("[0:19.0, 1:20.0*, 2:22.0]", cenarios(s.get(TabelaPrecoBaseProduto.class, dentro.getIdentificador())));
            assertEquals("[0:28.5, 1:30.0*, 2:33.0]", cenarios(s.get(TabelaPrecoBaseProduto.class, fora.getIdentificador())));
            // uniqueResult expects at most one link from a pre-table to this table, so the run
            // must create exactly one.
            PreTabelaPrecoBaseTabBaseVinc vinc = s.createQuery("from PreTabelaPrecoBaseTabBaseVinc v where v.tabelaVinculada = :t",
                    PreTabelaPrecoBaseTabBaseVinc.class).setParameter("t", tabela).uniqueResult();
            List<PreTabelaPrecoBaseProduto> propostos = vinc.getPreTabelaPrecoBase().getProdutos();
            assertEquals(1, propostos.size());
            assertEquals(fora, propostos.get(0).getTabelaPrecoBaseProduto());
            assertEquals(30.0, propostos.get(0).getValorVenda());
            assertEquals(15.0, propostos.get(0).getValorCusto());
            return null;
        });
    }

    /**
     * The scenarios as tipoAnalise:price, the chosen one marked with *.
     */
    private static String cenarios(TabelaPrecoBaseProduto item) {
        // Each result is rounded to two places, so 19.0000001 prints as 19.0 and small floating
        // errors do not break the string compare. The list's toString adds the brackets and the ",
        // " separators.
        return item.getAnalisePrecoVendaProd().getCenarios().stream()
                .map(c -> c.getTipoAnalise() + ":" + Math.round(c.getResultado() * 100) / 100.0
                        + (c.getCenarioEscolhido() == 1 ? "*" : ""))
                .collect(Collectors.toList()).toString();
    }
}
