/*
 * Tests the task that mails scheduled reports to the people of a relationship. Each of two
 * companies gets relationship options with a mail server and a template whose placeholders, such
 * as {pessoa.nome} and {empresa.pessoa.nome}, are filled in the mail. agenda attaches each
 * schedule to whichever company the empresa field holds, so the field is switched around to choose
 * the company. After one run, the test reads each address's mailbox and checks the text of the due
 * mails and that the future schedule got none. It also checks the logs: one sent and one pending,
 * with a next date one cycle after the run.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.emailagendrelpessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.relacionamentopessoa.EnumConstRelPessoaTpRepEnvioAuto;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmail;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The due schedules (one without a log yet, one whose pending log was due a minute ago) are
 * mailed with the template filled from the person, and get their next log; a schedule due
 * tomorrow waits. Server and template come from the relationship options of each schedule's
 * company.
 */
class TaskEmailAgendRelPessoaTest {

    /**
     * n makes names and addresses unique to this run, so mailboxes and rows from other runs do not
     * match.
     */
    private final long n = System.nanoTime();
    /**
     * Read by agenda, so it must hold the intended company before each call.
     */
    private Empresa empresa;

    @Test
    void sendsTheDueSchedulesAndLogsTheirNextDates() throws Exception {
        empresa = new Empresa();
        empresa.setPessoa(pessoa("Empresa " + n));
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Olá {pessoa.nome}");
        // The body template is stored as bytes.
        modelo.setModelo("<p>Caro {pessoa.nome}, da {empresa.pessoa.nome}</p>".getBytes());
        OpcoesRelacionamento op = new OpcoesRelacionamento();
        op.setEmpresa(empresa);
        op.setServidorEmailMarketing(TestSupport.mailServer());
        op.setModeloAgendamentoRel(modelo);
        TestSupport.save(empresa, modelo, op);
        // The first company is kept here, while empresa points to the second to create davi's
        // schedule and is then set back.
        Empresa primeira = empresa;
        empresa = new Empresa();
        empresa.setPessoa(pessoa("Outra " + n));
        ModeloEmail outro = new ModeloEmail();
        outro.setTituloEmail("Oi {pessoa.nome}");
        outro.setModelo("<p>{empresa.pessoa.nome}</p>".getBytes());
        OpcoesRelacionamento opOutra = new OpcoesRelacionamento();
        opOutra.setEmpresa(empresa);
        opOutra.setServidorEmailMarketing(TestSupport.mailServer());
        opOutra.setModeloAgendamentoRel(outro);
        TestSupport.save(empresa, outro, opOutra);
        // davi belongs to the second company: daily, cycle 1, no log, so due now.
        agenda("davi", EnumConstRelPessoaTpRepEnvioAuto.DIA, 1, null);
        empresa = primeira;

        // now is taken before the run and after once it ends. A pending date must fall between now
        // plus the cycle and after plus the cycle.
        Date now = new Date();
        // ana has no log, so she is due now.
        RelacionamentoPessoaAgEmail semLog = agenda("ana", EnumConstRelPessoaTpRepEnvioAuto.DIA, 1, null);
        // bia's pending log was due a minute ago, and her cycle is two months.
        RelacionamentoPessoaAgEmail vencido = agenda("bia", EnumConstRelPessoaTpRepEnvioAuto.MES, 2, ToolDate.nextDays(now, Calendar.MINUTE, -1));
        // caio's pending log is due tomorrow, so he must wait.
        RelacionamentoPessoaAgEmail futuro = agenda("caio", EnumConstRelPessoaTpRepEnvioAuto.DIA, 1, ToolDate.nextDays(now, Calendar.DATE, 1));

        // The task runs without parameters and finds the due schedules by itself.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskEmailAgendRelPessoa.class));
        Date after = new Date();

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao());
        // Each due schedule gets exactly one mail, made of the title, a newline and the body. For
        // ana this is "Olá ana n", then "<p>Caro ana n, da Empresa n</p>".
        for (String nome : new String[]{"ana", "bia"}) {
            List<String> mails = TestSupport.readMails(nome + n + "@webtasks.test");
            assertEquals(1, mails.size());
            assertTrue(mails.get(0).startsWith("Olá " + nome + " " + n + "\n<p>Caro " + nome + " " + n + ", da Empresa " + n + "</p>"));
        }
        List<String> davi = TestSupport.readMails("davi" + n + "@webtasks.test");
        assertEquals(1, davi.size());
        // davi's mail uses the second company's template and name.
        assertTrue(davi.get(0).startsWith("Oi davi " + n + "\n<p>Outra " + n + "</p>"), davi.get(0));
        assertEquals(0, TestSupport.readMails("caio" + n + "@webtasks.test").size());

