package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Starts, on 127.0.0.1, the replacements of the outside systems that webtasks talks to. With
 * arguments, only the ones named start (for example "mail").
 * <ul>
 * <li>mail: GreenMail's SMTP (3025), which keeps each mail in its recipient's mailbox, its IMAP
 * (3143) and IMAPS (993), where a mailbox is read with the address as user and password.</li>
 * <li>sefaz: the tax authority's web services (Sefaz), on 8094, with the documents of the folder
 * given by the system property sefaz.dir (target/sefaz by default).</li>
 * </ul>
 */
public class StubServers {

    public static final String HOST = "127.0.0.1";

    public static void main(String[] args) throws Exception {
        List<String> only = Arrays.asList(args);
        if (starts(only, "mail")) {
            new GreenMail(new ServerSetup[]{
                new ServerSetup(3025, HOST, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(3143, HOST, ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(993, HOST, ServerSetup.PROTOCOL_IMAPS)}).start();
        }
        if (starts(only, "sefaz")) {
            new Sefaz(new File(System.getProperty("sefaz.dir", "target/sefaz"))).start(HOST, 8094);
        }
        System.out.println("Stubs started");
    }

    private static boolean starts(List<String> only, String name) {
        return only.isEmpty() || only.contains(name);
    }
}
