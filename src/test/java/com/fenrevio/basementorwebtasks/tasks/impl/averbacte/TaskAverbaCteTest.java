/*
 * Runs the CT-e and MDF-e averbação jobs against the insurer stub with documents from
 * AverbacaoData, then checks each expected averbação both in the stub, keyed "key;kind", and in
 * the protocol stored in the database. The MDF-e test runs three times: with a wrong password,
 * with the right one, and once more to see that nothing is sent twice.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbacte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TaskAverbaCteTest {

    @Test
    void withNoSeriesTheCancelledCteIsAverbado() throws Exception {
        String chave = AverbacaoData.chave("57");
        Cte c = AverbacaoData.cteCancelado(chave, "7");
        String chSemAprovacao = AverbacaoData.chave("57");
        // semAprovacao clears the stored approval of a second CT-e, which the job must still
        // averbar as an approval, kind 0, as the last assertions check.
        Cte semAprovacao = AverbacaoData.semAprovacao(AverbacaoData.cte(chSemAprovacao, "7"));
        // Parameters go in name and value pairs; id_inicial is the id of the cancelled CT-e.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskAverbaCte.class,
                "id_inicial", c.getIdentificador().toString(), "usuario", "mentor", "senha", "mentor", "codAtm", "1234"));

        // The details serve as the failure message, so a failed run shows why it failed.
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // Kind 1 is the cancellation; the protocol in the stub must be the one the job stored for
        // the CT-e.
        String protocolo = AverbacaoData.averbados().get(chave + ";1");
        assertNotNull(protocolo);
        assertEquals(protocolo, AverbacaoData.protocolo("cte", c, 1));
        assertNotNull(AverbacaoData.averbados().get(chSemAprovacao + ";0"));
        assertEquals(AverbacaoData.averbados().get(chSemAprovacao + ";0"), AverbacaoData.protocolo("cte", semAprovacao, 0));
    }

    /**
     * A refused send keeps an error of the manifest until it is averbado; the cancelled one goes
     * once.
     */
    @Test
    void theMdfeTaskAverbaTheApprovedAndTheCancelledManifest() throws Exception {
        String chAprovado = AverbacaoData.chave("58");
        String chCancelado = AverbacaoData.chave("58");
        ManifestoCteEletronico aprovado = AverbacaoData.mdfe(chAprovado);
        // The cancelled manifest also loses its stored approval before the run.
        ManifestoCteEletronico cancelado = AverbacaoData.semAprovacao(AverbacaoData.mdfeCancelado(chCancelado));
        String inicio = aprovado.getIdentificador().toString();

        // The wrong password makes the stub refuse the send, so the first run ends in error.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskAverbaMdfe.class,
                "id_inicial", inicio, "usuario", "mentor", "senha", "errada", "codAtm", "1234"));
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao averbar Manifesto Cte: " + aprovado + ", Detalhes: "), log.getDetalhesUltExec());
        // A sum of 2 means one error row for each of the two manifests after the refused run.
        assertEquals(2L, erros(aprovado) + erros(cancelado));

        // A new task with the right password and the same id_inicial; it is kept so the same task
        // can run a second time.
        var mt = TestSupport.newTask(TaskAverbaMdfe.class, "id_inicial", inicio, "usuario", "mentor", "senha", "mentor", "codAtm", "1234");
        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        Map<String, String> stub = AverbacaoData.averbados();
        assertNotNull(stub.get(chAprovado + ";0"));
        assertEquals(stub.get(chAprovado + ";0"), AverbacaoData.protocolo("manifestoCteEletronico", aprovado, 0));
        assertNotNull(stub.get(chCancelado + ";1"));
        assertEquals(stub.get(chCancelado + ";1"), AverbacaoData.protocolo("manifestoCteEletronico", cancelado, 1));
        // The successful run leaves no error rows for either manifest.
        assertEquals(0L, erros(aprovado) + erros(cancelado));

        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // After the third run the stub holds the same entries as before, so nothing was sent
        // again.
        assertEquals(stub, AverbacaoData.averbados());
    }

    /**
     * Counts the ErroAverbacaoCte rows of one manifest.
     */
    private static long erros(ManifestoCteEletronico m) {
        return TestSupport.inTx(s -> s.createQuery("select count(*) from ErroAverbacaoCte e where e.manifestoCteEletronico = :m", Long.class)
                .setParameter("m", m).uniqueResult());
    }
}
