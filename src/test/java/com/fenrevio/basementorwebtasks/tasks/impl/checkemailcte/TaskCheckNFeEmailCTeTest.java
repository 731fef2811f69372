/*
 * Exercises the e-mail reading job end to end against a local mail server. Each test delivers
 * messages over SMTP to a fresh mailbox and runs the job against that mailbox's INBOX. It then
 * checks the XMLNFeCTe rows stored for the test's keys, and how many messages stayed in INBOX or
 * moved to EmailsLidosMentor. Mailboxes and keys come from System.nanoTime, so earlier or repeated
 * runs against the same server and database do not see each other's mail or rows. message and
 * deliver build the messages, and send delivers each one over its own connection.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.checkemailcte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.jupiter.api.Test;

/**
 * Reads a mailbox of the shared GreenMail (SMTP 3025 to deliver, IMAPS 993 for the job).
 */
class TaskCheckNFeEmailCTeTest {

    /**
     * One session with empty properties serves both the SMTP transport and the IMAP store; host
     * and port are given on each connect instead.
     */
    private static final Session SESSION = Session.getInstance(new Properties());

    /**
     * Zero-pads n to the 44 digits of an access key, e.g. 7 becomes 43 zeros then 7. Equal widths
     * make string order follow numeric order, which the ordering in rows relies on.
     */
    private static String key(long n) {
        return String.format("%044d", n);
    }

    private static String nfe(String key) {
        return "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">\n  <NFe>\n"
                + "    <infNFe Id=\"NFe" + key + "\" versao=\"4.00\"><ide/></infNFe>\n  </NFe>\n</nfeProc>\n";
    }

    /**
     * The first test expects xCaracAd to end up as the stored cnpjTranspAgregado of this CT-e.
     */
    private static String cte(String key, String xCaracAd) {
        return "<cteProc xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"3.00\"><CTe><infCte Id=\"CTe" + key
                + "\" versao=\"3.00\"><compl><xCaracAd>" + xCaracAd + "</xCaracAd></compl></infCte></CTe></cteProc>";
    }

    /**
     * A message with a text body and, when xml is given, an attachment of that name.
     */
    private static void deliver(String to, String subject, String fileName, String xml) throws Exception {
        MimeMessage m = message(to, subject);
        MimeMultipart mp = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Segue o documento.");
        mp.addBodyPart(text);
        // The text part always comes first; a null xml yields a message with no attachment, which
        // the job must still read and move.
        if (xml != null) {
            MimeBodyPart att = new MimeBodyPart();
            att.setDataHandler(new DataHandler(new ByteArrayDataSource(xml.getBytes(StandardCharsets.UTF_8), "application/xml")));
            att.setFileName(fileName);
            mp.addBodyPart(att);
        }
        m.setContent(mp);
        send(m);
    }

    private static MimeMessage message(String to, String subject) throws Exception {
        MimeMessage m = new MimeMessage(SESSION);
        m.setFrom(new InternetAddress("emissor@mailxml.test"));
        m.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        m.setSubject(subject);
        return m;
    }

    private static void send(MimeMessage m) throws Exception {
        Transport t = SESSION.getTransport("smtp");
        // Connects without credentials, and a new connection is opened and closed for every
        // message.
        t.connect("127.0.0.1", 3025, null, null);
        t.sendMessage(m, m.getAllRecipients());
        t.close();
    }

    /**
     * Opens a plain IMAP connection on 3143 with the mailbox as both user and password. A folder
     * that does not exist yet counts as 0 instead of failing, e.g. EmailsLidosMentor before the
     * first run.
     */
    private static int count(String mailbox, String folder) throws Exception {
        Store store = SESSION.getStore("imap");
        store.connect("127.0.0.1", 3143, mailbox, mailbox);
        Folder f = store.getFolder(folder);
        int n = f.exists() ? f.getMessageCount() : 0;
        store.close();
        return n;
    }

