/*
 * Checks the stock-problem task, which compares stored stock balances with the movements of each
 * product and writes one error line to the run log for each balance that does not match. One
 * company and one stock centre are shared by every balance and movement the test builds. Two
 * products are saved, one whose balance disagrees with its movements and one whose balance agrees,
 * and the task runs with a base date.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.avaliaproblemasestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SaldoEstoque;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Date;

import org.junit.jupiter.api.Test;

class TaskAvaliaProblemasEstoqueTest {

    private final Empresa empresa = new Empresa();
    private final CentroEstoque centro = new CentroEstoque();

    /**
     * Builds, without saving, a balance of the product at the shared company and centre on that
     * date; movimento does the same for a movement.
     */
    private SaldoEstoque saldo(Produto p, Date data, double qtde) {
        SaldoEstoque s = new SaldoEstoque();
        s.setEmpresa(empresa);
        s.setProduto(p);
        s.setCentroEstoque(centro);
        s.setDataSaldo(data);
        s.setQuantidade(qtde);
        return s;
    }

    private MovimentoEstoque movimento(Produto p, Date data, double qtde) {
        MovimentoEstoque m = new MovimentoEstoque();
        m.setEmpresa(empresa);
        m.setProduto(p);
        m.setCentroEstoque(centro);
        m.setDataMovimento(data);
        m.setQuantidade(qtde);
        return m;
    }

    /**
     * The check covers the whole stock, so it starts from an empty one. A movement after the base
     * date does not count.
     */
    @Test
    void onlyTheBalanceThatDisagreesWithItsMovementsIsAnError() throws Exception {
        // Both deletes run in one transaction; adding their row counts only gives the lambda a
        // value to return.
        TestSupport.inTx(s -> s.createQuery("delete from SaldoEstoque").executeUpdate()
                + s.createQuery("delete from MovimentoEstoque").executeUpdate());
        Produto errado = new Produto();
        Produto certo = new Produto();
        Date hoje = ToolDate.dataSemHora(new Date());
        Date ontem = ToolDate.previousDays(hoje, 1);
        // For errado, the balance of 10 disagrees with movements of 8. For certo, the movements of
        // 7 and -2 up to the base date sum to 5, which matches its balance, and the 3 dated
        // tomorrow falls after the base date.
        TestSupport.save(empresa, centro, errado, certo,
                saldo(errado, ontem, 10), movimento(errado, ontem, 8),
                saldo(certo, ontem, 5), movimento(certo, ontem, 7), movimento(certo, hoje, -2),
                movimento(certo, ToolDate.nextDays(hoje, 1), 3));

        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskAvaliaProblemasEstoque.class,
                "DATA_BASE", ToolDate.dateToStr(hoje)));

        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        String[] erros = log.getDetalhesUltExec().split("\n");
        // A single line in the details means only errado was reported.
        assertEquals(1, erros.length);
        // Only the text before " Data:" is compared, so the date written after it does not affect
        // the test.
        assertEquals("Erro, Prod: " + errado.getIdentificador() + ", Gr: 0 lote: 0",
                erros[0].substring(0, erros[0].indexOf(" Data:")));
    }
}
