/*
 * Tests two tasks against NF-e data that SefazTestData places in the sefaz stub. The distribution
 * task records the documents addressed to a company. The automatic download fills in their full
 * XML. Each test builds a new company and its certificate, plus a ConfigServicos whose parameters
 * name both by identifier. It then runs the task through TestSupport.runJob and checks the
 * returned log and the stored rows. The first test runs one task twice to show that the second run
 * adds nothing; the second seeds acknowledgements of different ages to show the delay parameter at
 * work.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe.ServiceTipoEventoManifestoNFeImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.time.OffsetDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The NF-e addressed to a company, from the sefaz stub: by last NSU, then the full XML by key.
 */
class TaskDistribuicaoXMLNFeTest {

    /**
     * Runs an HQL query with :e bound to the company and returns its single Long result. The query
     * must select exactly one Long and must not yield null, since the result is unboxed to long.
     */
    static long count(String hql, Empresa e) {
        return TestSupport.inTx(s -> s.createQuery(hql, Long.class).setParameter("e", e).uniqueResult());
    }

    @Test
    void theFirstRunStoresTheNewDocumentsAndTheLastNSUTheSecondNothing() throws Exception {
        // TestSupport.init is called before any data is created.
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        // Two NF-e from new issuer CNPJs, addressed to the company's CNPJ, for the first run to
        // find.
        SefazTestData.nfe(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10");
        SefazTestData.nfe(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;2;10");
        // Parameters go as name/value string pairs and tie the distribution service to this
        // certificate and company by identifier.
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.DISTRIBUICAO_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()));
        // The same task object is run twice, so the second run starts from whatever the first left
        // in the database.
        var mt = TestSupport.newTask(TaskDistribuicaoXMLNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // Both documents are stored without XML content. Filtering by this test's company keeps
        // other companies' rows out of the count.
        assertEquals(2, count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e and d.conteudoXML is null", emp));
        // The highest NSU controlled for the company is 2 after two documents, which is where the
        // next run starts.
        assertEquals(2, count("select max(c.ultimoNSU) from ControleNSUDistribuicao c where c.empresa = :e", emp));

        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // This count has no XML filter, so any new row would change it; it stays 2.
        assertEquals(2, count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e", emp));
    }

    @Test
    void theDownloadGetsTheFullXmlOfADocumentAcknowledgedBeforeTheDelay() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        // antes was acknowledged 5 hours ago and recente 1 hour ago. With a delay of 3, only antes
        // is past it (5 > 3, 1 < 3).
        ConsultaNFeDestDocsDist antes = doc(emp, 5), recente = doc(emp, 1);
        // With the hours used in doc, a delay of 3 splits the two documents.
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.DOWNLOAD_AUTOMATICO_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()), "DELAY_APOS_CIENCIA_OU_CONFIRMACAO", "3");

        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskDownloadAutoXMLNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador())));
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // The documents are read back by key through the service bean from the application
        // context.
        ServiceConsultaNFeDestDocsDistImpl docs = ConfApplicationContext.getBean(ServiceConsultaNFeDestDocsDistImpl.class);
        // The downloaded content holds an nfeProc element, that is, the full XML.
        assertTrue(docs.getByChave(antes.getChave()).getConteudoXML().contains("<nfeProc"));
        // recente is still within the delay, so it stays without content.
        assertNull(docs.getByChave(recente.getChave()).getConteudoXML());
    }

    /**
     * A document of the company in the stub, acknowledged that many hours ago.
     */
    private static ConsultaNFeDestDocsDist doc(Empresa emp, int horas) throws Exception {
        ConsultaNFeDestDocsDist d = new ConsultaNFeDestDocsDist();
        d.setEmpresa(emp);
        // The key of a new NF-e in the stub becomes the document's key, so the download can fetch
        // it by that key.
        d.setChave(SefazTestData.nfe(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10"));
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setConsultaNFeDestDocDist(d);
        // The event is a Ciência da Emissão manifestation, taken from the event type service.
        ev.setTipoEvento(ConfApplicationContext.getBean(ServiceTipoEventoManifestoNFeImpl.class).get(NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO));
        ev.setStatus((short) 135);
        // The L suffix makes the product a long. For example, 5 hours gives 5 × 3,600,000 =
        // 18,000,000 ms before now.
        ev.setDataEvento(new Date(System.currentTimeMillis() - horas * 3600000L));
        // d is passed before ev, which refers to it.
        TestSupport.save(d, ev);
        return d;
    }
}
