/*
 * Seeds a company and a filter report that selects that company's code and name. It also seeds a
 * file-writing job that builds one report per filter row, with a CSV item and a PDF item whose
 * folder and file names carry {CODIGO} and {NOME} tokens. A second job, whose report fails, runs
 * beside it. After one run of TaskGeracaoArquivosBI, the test checks the error log, both files on
 * disk, the next-build date two hours on, and that the job has left the pending list.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.geracaoarquivosbi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.geracaoarquivosbi.ConstEnumGeracaoArquivosBI;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceParam;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FormatoGeracao;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.GeracaoArquivosBIItem;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.interfaces.ServiceGeracaoArquivosBI;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A pending writing "per row" of a report that selects its company: each of its two items (a
 * text format and one that needs the renderer) writes its report, filtered by the row, to the
 * folder and name whose {KEY} tokens the row fills; the log's next date is the interval in hours
 * on. Another writing's report fails beside it.
 */
class TaskGeracaoArquivosBITest {

    /**
     * The string ends in "=" so each caller appends its own named parameter; both reports select
     * the same company row, as the columns CODIGO and NOME.
     */
    private static final String EMPRESA_SQL = "select e.IDENTIFICADOR as CODIGO, p.NOME as NOME from EMPRESA e"
            + " join PESSOA p on p.IDENTIFICADOR = e.PESSOA where e.IDENTIFICADOR = ";

    @Test
    void writesEachItemsFileWithTheRowsTokensAndLogsTheNextDate() throws Exception {
        long n = System.nanoTime();
        Pessoa p = new Pessoa();
        p.setNome("Empresa" + n);
        Empresa empresa = new Empresa();
        empresa.setPessoa(p);
        BusinessIntelligence filtro = new BusinessIntelligence();
        filtro.setConsultaSql(EMPRESA_SQL + ":ID_EMPRESA");
        BusinessIntelligence relatorio = new BusinessIntelligence();
        relatorio.setConsultaSql(EMPRESA_SQL + ":CODIGO");
        // CODIGO is declared with no default, so its value has to come from the CODIGO column of
        // the filter row.
        BusinessIntelligenceParam codigo = new BusinessIntelligenceParam();
        codigo.setBusinessIntelligence(relatorio);
        codigo.setNome("CODIGO");
        GeracaoArquivosBI g = new GeracaoArquivosBI();
        g.setDescricao("Arquivos " + n);
        g.setFormaConstrucao(ConstEnumGeracaoArquivosBI.GERAR_BI_FILTROS.value);
        g.setBusinessIntelligence(filtro);
        g.setEmpresa(empresa);
        // This is two hours; the next-date check below adds 2 × 60 × 60 × 1000 = 7,200,000 ms to
        // the bounds taken around the run.
        g.setIntervaloConstrucaoHoras(2.0);
        TestSupport.save(p, empresa, filtro, relatorio, codigo, g);
        BusinessIntelligence falha = new BusinessIntelligence();
        // Selecting from a missing table makes this job's build fail, and its error must appear in
        // the log.
        falha.setConsultaSql("select CODIGO from TABELA_INEXISTENTE");
        GeracaoArquivosBI gFalha = new GeracaoArquivosBI();
        gFalha.setFormaConstrucao(ConstEnumGeracaoArquivosBI.GERAR_BI_FILTROS.value);
        gFalha.setBusinessIntelligence(falha);
        gFalha.setIntervaloConstrucaoHoras(8760.0);
        TestSupport.save(falha, gFalha);
        // The folder sits under the system temp directory and is unique to this run, so files from
        // earlier runs cannot satisfy the checks.
        String pasta = System.getProperty("java.io.tmpdir") + File.separator + "bi" + n;
        for (ConstEnumFormImprBI f : new ConstEnumFormImprBI[]{ConstEnumFormImprBI.CSV, ConstEnumFormImprBI.PDF}) {
            FormatoGeracaoBI fbi = new FormatoGeracaoBI();
            fbi.setTipo((short) f.value);
            FormatoGeracao formato = new FormatoGeracao();
            formato.setFormatoGeracaoBI(fbi);
            GeracaoArquivosBIItem item = new GeracaoArquivosBIItem();
            item.setGeracaoArquivosBI(g);
            item.setFormatoGeracao(formato);
            item.setBusinessIntelligence(relatorio);
            // {CODIGO} and {NOME} are filled from the filter row. For a company with id 7 named
            // Empresa<n>, the CSV goes to <pasta>/7/Empresa<n>.csv and the PDF sits beside it.
            item.setCaminhoArquivo(pasta + File.separator + "{CODIGO}");
            item.setNomeArquivo("{NOME}." + f.extensao);
            TestSupport.save(fbi, formato, item);
        }

        Date before = new Date();
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskGeracaoArquivosBI.class));
        Date after = new Date();

        // One failing job makes the whole run an error, while the other job still writes its
        // files.
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao construir BI referente ao envio: " + gFalha.getIdentificador() + "/"), log.getDetalhesUltExec());
        File dir = new File(pasta, empresa.getIdentificador().toString());
        // The CSV has a header line and one data line, separated by semicolons and each ending in
        // a newline; the same text must close the PDF file.
        String linhas = "CODIGO;NOME\n" + empresa.getIdentificador() + ";Empresa" + n + "\n";
        // Both files are read as ISO-8859-1.
        assertEquals(linhas, Files.readString(new File(dir, "Empresa" + n + ".csv").toPath(), StandardCharsets.ISO_8859_1));
        String pdf = Files.readString(new File(dir, "Empresa" + n + ".pdf").toPath(), StandardCharsets.ISO_8859_1);
        // The PDF file must open with the fixed text and end with exactly the CSV lines, which
        // shows that both items were filtered by the same row.
        assertTrue(pdf.startsWith("Substituto do gerador de relatórios") && pdf.endsWith("\n" + linhas), pdf);
        Date next = TestSupport.inTx(s -> s.createQuery("select l.dataProximoEnvio from LogGeracaoArquivosBI l where l.geracaoArquivosBI = :g", Date.class)
                .setParameter("g", g).uniqueResult());
        long h2 = 2 * 60 * 60 * 1000L;
        // The next date must fall between the moment before the run and the moment after it, each
        // plus two hours.
        assertTrue(next.getTime() >= before.getTime() + h2 && next.getTime() <= after.getTime() + h2, next.toString());
        // After logging, the valid job no longer appears among the pending ones.
        assertFalse(ConfApplicationContext.getBean(ServiceGeracaoArquivosBI.class).getGeracaoArquivosBIPendentes().contains(g));
    }
}
