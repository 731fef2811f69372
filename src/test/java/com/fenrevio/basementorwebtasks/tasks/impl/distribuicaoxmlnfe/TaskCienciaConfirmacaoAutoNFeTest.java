/*
 * Tests the automatic recipient events against the sefaz stub. Each test makes a new company, and
 * stores notes or distribution documents for it whose NF-e files sit in the stub's folder. The
 * first two tests also give the company a certificate, run the ciência or confirmação job through
 * a service configuration, and count the company's events by code and status; repeated runs must
 * send nothing twice. The last test calls the service's paging query directly to check which
 * document each page returns.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe.ServiceTipoEventoManifestoNFeImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The recipient's events sent to the sefaz stub, signed with the company's certificate.
 */
class TaskCienciaConfirmacaoAutoNFeTest {

    /**
     * Ends in "codEvento = " so callers append the event code as a quoted literal; counts only the
     * company's events with status 135 and a protocol.
     */
    private static final String EVENTOS_REGISTRADOS = "select count(*) from EvtNFeManifestoDest e where e.empresa = :e and e.status = 135"
            + " and e.protocolo is not null and e.tipoEvento.codEvento = ";

    @Test
    void cienciaRegistersOneEventADocumentOnceAndTheDocumentsThenComeInFull() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        for (int i = 0; i < 2; i++) {
            ConsultaNFeDestDocsDist d = new ConsultaNFeDestDocsDist();
            d.setEmpresa(emp);
            d.setDataEmissao(new Date());
            // Each document's key belongs to an NF-e file issued by a fresh CNPJ to the company,
            // so the stub can answer for it.
            d.setChave(SefazTestData.nfe(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10"));
            TestSupport.save(d);
            // Only the first document gets an event with no type, which must not keep it from its
            // ciência.
            if (i == 0) {
                // A stored event of no type.
                EvtNFeManifestoDest semTipo = new EvtNFeManifestoDest();
                semTipo.setConsultaNFeDestDocDist(d);
                TestSupport.save(semTipo);
            }
        }
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.CIENCIA_AUTOMATICA_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()), "TIPO_CIENCIA", "1");
        var mt = TestSupport.newTask(TaskCienciaAutoNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // 210210 is the ciência code: one registered event per document.
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count(EVENTOS_REGISTRADOS + "'210210'", emp));
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e and d.statusManifestacao = 135", emp));
        TestSupport.runJob(mt);
        // Still two events for the company after the second run, so no document got a second
        // ciência.
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from EvtNFeManifestoDest e where e.empresa = :e", emp));