    /**
     * The mailbox doubles as login and password, as in count; an empty nr_msg_ler reads every
     * message of INBOX, as the first test shows.
     */
    private static LogExecMentorTask run(String mailbox, String nrMsgLer) throws Exception {
        MentorTask mt = TestSupport.newTask(TaskCheckNFeEmailCTe.class, "servidor_entrada_emails", "127.0.0.1",
                "pasta_entrada_emails", "INBOX", "email", mailbox, "senha_email", mailbox, "nr_msg_ler", nrMsgLer,
                "cnpj_empresa", "");
        return TestSupport.runJob(mt);
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> rows(String... keys) {
        // Ordered by key, so with keys from key(n) and key(n+1) row 0 is the NF-e and row 1 the
        // CT-e.
        return TestSupport.inTx(s -> s.createQuery("select x.chaveNFe, x.cnpjTranspAgregado from XMLNFeCTe x"
                + " where x.chaveNFe in (:k) order by x.chaveNFe").setParameterList("k", keys).list());
    }

    @Test
    void storesEachNewNFeAndCTeAndMovesTheMessages() throws Exception {
        long n = System.nanoTime();
        String mailbox = "xml" + n + "@mailxml.test";
        String kNFe = key(n);
        String kCTe = key(n + 1);
        deliver(mailbox, "NF-e", "nfe.xml", nfe(kNFe));
        // The upper-case .XML extension must still be taken as an XML attachment.
        deliver(mailbox, "CT-e", "cte.XML", cte(kCTe, "12345678000199"));
        deliver(mailbox, "Sem anexo", null, null);

        LogExecMentorTask log = run(mailbox, "");
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao());
        List<Object[]> rows = rows(kNFe, kCTe);
        assertEquals(2, rows.size());
        assertEquals(kNFe, rows.get(0)[0]);
        // The NF-e carries no carrier CNPJ, so its column stays null.
        assertEquals(null, rows.get(0)[1]);
        assertEquals(kCTe, rows.get(1)[0]);
        assertEquals("12345678000199", rows.get(1)[1]);
        assertEquals(0, count(mailbox, "INBOX"));
        // All three messages are moved, including the one with no attachment.
        assertEquals(3, count(mailbox, "EmailsLidosMentor"));

        // The same documents again: nothing new is stored.
        deliver(mailbox, "NF-e", "nfe.xml", nfe(kNFe));
        // A different xCaracAd for a key already stored; the assertion below shows the existing
        // row is not overwritten.
        deliver(mailbox, "CT-e", "cte.xml", cte(kCTe, "99999999000199"));
        run(mailbox, "");
        rows = rows(kNFe, kCTe);
        assertEquals(2, rows.size());
        assertEquals("12345678000199", rows.get(1)[1]);
        // The two new messages are moved as well: 3 from the first run plus 2.
        assertEquals(5, count(mailbox, "EmailsLidosMentor"));
    }

    @Test
    void readsOnlyTheLastNrMsgLerMessagesAndReportsAnUnreadableOne() throws Exception {
        long n = System.nanoTime();
        String mailbox = "xml" + n + "@mailxml.test";
        String kOld = key(n);
        deliver(mailbox, "Antiga", "nfe.xml", nfe(kOld));
        deliver(mailbox, "Quebrada", "nfe.xml", "<nfeProc><NFe>");
        deliver(mailbox, "Sem anexo", null, null);

        // With nr_msg_ler 2 only the last two messages, Quebrada and Sem anexo, are read; Antiga
        // stays in INBOX and its key is not stored.
        LogExecMentorTask log = run(mailbox, "2");
        // The broken XML makes the run end in error, yet both messages that were read are moved.
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao ler a mensagem Quebrada: "), log.getDetalhesUltExec());
        assertEquals(0, rows(kOld).size());
        assertEquals(1, count(mailbox, "INBOX"));
        assertEquals(2, count(mailbox, "EmailsLidosMentor"));
    }

    /**
     * A message that is the XML itself (type in lower case, with its charset) is read, and a
     * document without its info element is reported without stopping the run.
     */
    @Test
    void readsAnXmlMessageAndReportsADocumentWithoutItsInfo() throws Exception {
        long n = System.nanoTime();
        String mailbox = "xml" + n + "@mailxml.test";
        String kCorpo = key(n);
        String kDepois = key(n + 1);
        MimeMessage corpo = message(mailbox, "Corpo");
        // Here the whole message body is the XML, typed in lower case with a charset parameter,
        // instead of an attachment.
        corpo.setDataHandler(new DataHandler(new ByteArrayDataSource(nfe(kCorpo).getBytes(StandardCharsets.UTF_8), "application/xml; charset=utf-8")));
        send(corpo);
        deliver(mailbox, "Sem infNFe", "nfe.xml", "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\"><NFe/></nfeProc>");
        deliver(mailbox, "Depois", "nfe.xml", nfe(kDepois));

        LogExecMentorTask log = run(mailbox, "");
        // The error of Sem infNFe does not stop the run: the message after it is still stored and
        // all three are moved.
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("Erro ao ler a mensagem Sem infNFe: "), log.getDetalhesUltExec());
        assertEquals(2, rows(kCorpo, kDepois).size());
        assertEquals(0, count(mailbox, "INBOX"));
        assertEquals(3, count(mailbox, "EmailsLidosMentor"));
    }
}
