package com.fenrevio.basementorwebtasks.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.service.impl.mentortask.ServiceLogExecMentorTaskImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorwebtasks.tasks.impl.consultanfeterceiros.TaskConsultaNFeTerceiros;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start: the scheduler reads the active tasks, runs them, logs each run and e-mails its
 * result; on a machine that is not permitted it schedules nothing.
 */
class TaskSchedulerStartTest {

    @AfterEach
    void stop() throws Exception {
        TaskScheduler.getInstance().contextDestroyed();
        TaskScheduler.getInstance().setScheduler(null);
        TestSupport.deactivateTasks();
    }

    @Test
    void startRunsTheActiveTaskLogsItAndMailsTheResult() throws Exception {
        TestSupport.permitMachine(null);
        TestSupport.deactivateTasks();
        ServidorEmail smtp = new ServidorEmail();
        smtp.setServidor("127.0.0.1");
        smtp.setPortaEmail(3025);
        smtp.setNaoAutenticarEmail((short) 1);
        smtp.setEmail("tarefas@webtasks.test");
        String destino = "resultado" + System.nanoTime() + "@webtasks.test";
        MentorTask mt = TestSupport.newTask(TaskConsultaNFeTerceiros.class);
        mt.setAtivo((short) 1);
        mt.setServidorEmail(smtp);
        mt.setEnviarEmailStatus((short) 3);
        mt.setDestinatarios(destino);
        TestSupport.save(smtp, mt);

        TaskScheduler.getInstance().startIt();
        TaskScheduler.getInstance().getScheduler().start();

        ServiceLogExecMentorTaskImpl logs = ConfApplicationContext.getBean(ServiceLogExecMentorTaskImpl.class);
        LogExecMentorTask log = null;
        for (int i = 0; i < 60 && log == null; i++) {
            Thread.sleep(500);
            log = logs.getUltimaExecucao(mt);
        }
        assertNotNull(log);
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertEquals(1, log.getDetalhesUltExec().split("Not supported yet", -1).length - 1);

        String body = null;
        for (int i = 0; i < 20 && body == null; i++) {
            Thread.sleep(500);
            body = readMail(destino);
        }
        assertNotNull(body);
        assertTrue(body.contains(mt.getTaskName()));
        assertTrue(body.contains("<td>ERRO</td>"));
        assertEquals(1, body.split("Not supported yet", -1).length - 1);
    }

    @Test
    void startOnAMachineNotPermittedThrowsAndSchedulesNothing() throws Exception {
        TestSupport.permitMachine("000000000000");
        ExceptionInvalidState ex = assertThrows(ExceptionInvalidState.class, () -> TaskScheduler.getInstance().startIt());
        assertEquals("E.ERP.0493.008", ex.getErrorCode());
        assertFalse(TaskScheduler.getInstance().isStarted());
    }

    /**
     * The body of the first mail in the stub's mailbox of that address, or null (the stub makes
     * the mailbox when the first mail arrives).
     */
    private static String readMail(String address) throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        try {
            store.connect("127.0.0.1", 3143, address, address);
        } catch (AuthenticationFailedException ex) {
            return null;
        }
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            Message[] msgs = inbox.getMessages();
            return msgs.length == 0 ? null : msgs[0].getContent().toString();
        } finally {
            store.close();
        }
    }
}
