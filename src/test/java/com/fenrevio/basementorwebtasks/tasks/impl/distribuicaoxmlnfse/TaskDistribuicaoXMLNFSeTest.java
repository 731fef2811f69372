/*
 * Tests the NFS-e distribution task against the stub, using the SefazTestData helpers from the
 * NF-e package. One test seeds two NFS-e taken by a new company and runs the same task twice.
 * count shows that the first run stores both with content and the second stores nothing more. The
 * other test gives an empty configuration identifier and checks for the error result and its code
 * prefix.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfse;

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

import org.junit.jupiter.api.Test;

/**
 * The NFS-e taken by a company, from the stub's national NFS-e distribution.
 */
class TaskDistribuicaoXMLNFSeTest {

    /**
     * Counts only the company's rows that have XML content, so a row stored without content does
     * not count.
     */
    private static long count(Empresa emp) {
        return TestSupport.inTx(s -> s.createQuery("select count(*) from ConsultaNFSeDestDocsDist d where d.empresa = :e and d.conteudoXML is not null",
                Long.class).setParameter("e", emp).uniqueResult());
    }

    @Test
    void theFirstRunStoresTheTwoNFSeTheSecondNothing() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        // Two NFS-e from new provider CNPJs, taken by the company's CNPJ.
        SefazTestData.nfse(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp));
        SefazTestData.nfse(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp));
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.DISTRIBUICAO_NFSE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()));
        var mt = TestSupport.newTask(TaskDistribuicaoXMLNFSe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(2, count(emp));
        // The second run reuses mt, and the count must still be 2.
        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(2, count(emp));
    }

    @Test
    void aBlankParameterGivesTheErrorDetail() throws Exception {
        // An empty ID_CONFIGURACAO_SERVICOS, run without TestSupport.init or any seeded data.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskDistribuicaoXMLNFSe.class, "ID_CONFIGURACAO_SERVICOS", ""));
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        // The detail must begin with the code E.TSK.0029.001, a colon and a space. It is also
        // passed as the failure message.
        assertTrue(log.getDetalhesUltExec().startsWith("E.TSK.0029.001: "), log.getDetalhesUltExec());
    }
}
