/*
 * Runs the quotation job for two currencies saved just before, one known to the central bank stub
 * and one not. It checks that only the known one gets a quotation row, with the stub's buy and
 * sell rates, while the run ends in error naming the other. The lookback window is set through a
 * system property only for the duration of the run.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.cotacaomoedabancocentral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Quotations from the central bank stub (group "bcb"), which holds USD up to 31/01/2024 and no
 * XYZ.
 */
class TaskConsultaCotacaoMoedaTest {

    /**
     * Saves the currency at once; callers add System.nanoTime to the description so each run
     * creates new rows.
     */
    private static Moeda moeda(String descricao, String sigla) {
        Moeda m = new Moeda();
        m.setDescricao(descricao);
        m.setSigla(sigla);
        TestSupport.save(m);
        return m;
    }

    @Test
    void savesTheQuotationOfTheKnownCurrencyAndAnErrorForEachOther() throws Exception {
        Moeda dolar = moeda("Dolar " + System.nanoTime(), "USD");
        Moeda outra = moeda("Outra " + System.nanoTime(), "XYZ");
        // The days before today that the component looks back, so that the stub's bulletins are in.
        System.setProperty("bcb.ptax.dias", String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2024, 1, 31), LocalDate.now()) + 1));
        // The window set above includes the stub's last bulletin day itself: if that day was 10
        // days back, the property is 11.
        LogExecMentorTask log;
        try {
            // The list mixes the unknown currency, a non-numeric entry and the dollar; the dollar
            // is still saved after the first one fails.
            log = TestSupport.runJob(TestSupport.newTask(TaskConsultaCotacaoMoeda.class,
                    "id_moedas", outra.getIdentificador() + "; x; " + dolar.getIdentificador()));
        } finally {
            // Cleared in finally so later tests see the job's default window even if the run
            // throws.
            System.clearProperty("bcb.ptax.dias");
        }
        List<CotacaoMoeda> cots = TestSupport.inTx(s -> s.createQuery("from CotacaoMoeda c where c.moeda in (:a, :b)", CotacaoMoeda.class)
                .setParameter("a", dolar).setParameter("b", outra).list());
        // Only one row: the unknown currency yields the error detail and no quotation.
        assertEquals(1, cots.size());
        assertEquals(dolar, cots.get(0).getMoeda());
        assertEquals("31/01/2024", ToolDate.dateToStr(cots.get(0).getDataCotacao()));
        assertEquals(4.9526, cots.get(0).getCotacaoCompra());
        assertEquals(4.9532, cots.get(0).getCotacaoVenda());
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().startsWith("E.ERP.1901.002: O Banco Central não tem cotação da moeda " + outra.getIdentificador() + " (XYZ)"),
                log.getDetalhesUltExec());
    }
}
