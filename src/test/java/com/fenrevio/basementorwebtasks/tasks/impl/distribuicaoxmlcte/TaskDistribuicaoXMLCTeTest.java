/*
 * Runs the CT-e distribution job for a new company with its own certificate, after writing two
 * CT-e addressed to it into the stub's folder. Counting by key, it checks that both are stored
 * with flag 0 and that a second run adds nothing. A blank configuration id must fail with a coded
 * error detail.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlcte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe.SefazTestData;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The CT-e of a company, from the sefaz stub's CT-e distribution, kept as XMLNFeCTe.
 */
class TaskDistribuicaoXMLCTeTest {

    @Test
    void theFirstRunStoresTheTwoCTeTheSecondNothing() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        // Each CT-e is issued by a fresh CNPJ to the company's CNPJ and written where the stub
        // serves it.
        List<String> chaves = Arrays.asList(SefazTestData.cte(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp)),
                SefazTestData.cte(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp)));
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.DISTRIBUICAO_CTE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()));
        var mt = TestSupport.newTask(TaskDistribuicaoXMLCTe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));
        // Counting only the test's own keys keeps rows of other tests and runs out of the result.
        String count = "select count(*) from XMLNFeCTe x where x.flag = 0 and x.chaveNFe in (:chaves)";

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(2L, (long) TestSupport.inTx(s -> s.createQuery(count, Long.class).setParameterList("chaves", chaves).uniqueResult()));
        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // Still 2: the second run adds no duplicate for a key already stored.
        assertEquals(2L, (long) TestSupport.inTx(s -> s.createQuery(count, Long.class).setParameterList("chaves", chaves).uniqueResult()));
    }

    @Test
    void aBlankParameterGivesTheErrorDetail() throws Exception {
        // A single space, not an empty value, must still be treated as a missing parameter.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskDistribuicaoXMLCTe.class, "ID_CONFIGURACAO_SERVICOS", " "));
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().startsWith("E.TSK.0026.001: "), log.getDetalhesUltExec());
    }
}
