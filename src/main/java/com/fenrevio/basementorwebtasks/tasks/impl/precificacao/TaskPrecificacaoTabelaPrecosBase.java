/*
 * Builds the pricing run's settings from string task parameters and hands them all to the pricing
 * service in one call. Each setting starts from a default and is overwritten only when its
 * parameter is non-blank. Yes/no flags go through EnumConstantsMentorSimNao, and the cost type and
 * calculation type go through the numeric-code lookups in the enums below. The date, decimal
 * places and tolerance are parsed directly.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.precificacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorwebtasks.service.impl.precificacao.ServiceTaskPrecificacao;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;
import com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants.EnumConstTipoCustoProd;
import com.fenrevio.basementorwebtasks.tasks.impl.precificacao.constants.EnumConstTipoPrecificacao;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskPrecificacaoTabelaPrecosBase extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            ServiceTaskPrecificacao service = getBean(ServiceTaskPrecificacao.class);
            String analisarPrecosVendaCenariosStr = getStringParam("ATUALIZAR_VALORES_CENARIOS");
            String criarPreTabPrecosConfAnaliseStr = getStringParam("CRIAR_PRE_TAB_PRECOS");
            String pesquisarUltCustoTodasEmpStr = getStringParam("PESQUISAR_ULT_CUSTO_TODAS_EMPRESAS");
            String tipoAnaliseCustoMedioUltimoStr = getStringParam("TIPO_ANALISE_CUSTO_ULTIMO_MEDIO");
            String criarAnaliseCustoSenaoExistirStr = getStringParam("CRIAR_ANALISE_SENAO_EXISTIR");
            String atualizarAnaliseConfPadroesStr = getStringParam("ATUALIZAR_ANALISE_CONF_PADROES");
            // The price-table list has no default and is passed to the service exactly as read,
            // including when it is blank or null.
            String tabelasPreco = getStringParam("TABELAS_PRECO_ANALISES");
            String nrCasasArredondamentoStr = getStringParam("NR_CASAS_ARREDONDAMENTO");
            String tipoCalcPrecificacaoStr = getStringParam("TIPO_CALC_PRECIFICACAO");
            String dataBaseUltCustoStr = getStringParam("DATA_BASE_ULT_CUSTO");
            String percToleranciaGeralStr = getStringParam("PERC_TOLERANCIA_GERAL");

            // Defaults used when a parameter is blank: every flag is NAO, cost type is last cost,
            // calculation is the simplified margin-based one, and no base date or rounding is set.
            EnumConstantsMentorSimNao analisarPrecosVendaCenarios = EnumConstantsMentorSimNao.NAO;
            EnumConstantsMentorSimNao criarPreTabelaPrecos = EnumConstantsMentorSimNao.NAO;
            EnumConstantsMentorSimNao pesquisarUltCustoTodasEmp = EnumConstantsMentorSimNao.NAO;
            EnumConstantsMentorSimNao criarAnaliseCustoSenaoExistir = EnumConstantsMentorSimNao.NAO;
            EnumConstantsMentorSimNao atualizarAnaliseConfPadroes = EnumConstantsMentorSimNao.NAO;
            EnumConstTipoCustoProd tipoAnaliseCustoMedioUltimo = EnumConstTipoCustoProd.ULTIMO_CUSTO;
            EnumConstTipoPrecificacao tipoCalcPrecificacao = EnumConstTipoPrecificacao.SIMPLIFICADA_BASEADA_MARGEM;
            Date dataBaseUltCusto = null;
            Short nrCasasArredondamento = null;
            // The tolerance defaults to 5.0 unless PERC_TOLERANCIA_GERAL supplies a value.
            Double percToleranciaGeral = 5.0;

            // A blank parameter keeps the default. An unknown code makes the enum lookup throw,
            // and that exception is not one of the two caught below, so it leaves execute.
            if (ToolMethods.isStrWithData(analisarPrecosVendaCenariosStr)) {
                analisarPrecosVendaCenarios = EnumConstantsMentorSimNao.get(analisarPrecosVendaCenariosStr);
            }
            if (ToolMethods.isStrWithData(criarPreTabPrecosConfAnaliseStr)) {
                criarPreTabelaPrecos = EnumConstantsMentorSimNao.get(criarPreTabPrecosConfAnaliseStr);
            }
            if (ToolMethods.isStrWithData(pesquisarUltCustoTodasEmpStr)) {
                pesquisarUltCustoTodasEmp = EnumConstantsMentorSimNao.get(pesquisarUltCustoTodasEmpStr);
            }
            // A parameter of "0" selects CUSTO_MEDIO and "1" selects ULTIMO_CUSTO. Any other value
            // throws.
            if (ToolMethods.isStrWithData(tipoAnaliseCustoMedioUltimoStr)) {
                tipoAnaliseCustoMedioUltimo = EnumConstTipoCustoProd.get(tipoAnaliseCustoMedioUltimoStr);
            }
            if (ToolMethods.isStrWithData(atualizarAnaliseConfPadroesStr)) {
                atualizarAnaliseConfPadroes = EnumConstantsMentorSimNao.get(atualizarAnaliseConfPadroesStr);
            }
            if (ToolMethods.isStrWithData(criarAnaliseCustoSenaoExistirStr)) {
                criarAnaliseCustoSenaoExistir = EnumConstantsMentorSimNao.get(criarAnaliseCustoSenaoExistirStr);
            }
            if (ToolMethods.isStrWithData(tipoCalcPrecificacaoStr)) {
                // "1" switches to BASEADA_CENARIOS, and "0" keeps the margin-based default.
                tipoCalcPrecificacao = EnumConstTipoPrecificacao.get(tipoCalcPrecificacaoStr);
            }
            if (ToolMethods.isStrWithData(dataBaseUltCustoStr)) {
                dataBaseUltCusto = ToolDate.strToDate(dataBaseUltCustoStr);
            }
            // For example, "2" becomes Short 2. Non-numeric text throws NumberFormatException,
            // which is not caught here. A blank value leaves the field null.
            if (ToolMethods.isStrWithData(nrCasasArredondamentoStr)) {
                nrCasasArredondamento = Short.valueOf(nrCasasArredondamentoStr);
            }
            if (ToolMethods.isStrWithData(percToleranciaGeralStr)) {
                percToleranciaGeral = Double.valueOf(percToleranciaGeralStr);
            }

            // Several arguments share the same enum type, so the compiler will not catch a swapped
            // position. The order here must match the service signature exactly.
            service.analisarGerarPrecificacao(
                    result,
                    tipoCalcPrecificacao,
                    criarAnaliseCustoSenaoExistir,
                    atualizarAnaliseConfPadroes,
                    analisarPrecosVendaCenarios,
                    criarPreTabelaPrecos,
                    pesquisarUltCustoTodasEmp,
                    tipoAnaliseCustoMedioUltimo,
                    tabelasPreco,
                    dataBaseUltCusto,
                    nrCasasArredondamento,
                    percToleranciaGeral);
        } catch (ExceptionAvaliadorExpressoes ex) {
            error(ex);
        } catch (ExceptionEngProdutos ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "PRECIFICACAO_PRODUTOS";
    }

}