        // ana's next date is one day after the run.
        assertNext(semLog, ToolDate.nextDays(now, Calendar.DATE, 1), ToolDate.nextDays(after, Calendar.DATE, 1));
        // bia's next date is two months after the run.
        assertNext(vencido, ToolDate.nextDays(now, Calendar.MONTH, 2), ToolDate.nextDays(after, Calendar.MONTH, 2));
        // caio has no sent log.
        assertEquals(0L, count(futuro, "not"));
    }

    private static Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        TestSupport.save(p);
        return p;
    }

    /**
     * An active schedule of a new person's relationship, mailed to nome+n@webtasks.test, with a
     * pending log due then when then is given.
     */
    private RelacionamentoPessoaAgEmail agenda(String nome, EnumConstRelPessoaTpRepEnvioAuto tipo, int ciclo, Date then) {
        RelacionamentoPessoa rel = new RelacionamentoPessoa();
        rel.setEmpresa(empresa);
        rel.setPessoa(pessoa(nome + " " + n));
        // Both the relationship and the schedule are switched on with 1.
        rel.setAgendarEnvioEmail((short) 1);
        RelacionamentoPessoaAgEmail ag = new RelacionamentoPessoaAgEmail();
        ag.setRelacionamentoPessoa(rel);
        ag.setDestinatarios(nome + n + "@webtasks.test");
        ag.setTipoRepeticaoEnvio(tipo.value);
        ag.setNumeroCicloEnvio((short) ciclo);
        ag.setAtivo((short) 1);
        TestSupport.save(rel, ag);
        // When then is null the schedule has no log at all; otherwise it gets one pending log with
        // no send date.
        if (then != null) {
            RelacionamentoPessoaAgEmailLog l = new RelacionamentoPessoaAgEmailLog();
            l.setRelacionamentoPessoaAgEmail(ag);
            l.setDataProximoEnvio(then);
            TestSupport.save(l);
        }
        return ag;
    }

    /**
     * One log of the schedule was sent, and one is pending for a date between from and to.
     */
    private static void assertNext(RelacionamentoPessoaAgEmail ag, Date from, Date to) {
        // Exactly one log of the schedule has a send date.
        assertEquals(1L, count(ag, "not"));
        // Pending logs are those whose dataEnvio is null.
        List<Date> next = TestSupport.inTx(s -> s.createQuery("select l.dataProximoEnvio from RelacionamentoPessoaAgEmailLog l"
                + " where l.relacionamentoPessoaAgEmail = :ag and l.dataEnvio is null", Date.class).setParameter("ag", ag).list());
        assertEquals(1, next.size());
        // Both ends count as inside the range.
        assertTrue(!next.get(0).before(from) && !next.get(0).after(to), next.get(0) + " not in " + from + " .. " + to);
    }

    /**
     * sent is put into the query text: "not" counts sent logs, and an empty string would count
     * pending ones.
     */
    private static long count(RelacionamentoPessoaAgEmail ag, String sent) {
        return TestSupport.inTx(s -> s.createQuery("select count(l) from RelacionamentoPessoaAgEmailLog l"
                + " where l.relacionamentoPessoaAgEmail = :ag and l.dataEnvio is " + sent + " null", Long.class)
                .setParameter("ag", ag).uniqueResult());
    }
}
