/*
 * Runs the combined job that averbs CT-e, MDF-e and NF-e in one pass, with each kind switched on
 * by its own parameter and given its own start id. One run must put an approved CT-e, a CT-e
 * without a stored approval, a cancelled CT-e, an MDF-e and an NF-e in the stub with the protocols
 * the job stores. A second run must send nothing. An NF-e saved again under an already averbado
 * key must fail, with detail code 004 kept in its error.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbactemdfenfe;

import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.averbados;
import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.chave;
import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.doc;
import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.mdfe;
import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.protocolo;
import static com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData.prot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.VersaoNfe;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorwebtasks.tasks.impl.averbacte.AverbacaoData;
import com.fenrevio.basementorxml.model.XMLNfePropria;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TaskAverbaCteMdfeNfeTest {

    @Test
    void theDocumentsAreAverbadoOnceAndARefusedOneKeepsItsError() throws Exception {
        // Each chave call takes the next counter value, so all keys differ; models 57, 58 and 55
        // match the CT-e, MDF-e and NF-e each key is used for.
        String chCte = chave("57");
        String chCancelado = chave("57");
        String chMdfe = chave("58");
        String chNfe = chave("55");
        Cte cte = AverbacaoData.cte(chCte, "1");
        Cte cancelado = AverbacaoData.cteCancelado(chCancelado, "1");
        String chSemAprovacao = chave("57");
        Cte semAprovacao = AverbacaoData.semAprovacao(AverbacaoData.cte(chSemAprovacao, "1"));
        ManifestoCteEletronico mdfe = mdfe(chMdfe);
        NotaFiscalPropria nfe = nfe(chNfe);
        // serie_cte 1 matches the series all three CT-e were saved with, and the start ids point
        // at the first document of each kind.
        MentorTask mt = TestSupport.newTask(TaskAverbaCteMdfeNfe.class, "averbar_cte", "1", "averbar_mdfe", "1", "averbar_nfe", "1",
                "serie_cte", "1", "id_inicial_cte", cte.getIdentificador().toString(),
                "id_inicial_mdfe", mdfe.getIdentificador().toString(), "id_inicial_nfe", nfe.getIdentificador().toString(),
                "usuario", "mentor", "senha", "mentor", "codAtm", "1234");

        LogExecMentorTask log = TestSupport.runJob(mt);
        // The details serve as the failure message, so a failed run shows why it failed.
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // The stub is read once here and kept for the comparison after the second run.
        Map<String, String> stub = averbados();
        assertNotNull(stub.get(chCte + ";0"));
        assertEquals(stub.get(chCte + ";0"), protocolo("cte", cte, 0));
        assertNotNull(stub.get(chSemAprovacao + ";0"));
        assertEquals(stub.get(chSemAprovacao + ";0"), protocolo("cte", semAprovacao, 0));
        assertNotNull(stub.get(chCancelado + ";1"));
        assertEquals(stub.get(chCancelado + ";1"), protocolo("cte", cancelado, 1));
        assertNotNull(stub.get(chMdfe + ";0"));
        assertEquals(stub.get(chMdfe + ";0"), protocolo("manifestoCteEletronico", mdfe, 0));
        assertNotNull(stub.get(chNfe + ";0"));
        assertEquals(stub.get(chNfe + ";0"), protocolo("notaFiscalPropria", nfe, 0));

        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // An equal map after the second run shows that no document was sent again.
        assertEquals(stub, averbados());

        // A second NF-e under chNfe, a key the stub already holds as averbado, so the third run
        // sends a key the insurer has already seen.
        NotaFiscalPropria repetida = nfe(chNfe);
        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao averbar NFe: " + repetida), log.getDetalhesUltExec());
        // The join keeps only the detail rows that carry a code; uniqueResult throws if the
        // refusal left more than one.
        assertEquals("004", TestSupport.inTx(s -> s.createQuery("select d.codigo from ErroAverbacaoCte e join e.erroDetalheAverbacao d"
                + " where e.notaFiscalPropria = :n and d.codigo is not null", String.class).setParameter("n", repetida).uniqueResult()));
    }

    /**
     * Builds an approved NF-e to averbar the way AverbacaoData.mdfe builds a manifest, saving
     * version, note and XML together; each call saves a new version row.
     */
    private static NotaFiscalPropria nfe(String chave) {
        VersaoNfe v = new VersaoNfe();
        v.setCodigo("4.00");
        NotaFiscalPropria n = new NotaFiscalPropria();
        n.setSerie("1");
        n.setStatus((short) 100);
        n.setGerarAverbacao((short) 1);
        n.setVersaoNfe(v);
        XMLNfePropria x = new XMLNfePropria();
        x.setNotaFiscalPropria(n);
        x.setConteudoXML(doc("NFe", "nfe", "infNFe", "NFe", chave));
        x.setConteudoAprovacao(prot("protNFe", "nfe", "chNFe", chave));
        TestSupport.save(v, n, x);
        return n;
    }
}
