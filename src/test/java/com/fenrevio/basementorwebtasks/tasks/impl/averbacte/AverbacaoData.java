/*
 * Builds and saves the fiscal documents that the averbação job tests send, each under a fresh
 * access key, and reads back what was recorded. chave makes the key, doc and prot wrap it into
 * document and authorisation XML, and cte, mdfe and their cancelled forms save a document with
 * that XML. semAprovacao then removes a stored authorisation when a test needs one without it.
 * protocolo reads the protocol the job saved in the database and averbados reads the insurer stub
 * over HTTP, so tests can compare the two.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.averbacte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.VersaoCte;
import com.fenrevio.basementor.model.vo.VersaoManifestoCte;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.model.XMLManifestoCte;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.core.env.Environment;

/**
 * Documents for the averbação jobs, with keys of their own on every run, and what the insurer's
 * stub holds.
 */
public final class AverbacaoData {

    /**
     * Seeded from the clock in tens of milliseconds and shared by every caller, so the keys of one
     * run differ from each other and from those of earlier runs; AtomicLong keeps them distinct
     * across threads.
     */
    private static final AtomicLong NUMERO = new AtomicLong(System.currentTimeMillis() / 10);

    private AverbacaoData() {
    }

    /**
     * A 44-digit key: UF, year and month, CNPJ, model, series 1, number, emission type, code, check.
     */
    public static String chave(String modelo) {
        // The counter's last nine digits become the zero-padded document number: a counter of
        // 171234567890123 gives number 567890123.
        long n = NUMERO.incrementAndGet();
        // The parts come to 6 + 14 + 2 + 3 + 9 + 1 + 8 + 1 = 44 digits only when modelo has two
        // digits, as "57", "58" and "55" do in the tests; the eight-digit code is taken from the
        // last eight digits of System.nanoTime().
        return "352405" + "12345678000195" + modelo + "001" + String.format("%09d", n % 1_000_000_000L) + "1"
                + String.format("%08d", System.nanoTime() % 100_000_000L) + "0";
    }

    /**
     * A signed document (root, namespace, inf element, Id prefix) or its authorisation.
     */
    public static String doc(String root, String ns, String inf, String prefixo, String chave) {
        // The Id is the prefix followed by the key, so prefixo "CTe" and key K give Id "CTeK"; ide
        // holds only series 1.
        return "<" + root + " xmlns=\"http://www.portalfiscal.inf.br/" + ns + "\" versao=\"3.00\"><" + inf + " versao=\"3.00\" Id=\""
                + prefixo + chave + "\"><ide><serie>1</serie></ide></" + inf + "></" + root + ">";
    }

    public static String prot(String root, String ns, String ch, String chave) {
        // The authorisation puts the key in the element named by ch, inside infProt, next to cStat
        // 100.
        return "<" + root + " xmlns=\"http://www.portalfiscal.inf.br/" + ns + "\" versao=\"3.00\"><infProt><" + ch + ">" + chave
                + "</" + ch + "><cStat>100</cStat></infProt></" + root + ">";
    }

    public static VersaoCte versaoCte() {
        // Each call saves a new version row, so each CT-e gets a version of its own.
        VersaoCte v = new VersaoCte();
        v.setCodigo("3.00");
        TestSupport.save(v);
        return v;
    }

    /**
     * An approved CT-e to be averbado, with its XML under that key.
     */
    public static Cte cte(String chave, String serie) {
        Cte c = new Cte();
        c.setSerie(serie);
        // gerarAverbacao 1 and status 100 are set together to mark the CT-e as an approved one to
        // averbar.
        c.setGerarAverbacao((short) 1);
        c.getCteInfo().setStatus((short) 100);
        c.setVersaoCte(versaoCte());
        XMLCTe x = new XMLCTe();
        x.setCte(c);
        x.setConteudoXML(doc("CTe", "cte", "infCte", "CTe", chave));
        x.setConteudoAprovacao(prot("protCTe", "cte", "chCTe", chave));
        // The CT-e is listed before the XML that refers to it.
        TestSupport.save(c, x);
        return c;
    }

    /**
     * A CT-e whose approval was averbado and that was then cancelled, with its cancellation event.
     */
    public static Cte cteCancelado(String chave, String serie) {
        Cte c = cte(chave, serie);
        // Reuses cte, so the cancelled CT-e keeps its approval XML, then moves the status to 101;
        // the CT-e is saved again below with its new rows.
        c.getCteInfo().setStatus((short) 101);
        AverbacaoCte a = new AverbacaoCte();
        a.setCte(c);
        // Kind 0 records the approval as already averbado, so only the cancellation, kind 1, is
        // left for the job.
        a.setTipoAverbacao((short) 0);
        EvtCTeCancelamento e = new EvtCTeCancelamento();
        e.setCte(c);
        XMLEventoCTe x = new XMLEventoCTe();
        x.setEvtCTeCancelamento(e);
        x.setConteudoEnviado("<eventoCTe xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"3.00\"><infEvento><chCTe>" + chave
                + "</chCTe><tpEvento>110111</tpEvento></infEvento></eventoCTe>");
        x.setConteudoRecebido("<retEventoCTe xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"3.00\"><infEvento><cStat>135</cStat>"
                + "</infEvento></retEventoCTe>");
        // The CT-e with status 101, the averbação of its approval, the cancellation event and the
        // event's XML are saved together.
        TestSupport.save(c, a, e, x);
        return c;
    }

