/*
 * Seeds two people who share a run-unique name prefix, a CSV report of the names with that prefix,
 * and three e-mail sendings built on it, then runs TaskEnvioBusinessIntelligence once through
 * TestSupport. Of the three sendings, one is valid, one queries a table that does not exist and
 * one has no interval. The run must report errors for the last two and still mail the valid one.
 * The test then checks the run's log, the stored message records, the mailbox, the next-send log
 * and the pending list.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.enviobi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceParam;
import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementor.model.vo.FormatoGeracao;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.interfaces.ServiceEnvioEmailBI;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A pending mailing whose report selects two rows (by its parameter's default) is mailed once
 * with the rows' file attached, logged with its next date (30 days on) and no longer pending,
 * while another mailing's report fails beside it and one without an interval is reported.
 */
class TaskEnvioBusinessIntelligenceTest {

    @Test
    void mailsThePendingReportWithItsFileAndLogsTheNextDate() throws Exception {
        // The nanoTime suffix makes the names, prefix and address unique to this run, so rows and
        // mails left by earlier runs cannot match the report or the mailbox.
        long n = System.nanoTime();
        // The people are saved as b then a, so the expected output proves the report's ORDER BY
        // NOME: the rows come back as bi<n>a and then bi<n>b.
        for (String s : new String[]{"b", "a"}) {
            Pessoa p = new Pessoa();
            p.setNome("bi" + n + s);
            TestSupport.save(p);
        }
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("Pessoas");
        bi.setConsultaSql("select NOME from PESSOA where NOME starting with :PREFIXO order by NOME");
        BusinessIntelligenceParam prefixo = new BusinessIntelligenceParam();
        prefixo.setBusinessIntelligence(bi);
        prefixo.setNome("PREFIXO");
        // No value is supplied at send time, so :PREFIXO takes this default and selects exactly
        // the two people saved above.
        prefixo.setValorPadrao("bi" + n);
        FormatoGeracaoBI csv = new FormatoGeracaoBI();
        csv.setTipo((short) ConstEnumFormImprBI.CSV.value);
        FormatoGeracao formato = new FormatoGeracao();
        formato.setFormatoGeracaoBI(csv);
        ModeloEmail me = new ModeloEmail();
        // The braced tokens are filled from the sending: {descricao} becomes "pessoas <n>" in the
        // title and {businessIntelligence.descricao} becomes "Pessoas" in the body, as the mail
        // check below expects.
        me.setTituloEmail("Relatório {descricao}");
        me.setModelo("<p>Segue {businessIntelligence.descricao}</p>".getBytes());
        String destino = "bi" + n + "@webtasks.test";
        ModeloEnvioMensagens m = new ModeloEnvioMensagens();
        m.setDescricao("pessoas " + n);
        m.setBusinessIntelligence(bi);
        m.setFormatoGeracao(formato);
        m.setNomeArquivo("pessoas.csv");
        m.setModeloEmail(me);
        m.setServidorEmail(TestSupport.mailServer());
        m.setDestinatarios(destino);
        EnvioEmailBI envio = new EnvioEmailBI();
        envio.setModeloEnvioMensagens(m);
        // The interval is given as text; the next-send date asserted below is 30 days after the
        // run.
        envio.setIntervalo("30");
        TestSupport.save(bi, prefixo, csv, formato, me, m, envio);
        BusinessIntelligence falha = new BusinessIntelligence();
        // Selecting from a table that does not exist makes this report fail when it is built, and
        // the task must log that without stopping the valid sending.
        falha.setConsultaSql("select NOME from TABELA_INEXISTENTE");
        ModeloEnvioMensagens mFalha = new ModeloEnvioMensagens();
        mFalha.setBusinessIntelligence(falha);
        mFalha.setFormatoGeracao(formato);
        mFalha.setModeloEmail(me);
        mFalha.setServidorEmail(m.getServidorEmail());
        // This is the same recipient as the valid sending, so the single-mail assertion also
        // proves that the failing sending sent nothing.
        mFalha.setDestinatarios(destino);
        EnvioEmailBI envioFalha = new EnvioEmailBI();
        envioFalha.setModeloEnvioMensagens(mFalha);
        envioFalha.setIntervalo("30");
        TestSupport.save(falha, mFalha, envioFalha);
        ModeloEnvioMensagens mSemIntervalo = new ModeloEnvioMensagens();
        mSemIntervalo.setBusinessIntelligence(bi);
        mSemIntervalo.setFormatoGeracao(formato);
        mSemIntervalo.setModeloEmail(me);
        mSemIntervalo.setServidorEmail(m.getServidorEmail());
        // A different address keeps any mail from this sending out of the mailbox checked below.
        mSemIntervalo.setDestinatarios("sem" + destino);
        // No interval is set, and the task must report this sending as an error.
        EnvioEmailBI semIntervalo = new EnvioEmailBI();
        semIntervalo.setModeloEnvioMensagens(mSemIntervalo);
        TestSupport.save(mSemIntervalo, semIntervalo);

        // Timestamps taken around the run bound the expected next date.
        Date before = new Date();
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskEnvioBusinessIntelligence.class));
        Date after = new Date();

        // The overall status is error because two sendings failed, even though the valid one went
        // out.
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        // The slash after the id keeps, for example, id 12 from matching a message about id 123.
        assertTrue(log.getDetalhesUltExec().contains("Erro ao construir BI referente ao envio: " + envioFalha.getIdentificador() + "/"), log.getDetalhesUltExec());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao construir BI referente ao envio: " + semIntervalo.getIdentificador() + "/"), log.getDetalhesUltExec());
        // Exactly one message record exists for the valid model, so it was sent once.
        assertEquals(1L, (long) TestSupport.inTx(s -> s.createQuery("select count(*) from EnvioMensagens e where e.modeloEnvioMensagens = :m", Long.class)
                .setParameter("m", m).uniqueResult()));
        List<String> mails = TestSupport.readMails(destino);
        assertEquals(1, mails.size());
        // Read back, the mail is the title, the body, the attachment name and then the CSV lines:
        // the header NOME followed by the two names in order.
        assertTrue(mails.get(0).startsWith("Relatório pessoas " + n + "\n<p>Segue Pessoas</p>\npessoas.csv\nNOME\nbi" + n + "a\nbi" + n + "b"), mails.get(0));
        Date next = TestSupport.inTx(s -> s.createQuery("select l.dataProximoEnvio from LogEnvioEmailBI l where l.envioEmailBI = :e", Date.class)
                .setParameter("e", envio).uniqueResult());
        // The next date must fall between 30 days after the moment before the run and 30 days
        // after the moment after it, which allows for the run's own duration.
        assertTrue(!next.before(ToolDate.nextDays(before, 30.0)) && !next.after(ToolDate.nextDays(after, 30.0)), next.toString());
        // Once its send is logged, the valid sending no longer appears among the pending ones.
        assertFalse(ConfApplicationContext.getBean(ServiceEnvioEmailBI.class).getEnviosEmailBIPendentes().contains(envio));
    }
}
