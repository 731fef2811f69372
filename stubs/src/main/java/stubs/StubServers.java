package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts, on 127.0.0.1, the replacements of the outside systems that webtasks talks to. With
 * arguments, only the ones named start (for example "mail").
 * <ul>
 * <li>mail: GreenMail's SMTP (3025), which keeps each mail in its recipient's mailbox, its IMAP
 * (3143) and IMAPS (993), where a mailbox is read with the address as user and password.</li>
 * <li>ftp: Apache FtpServer on 2121 (FtpStub), user webtasks / webtasks, whose files are in
 * stubs/target/ftp-home.</li>
 * <li>sefaz: the tax authority's web services (Sefaz), on 8094, with the documents of the folder
 * given by the system property sefaz.dir (target/sefaz by default).</li>
 * <li>bcb: the central bank's PTAX quotation service (8092), answering from bcb-ptax.csv.</li>
 * <li>ctf: the CTF fleet fuel control service (8093), answering from ctf-abastecimentos.xml.</li>
 * <li>lancgerencial: the head office server of the management accounting integrator (8096),
 * keeping the entries it receives.</li>
 * <li>averbacao: the cargo insurer's averbação web service (8091), see AverbacaoStub.</li>
 * <li>stratum: the Stratum cargo security service (8098), see StratumStub.</li>
 * <li>softbox: the Softbox web services of orders and invoices (SoftboxStub), on 8097.</li>
 * <li>lojaintegrada: the Loja Integrada online shop's REST API (8095, base /v1/), for the API key
 * "chave-loja" and application "aplicacao-loja" ({@link LojaIntegradaStub}).</li>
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
        if (starts(only, "ftp")) {
            FtpStub.start(HOST, 2121);
        }
        if (starts(only, "sefaz")) {
            new Sefaz(new File(System.getProperty("sefaz.dir", "target/sefaz"))).start(HOST, 8094);
        }
        if (starts(only, "bcb")) {
            BancoCentralPtax.start(HOST, 8092);
        }
        if (starts(only, "ctf")) {
            CtfAbastecimentos.start(HOST, 8093);
        }
        if (starts(only, "lancgerencial")) {
            IntegradorLancGerencial.start(HOST, 8096);
        }
        if (starts(only, "averbacao")) {
            AverbacaoStub.start(HOST, 8091);
        }
        if (starts(only, "stratum")) {
            StratumStub.start(HOST, 8098);
        }
        if (starts(only, "softbox")) {
            SoftboxStub.start(HOST, 8097);
        }
        if (starts(only, "lojaintegrada")) {
            LojaIntegradaStub.start(HOST, 8095, "chave-loja", "aplicacao-loja");
        }
        System.out.println("Stubs started");
    }

    /**
     * The decoded parameters of a request's query.
     */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static boolean starts(List<String> only, String name) {
        return only.isEmpty() || only.contains(name);
    }
}
