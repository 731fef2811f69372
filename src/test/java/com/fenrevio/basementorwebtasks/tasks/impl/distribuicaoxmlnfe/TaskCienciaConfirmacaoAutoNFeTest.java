package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.time.OffsetDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The recipient's events sent to the sefaz stub, signed with the company's certificate.
 */
class TaskCienciaConfirmacaoAutoNFeTest {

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
            d.setChave(SefazTestData.nfe(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10"));
            TestSupport.save(d);
        }
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.CIENCIA_AUTOMATICA_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()), "TIPO_CIENCIA", "1");
        var mt = TestSupport.newTask(TaskCienciaAutoNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(c.getIdentificador()));

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count(EVENTOS_REGISTRADOS + "'210210'", emp));
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e and d.statusManifestacao = 135", emp));
        TestSupport.runJob(mt);
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from EvtNFeManifestoDest e where e.empresa = :e", emp));

        ConfigServicos dist = SefazTestData.config(EnumConstConfigServicos.DISTRIBUICAO_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()));
        TestSupport.runJob(TestSupport.newTask(TaskDistribuicaoXMLNFe.class, "ID_CONFIGURACAO_SERVICOS", String.valueOf(dist.getIdentificador())));
        assertEquals(2, TaskDistribuicaoXMLNFeTest.count("select count(*) from ConsultaNFeDestDocsDist d where d.empresa = :e and d.conteudoXML is not null", emp));
    }

    @Test
    void confirmacaoOnlyForTheNFeEnteredBeforeTheDelay() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        ConfiguracaoCertificado cert = SefazTestData.certificado(emp);
        UnidadeFatFornecedor forn = new UnidadeFatFornecedor();
        forn.setPessoa(SefazTestData.pessoa("Fornecedor", SefazTestData.novoCnpj()));
        TestSupport.save(forn);
        nota(emp, forn, 5);
        nota(emp, forn, 1);
        ConfigServicos c = SefazTestData.config(EnumConstConfigServicos.CONFIRMACAO_AUTOMATICA_NFE, "ID_CONFIGURACAO_CERTIFICADO",
                String.valueOf(cert.getIdentificador()), "ID_EMPRESA", String.valueOf(emp.getIdentificador()), "DELAY_DIAS_LANCAMENTO", "3",
                "DATA_BASE", "01/01/2000");

        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskConfirmacaoOperacaoAutoNFe.class, "ID_CONFIGURACAO_SERVICOS",
                String.valueOf(c.getIdentificador())));
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(1, TaskDistribuicaoXMLNFeTest.count(EVENTOS_REGISTRADOS + "'210200'", emp));
        assertEquals(1, TaskDistribuicaoXMLNFeTest.count("select count(*) from EvtNFeManifestoDest e where e.empresa = :e", emp));
    }

    private static void nota(Empresa emp, UnidadeFatFornecedor forn, int diasAtras) throws Exception {
        NotaFiscalTerceiros n = new NotaFiscalTerceiros();
        n.setEmpresa(emp);
        n.setUnidadeFatFornecedor(forn);
        n.setDataEntrada(new Date(System.currentTimeMillis() - diasAtras * 86400000L));
        n.setChaveNFE(SefazTestData.nfe(forn.getPessoa().getComplemento().getCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.now(), "1;Item;1;10"));
        TestSupport.save(n);
    }
}