    /**
     * The document's stored XML keeps no approval.
     */
    public static <T> T semAprovacao(T doc) {
        // Chooses the HQL by the document's type: a Cte clears XMLCTe's approval, and any other
        // object is taken as a manifest and clears XMLManifestoCte's.
        String xml = doc instanceof Cte ? "XMLCTe x set x.conteudoAprovacao = null where x.cte"
                : "XMLManifestoCte x set x.conteudoAprovacao = null where x.manifestoCteEletronico";
        // Each fragment ends at the owning property so that " = :doc" completes the where clause;
        // for a Cte the query reads "update XMLCTe x set x.conteudoAprovacao = null where x.cte =
        // :doc".
        TestSupport.inTx(s -> s.createQuery("update " + xml + " = :doc").setParameter("doc", doc).executeUpdate());
        return doc;
    }

    /**
     * An approved MDF-e to be averbado, with its XML under that key.
     */
    public static ManifestoCteEletronico mdfe(String chave) {
        // Unlike cte, the version is built here and saved in the same call as the manifest and its
        // XML.
        VersaoManifestoCte v = new VersaoManifestoCte();
        v.setCodigo("3.00");
        ManifestoCteEletronico m = new ManifestoCteEletronico();
        m.setSerie("1");
        m.setStatus((short) 100);
        m.setGerarAverbacao((short) 1);
        m.setVersaoManifestoCte(v);
        XMLManifestoCte x = new XMLManifestoCte();
        x.setManifestoCteEletronico(m);
        x.setConteudoXML(doc("MDFe", "mdfe", "infMDFe", "MDFe", chave));
        x.setConteudoAprovacao(prot("protMDFe", "mdfe", "chMDFe", chave));
        TestSupport.save(v, m, x);
        return m;
    }

    /**
     * An MDF-e whose approval was averbado and that was then cancelled, with its cancellation
     * event.
     */
    public static ManifestoCteEletronico mdfeCancelado(String chave) {
        ManifestoCteEletronico m = mdfe(chave);
        // Moves the status to 101 after mdfe has saved it as 100; unlike in cteCancelado, the
        // cancellation event is saved without an XML.
        m.setStatus((short) 101);
        AverbacaoCte a = new AverbacaoCte();
        a.setManifestoCteEletronico(m);
        a.setTipoAverbacao((short) 0);
        EventoCancelamentoManifestoCte e = new EventoCancelamentoManifestoCte();
        e.setManifestoCteEletronico(m);
        TestSupport.save(m, a, e);
        return m;
    }

    /**
     * The protocol of the document's averbação of that kind (0 approval, 1 cancellation), or null.
     */
    public static String protocolo(String documento, Object doc, int tipo) {
        // documento names the AverbacaoCte property that holds the document, such as "cte" or
        // "manifestoCteEletronico"; uniqueResult gives null when there is no such averbação and
        // throws when there is more than one, so a document averbado twice with the same kind
        // fails the test.
        return TestSupport.inTx(s -> s.createQuery("select a.protocoloAverbacao.numeroProtocolo from AverbacaoCte a where a."
                + documento + " = :doc and a.tipoAverbacao = :tipo", String.class).setParameter("doc", doc)
                .setParameter("tipo", (short) tipo).uniqueResult());
    }

    /**
     * The stub's averbações: "key;kind" to protocol.
     */
    public static Map<String, String> averbados() throws Exception {
        // averbacao.url comes from the Spring environment and points at the stub, whose GET
        // answers one line per averbação.
        String url = ConfApplicationContext.getBean(Environment.class).getProperty("averbacao.url");
        String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).GET().build(),
                HttpResponse.BodyHandlers.ofString()).body();
        Map<String, String> m = new HashMap<>();
        for (String l : body.split("\n")) {
            // Blank lines, such as the one after a trailing newline, are skipped, since
            // substring(0, -1) would throw on them.
            if (!l.isEmpty()) {
                // The key and kind are split from the protocol at the last ';', so a line "K;0;P"
                // maps "K;0" to "P".
                m.put(l.substring(0, l.lastIndexOf(';')), l.substring(l.lastIndexOf(';') + 1));
            }
        }
        return m;
    }
}
