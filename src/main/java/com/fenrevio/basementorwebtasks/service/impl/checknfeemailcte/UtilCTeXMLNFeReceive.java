/*
 * Imports NF-e and CT-e XML documents that arrive by e-mail. It logs into an IMAP mailbox over SSL
 * and reads all messages, or only the newest N, from the input folder. It takes the XML from each
 * message body or attachments and stores each access key not already saved through
 * ServiceXMLNFeCTe. When a message fails, the error is added to the TaskProcessResult and the
 * batch goes on. Mail-level failures are rethrown as ExceptionEmail. After parsing, the whole
 * batch is copied to the read folder, flagged deleted, and expunged when the input folder closes.
 */
package com.fenrevio.basementorwebtasks.service.impl.checknfeemailcte;

import com.fenrevio.basementor.constants.enums.namespaces.ConstEnumNamespace;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class UtilCTeXMLNFeReceive {

    private static final TLogger logger = TLogger.get(UtilCTeXMLNFeReceive.class);

    // Pasta para onde os e-mails lidos sao movidos
    private final String FOLDER_EMAIL_READ = "EmailsLidosMentor";

    /**
     * Looked up from the Spring context in the constructor, because this helper is created with
     * new rather than injected.
     */
    private final ServiceXMLNFeCTe serviceXMLNFeCTe;
    /**
     * Shared with the caller, which sees every per-message error added here as a RESULT_ERRO
     * detail.
     */
    private final TaskProcessResult result;

    public UtilCTeXMLNFeReceive(TaskProcessResult result) {
        this.serviceXMLNFeCTe = ConfApplicationContext.getBean(ServiceXMLNFeCTe.class);
        this.result = result;
    }

    /**
     * Returns Boolean.TRUE when the run completes, and otherwise throws. A null or blank
     * lerQtsMsgSt means all messages. A non-numeric value throws NumberFormatException, which
     * neither catch handles, though the finally block still releases the connection.
     */
    public Object readXMLNFeCTeFromEmail(
            String senhaEmail, String email, String lerQtsMsgSt,
            String servidorEntrada, String pastaEntrada)
            throws ExceptionJDom, ExceptionIO, ExceptionEmail {
        Store store = null;
        Folder folder = null;
        try {
            Properties props = new Properties();
            // getDefaultInstance returns the JVM-wide default session, so these empty properties
            // only apply if that session has not been created yet.
            Session session = Session.getDefaultInstance(props);
            session.setDebug(false);
            Integer lerQtsMsg = 0;
            if (lerQtsMsgSt != null && lerQtsMsgSt.trim().length() > 0) {
                // quantidade de mensagens a ler
                lerQtsMsg = new Integer(lerQtsMsgSt);
            }
            // "imaps" is IMAP over SSL. The connection uses the server's default port.
            store = session.getStore("imaps");
            store.connect(servidorEntrada, email, senhaEmail);
            store.getPersonalNamespaces();
            folder = store.getFolder(pastaEntrada);
            Folder folderToCopy = store.getFolder(FOLDER_EMAIL_READ);
            if (folderToCopy == null || !folderToCopy.exists()) {
                folderToCopy.create(Folder.HOLDS_MESSAGES);
            }
            // Read-write access is required because cutMessages sets DELETED flags and close(true)
            // expunges them.
            folder.open(Folder.READ_WRITE);
            Message[] messages = getMessages(folder, lerQtsMsg);
            // Each message is caught on its own, so the whole batch still moves to the read folder
            // even when some messages fail to parse. Those failures appear only in result.
            readProcessMessages(messages);
            cutMessages(folder, folderToCopy, messages);
            // Expunging here removes the flagged messages from the input folder, which completes
            // the move. Once the folder is closed, the finally block skips it.
            folder.close(true);
            store.close();
            return Boolean.TRUE;
        } catch (NoSuchProviderException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionEmail(ex, new Object[]{ex.getMessage()});
        } catch (MessagingException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionEmail(ex, new Object[]{ex.getMessage()});
        } finally {
            // After a failure the folder and the connection are released, the flagged messages
            // left in place.
            try {
                if (folder != null && folder.isOpen()) {
                    // Closing with false does not expunge, so after a failure no message is
                    // removed from the input folder.
                    folder.close(false);
                }
                if (store != null && store.isConnected()) {
                    store.close();
                }
            } catch (MessagingException ex) {
                logger.error(ex.getClass(), ex);
            }
        }
    }

    /**
     * Walks only one level of parts. A part that is itself multipart goes to validarXML like any
     * other non-text part.
     */
    private void verificarMultipart(Object msgObj) throws MessagingException, IOException, ExceptionJDom {
        if (!(msgObj instanceof Multipart)) {
            return;
        }
        Multipart multipart = (Multipart) msgObj;

        for (int i = 0; i < multipart.getCount(); i++) {
            BodyPart part = multipart.getBodyPart(i);
            String contentType = part.getContentType();
            logger.info("Content: " + contentType);
            System.out.println("Content: " + contentType);
            // Plain-text parts are only logged. Every other part, HTML included, is filtered by
            // its file name in validarXML.
            if (contentType.startsWith("text/plain")) {
                logger.info("Content: " + contentType);
                System.out.println("Content: " + contentType);
            } else {
                validarXML(part);
            }
        }
    }

    /**
     * The name is cleaned before the checks. The suffix test ignores case, so "NOTA.XML" passes,
     * and so does a name ending in "xml" without a dot.
     */
    private void validarXML(Part part) throws IOException, MessagingException, ExceptionJDom {
        String fileName = part.getFileName();
        fileName = ToolString.clearSpecialCharacXML(fileName);
        if (fileName == null) {
            return;
        }
        if (!fileName.toLowerCase().endsWith("xml")) {
            return;
        }

        InputStream inputStream = part.getInputStream();
        if (!(inputStream instanceof InputStream)) {
            return;
        }

        // The boolean from processSaveFile is ignored here, so duplicates and unrecognised roots
        // pass silently.
        processSaveFile(inputStream);
        logger.info("Lendo xml: " + fileName);
    }

    /**
     * Example: with 50 messages and lerQtsMsg 10, this reads numbers 41 to 50, the newest ten.
     * With 5 messages and lerQtsMsg 10, the count is capped at 5 and it reads 1 to 5. Null or 0
     * reads the whole folder.
     */
    private Message[] getMessages(Folder folder, Integer lerQtsMsg) throws MessagingException {
        Message[] messages = null;
        if (lerQtsMsg != null && lerQtsMsg > 0) {
            // message numbers start at 1
            if (folder.getMessageCount() <= lerQtsMsg) {
                lerQtsMsg = folder.getMessageCount();
            }
            messages = folder.getMessages(folder.getMessageCount() - lerQtsMsg + 1, folder.getMessageCount());
        } else {
            messages = folder.getMessages();
        }
        return messages;
    }

    /**
     * The copy runs first. If it throws, nothing has been flagged, and the messages stay in the
     * input folder.
     */
    private void cutMessages(Folder folder, Folder dfolder, Message[] msgs) throws MessagingException {
        if (msgs.length == 0) {
            return;
        }
        // Copy messages into the read folder
        folder.copyMessages(msgs, dfolder);
        // Mark messages as deleted
        folder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);
        // This only reports messages whose DELETED flag did not take effect. They are still left
        // in place.
        for (int i = 0; i < msgs.length; i++) {
            if (!msgs[i].isSet(Flags.Flag.DELETED)) {
                System.out.println("Message # " + msgs[i] + " not deleted");
            }
        }
    }

    /**
     * A failing message adds an error to result and the loop continues. getSubject inside the
     * handler can itself throw MessagingException, and that exception leaves the loop and reaches
     * the caller's catch.
     */
    private void readProcessMessages(Message[] messages) throws MessagingException {
        for (int i = 0; i < messages.length; i++) {
            Message message = messages[i];
            try {
                // A message of type application/xml, in any case and with any parameters, is the XML
                // itself. Any other type is handled as multipart, and a non-multipart body is
                // ignored.
                if (!message.isMimeType("application/xml")) {
                    Object msgObj = message.getContent();
                    verificarMultipart(msgObj);
                } else {
                    // The whole decoded body is the XML document, read from the data source
                    // stream.
                    InputStream inputStream = message.getDataHandler().getDataSource().getInputStream();
                    logger.info(message.getContentType());
                    processSaveFile(inputStream);
                }
            } catch (MessagingException | IOException | ExceptionJDom | RuntimeException e) {
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao ler a mensagem " + message.getSubject() + ": " + e.getMessage());
            }
        }
    }

    /// metodo para salvar o xml
    private boolean processSaveFile(InputStream input) throws ExceptionJDom, IOException {
        // One timestamp is used for both the arrival date and the update date of a new record.
        Date base = new Date();
        // Each element below is first looked up in its namespace, then without a namespace, so
        // documents with or without the declaration are both read.
        Namespace nNFe = Namespace.getNamespace(ConstEnumNamespace.NAMESPACE_NFE.namespace);
        Namespace nCTe = Namespace.getNamespace(ConstEnumNamespace.NAMESPACE_CTE.namespace);
        String conteudoXML = getXMLFromFile(input);
        conteudoXML = ToolString.clearSpecialCharacXML(conteudoXML);
        Element root = ToolJdom.getRootElement(conteudoXML);
        String chave = null;
        String cnpjTranspAgregado = null;
        // The root name is compared ignoring case. Only the processed wrappers nfeProc and cteProc
        // are accepted.
        if (root.getName().equalsIgnoreCase("nfeProc")) {
            Element nNfe = root.getChild("NFe", nNFe);
            if (nNfe == null) {
                nNfe = root.getChild("NFe");
            }
            // The inner lookup starts from the NFe namespace even when NFe itself was found
            // without one.
            Element infNfe = nNfe.getChild("infNFe", nNFe);
            if (infNfe == null) {
                infNfe = nNfe.getChild("infNFe");
            }
            // substring(3) drops the first three characters of Id. For example, a 47-character Id
            // of "NFe" followed by the 44-digit key leaves just the key.
            chave = infNfe.getAttributeValue("Id").substring(3);
        } else if (root.getName().equalsIgnoreCase("cteProc")) {
            Element nCte = root.getChild("CTe", nCTe);
            if (nCte == null) {
                nCte = root.getChild("CTe");
            }
            Element infCte = nCte.getChild("infCte", nCTe);
            if (infCte == null) {
                infCte = nCte.getChild("infCte");
            }
            chave = infCte.getAttributeValue("Id").substring(3);
            // compl/xCaracAd is only looked up in the CTe namespace, with no fallback. Its text
            // becomes cnpjTranspAgregado, which stays null for NF-e documents.
            if (infCte.getChild("compl", nCTe) != null && infCte.getChild("compl", nCTe).getChild("xCaracAd", nCTe) != null) {
                String xCaracAd = infCte.getChild("compl", nCTe).getChild("xCaracAd", nCTe).getText();
                cnpjTranspAgregado = xCaracAd;
            }
        } else {
            // Any other root, including a bare NFe or CTe without the proc wrapper, is skipped
            // without being stored.
            return false;
        }

        // If the key is already stored, the first copy is kept and nothing is updated, so repeated
        // e-mails of the same document are ignored.
        XMLNFeCTe xmlNfe = serviceXMLNFeCTe.getXMlNfeCTeChaveNFe(chave);
        if (xmlNfe == null) {
            xmlNfe = new XMLNFeCTe();
            xmlNfe.setChaveNFe(chave);
            xmlNfe.setConteudoXML(conteudoXML);
            xmlNfe.setDataChegada(base);
            xmlNfe.setCnpjTranspAgregado(cnpjTranspAgregado);
            xmlNfe.setDataAtualizacao(new Timestamp(base.getTime()));
            xmlNfe.setFlag(0);
            serviceXMLNFeCTe.saveOrUpdate(xmlNfe);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: the lines "<a>", "  <b/>" and "</a>" become "<a> <b/> </a>".
     */
    private String getXMLFromFile(InputStream input) throws IOException {
        StringBuilder linhatotal = new StringBuilder();
        // Read as UTF-8. Each line is trimmed and the lines are joined by one space, so
        // indentation and line breaks are removed before parsing.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));

        String linha = "";
        do {
            if (reader != null) {
                linha = reader.readLine();
            }
            if (linha != null) {
                linhatotal.append(linhatotal.length() > 0 ? " " : "").append(linha.trim());
            }
        } while (linha != null);
        // Closing the reader also closes the message or part stream it wraps.
        reader.close();
        return linhatotal.toString();
    }
}
