package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Starts, on 127.0.0.1, the replacements of the outside systems that webtasks talks to:
 * GreenMail's SMTP (port 3025), which keeps each mail in its recipient's mailbox, and its IMAP
 * (port 3143), where a mailbox is read with the address as both user and password.
 */
public class StubServers {

    public static final String HOST = "127.0.0.1";

    public static void main(String[] args) {
        GreenMail mail = new GreenMail(new ServerSetup[]{
            new ServerSetup(3025, HOST, ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(3143, HOST, ServerSetup.PROTOCOL_IMAP)});
        mail.start();
        System.out.println("Stubs started");
    }
}