        ConfigServicos dist = SefazTestData.config(EnumConstConfigServicos.DISTRIBUICAO_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()));
        // With the ciência registered, the distribution job now stores the full XML of both
        // documents.
        TestSupport.runJob(TestSupport.newTask(TaskDistribuicaoXMLNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(dist.getIdentificador())));
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e and d.conteudoXML is not null", emp));
    }

    /**
     * More notes are due than one page (3) holds, one with an event of no type: one run confirms
     * them all, the next sends none again.
     */
    @Test
    void confirmacaoOnlyForTheNFeEnteredBeforeTheDelay() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        UnidadeFatFornecedor forn = new UnidadeFatFornecedor();
        forn.setPessoa(SefazTestData.pessoa("Fornecedor", SefazTestData.novoCnpj()));
        TestSupport.save(forn);
        for (int i = 0; i < 4; i++) {
            // Four notes entered 5 days ago, past the 3-day delay, so each is due.
            nota(emp, forn, 5);
        }
        // Entered 1 day ago, inside the 3-day delay, so it is never confirmed.
        nota(emp, forn, 1);
        // A document of a due note with a stored event of no type.
        ConsultaNFeDestDocsDist doc = new ConsultaNFeDestDocsDist();
        doc.setEmpresa(emp);
        // A sixth note, again 5 days old, is due: with the four above, 5 confirmations are
        // expected.
        doc.setChave(nota(emp, forn, 5).getChaveNFE());
        EvtNFeManifestoDest semTipo = new EvtNFeManifestoDest();
        semTipo.setConsultaNFeDestDocDist(doc);
        semTipo.setDataEvento(new Date());
        TestSupport.save(doc, semTipo);
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.CONFIRMACAO_AUTOMATICA_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()), "DELAY_DIAS_LANCAMENTO", "3",
                "DATA_BASE", "01/01/2000");

        var mt = TestSupport.newTask(TaskConfirmacaoOperacaoAutoNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));
        for (int run = 0; run < 2; run++) {
            LogExecMentorTask log = TestSupport.runJob(mt);
            assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
            // 210200 is the confirmation code; the count is 5 after both the first and the second
            // run, so none is sent twice.
            assertEquals(5, TaskDistribuicaoXMLNFeTest.count(EVENTOS_REGISTRADOS + "'210200'", emp));
            assertEquals(5, TaskDistribuicaoXMLNFeTest.count("select count(*) from EvtNFeManifestoDest e where e.empresa = :e", emp));
        }
    }

    /**
     * The ciência's pages (offsets 0, 50, ...) keep a document whose ciência the run registered,
     * so the next page still starts after it; one registered before the run stays out.
     */
    @Test
    void cienciaPagesKeepTheDocumentsThatTheRunRegisters() {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConsultaNFeDestDocsDist[] docs = new ConsultaNFeDestDocsDist[3];
        for (int i = 0; i < docs.length; i++) {
            docs[i] = new ConsultaNFeDestDocsDist();
            docs[i].setEmpresa(emp);
            docs[i].setDataEmissao(new Date());
            TestSupport.save(docs[i]);
        }
        // docs[0] already has a ciência from an hour ago, before the pages are read, so the first
        // page skips it.
        ciencia(docs[0], new Date(System.currentTimeMillis() - 3600000L));
        ServiceConsultaNFeDestDocsDistImpl service = ConfApplicationContext.getBean(ServiceConsultaNFeDestDocsDistImpl.class);
        Date desde = new Date(System.currentTimeMillis() - 86400000L);

        // Offset 0, size 1: docs[1] is the first document without a ciência.
        assertEquals(List.of(docs[1].getIdentificador()), ids(service.getAllDocsEfetuarCiencia(desde, emp, 0, 1)));
        ciencia(docs[1], new Date());
        // docs[1] now has a ciência dated now, yet offset 1 still lands on docs[2]: docs[1] stays
        // counted at offset 0, so paging skips no document.
        assertEquals(List.of(docs[2].getIdentificador()), ids(service.getAllDocsEfetuarCiencia(desde, emp, 1, 1)));
    }

    /**
     * Stores a ciência event with status 135 and the given date; no protocol is set.
     */
    private static void ciencia(ConsultaNFeDestDocsDist d, Date data) {
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setConsultaNFeDestDocDist(d);
        ev.setTipoEvento(ConfApplicationContext.getBean(ServiceTipoEventoManifestoNFeImpl.class).get(NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO));
        ev.setStatus((short) 135);
        ev.setDataEvento(data);
        TestSupport.save(ev);
    }

    private static List<Long> ids(List<ConsultaNFeDestDocsDist> docs) {
        return docs.stream().map(ConsultaNFeDestDocsDist::getIdentificador).collect(Collectors.toList());
    }

    /**
     * The entry date is diasAtras days back in milliseconds, computed in long through 86400000L;
     * the NF-e file is written to the stub's folder with the supplier's CNPJ as issuer.
     */
    private static NotaFiscalTerceiros nota(Empresa emp, UnidadeFatFornecedor forn, int diasAtras) throws Exception {
        NotaFiscalTerceiros n = new NotaFiscalTerceiros();
        n.setEmpresa(emp);
        n.setUnidadeFatFornecedor(forn);
        n.setDataEntrada(new Date(System.currentTimeMillis() - diasAtras * 86400000L));
        n.setChaveNFE(SefazTestData.nfe(forn.getPessoa().getComplemento().getCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10"));
        TestSupport.save(n);
        return n;
    }
}
