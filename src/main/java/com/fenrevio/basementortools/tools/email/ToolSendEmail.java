/*
 * Builds a JavaMail session and message from an Email and sends it over SMTP. It sets the session
 * properties from the ServidorEmail, then fills the sender, recipients, subject and content, and
 * sends with or without credentials. Any MessagingException or IOException on the way surfaces as
 * ExceptionEmail.
 */
package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends an Email through the SMTP server it names.
 */
public final class ToolSendEmail {

    private ToolSendEmail() {
    }

    /**
     * The body is sent as HTML, followed by the attached files when there are any. The server
     * authenticates with its login, or its e-mail when it has no login, unless it is set not to
     * authenticate. Its extra properties are key=value lines. Without a sender the e-mail goes
     * from the server's account.
     */
    public static void sendEmailWithException(Email email) throws ExceptionEmail {
        Email.ServidorEmail s = email.getServidor();
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", s.getServidor());
            if (s.getPortaEmail() != null) {
                props.put("mail.smtp.port", s.getPortaEmail().toString());
            }
            // Computed once and used twice: for the mail.smtp.auth property and to choose which
            // Transport.send overload runs at the end.
            boolean autenticar = !ToolMethods.isAffirmative(s.getNaoAutenticarEmail());
            props.put("mail.smtp.auth", String.valueOf(autenticar));
            if (ToolMethods.isStrWithData(s.getServerProperties())) {
                // Loaded after the fixed entries, so a line such as mail.smtp.port=587 replaces
                // the port set above; the send branch below still follows autenticar.
                props.load(new StringReader(s.getServerProperties()));
            }
            // A new session built from these properties, not the shared default one, so each
            // server's settings stay with this send.
            Session session = Session.getInstance(props);
            session.setDebug(ToolMethods.isAffirmative(s.getDebugServer()));

            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(email.getRemetente() != null ? email.getRemetente() : s.getEmail()));
            for (Email.Destinatario d : email.getDestinatarios()) {
                // InternetAddress.parse accepts a comma-separated list, so one Destinatario can
                // add several addresses. A malformed one throws AddressException, a
                // MessagingException, which ends the send.
                msg.addRecipients(getType(d.getTipo()), InternetAddress.parse(d.getEndereco()));
            }
            msg.setSubject(email.getAssunto(), "UTF-8");
            // Without attachments the body is the whole content. Otherwise the body becomes the
            // first part and each file follows in list order.
            if (email.getAnexos().isEmpty()) {
                msg.setContent(email.getCorpoMensagem(), "text/html; charset=UTF-8");
            } else {
                MimeMultipart mp = new MimeMultipart();
                MimeBodyPart corpo = new MimeBodyPart();
                corpo.setContent(email.getCorpoMensagem(), "text/html; charset=UTF-8");
                mp.addBodyPart(corpo);
                for (File f : email.getAnexos()) {
                    MimeBodyPart anexo = new MimeBodyPart();
                    // An unreadable file raises IOException, reported as ExceptionEmail like any
                    // other mail failure.
                    anexo.attachFile(f);
                    mp.addBodyPart(anexo);
                }
                msg.setContent(mp);
            }
            if (autenticar) {
                // A login that has data is used; otherwise the account e-mail is the user name.
                String user = ToolMethods.isStrWithData(s.getLogin()) ? s.getLogin() : s.getEmail();
                Transport.send(msg, user, s.getSenha());
            } else {
                Transport.send(msg);
            }
        } catch (MessagingException | IOException ex) {
            throw new ExceptionEmail(ex);
        }
    }

    /**
     * Only CC and BCC are mapped explicitly; TO falls to the default branch. A null tipo throws
     * NullPointerException at the switch.
     */
    private static Message.RecipientType getType(EnumConstRecipientType tipo) {
        switch (tipo) {
            case CC:
                return Message.RecipientType.CC;
            case BCC:
                return Message.RecipientType.BCC;
            default:
                return Message.RecipientType.TO;
        }
    }
}
