package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Replaces the tax authority's (SEFAZ) web services that webtasks calls, SOAP 1.2 over HTTP:
 * <ul>
 * <li>/NFeDistribuicaoDFe: the NF-e distribution to their recipients. The documents are the NF-e
 * XML files (nfeProc, or NFe, which it then authorizes) of the folder nfe/ of its folder, read
 * again at each call; each new file gets the next NSU of its recipient (dest/CNPJ). By last NSU it
 * answers the documents after it, 50 at most: the summary (resNFe) of one whose recipient has not
 * acknowledged it, the full nfeProc otherwise; by access key (consChNFe) the full nfeProc, to its
 * recipient only. Documents go gzip-compressed and base64-encoded (docZip).</li>
 * <li>/CTeDistribuicaoDFe: the same for the CT-e files (cteProc) of the folder cte/, by last NSU,
 * to each of their parties (rem, exped, receb, dest, toma4).</li>
 * <li>/contribuintes/DFe/{ultNSU}?cnpjConsulta=: the national NFS-e distribution, in JSON
 * (LoteDFe, ArquivoXml gzip and base64), of the NFS-e files of the folder nfse/ to their taker
 * (toma).</li>
 * <li>/NFeRecepcaoEvento4: the recipient's events (envEvento). An event must be signed
 * (XMLDSig of infEvento) by a certificate whose CNPJ (after ':' in its CN) is the event's CNPJ and
 * the NF-e's recipient; it is recorded against the key with a protocol (cStat 135), or rejected
 * for an unknown key (217), an event the key already has (573), a bad signature (297), another
 * certificate (574) or another recipient (593).</li>
 * </ul>
 */
public class Sefaz {

    static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final int MAX_DOCS = 50;

    private final File pasta;
    private final Set<String> lidos = new HashSet<>();
    /**
     * Documents by kind ("nfe", "cte", "nfse"), then by recipient CNPJ, in NSU order.
     */
    private final Map<String, Map<String, List<Doc>>> docs = new HashMap<>();
    private final Map<String, Doc> porChave = new HashMap<>();
    private long protocolo = 0;

    static class Doc {

        long nsu;
        String chave;
        String dest;
        Element xml;
        /**
         * Registered events: "tpEvento/nSeqEvento/CNPJ".
         */
        final List<String> eventos = new ArrayList<>();
    }

    public Sefaz(File pasta) {
        this.pasta = pasta;
    }

    public void start(String host, int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
        s.createContext("/NFeDistribuicaoDFe", ex -> responder(ex, req -> distribuicao(req, "nfe")));
        s.createContext("/CTeDistribuicaoDFe", ex -> responder(ex, req -> distribuicao(req, "cte")));
        s.createContext("/contribuintes/DFe/", this::distribuicaoNFSe);
        s.createContext("/NFeRecepcaoEvento4", ex -> responder(ex, this::recepcaoEvento));
        s.start();
    }

    interface Servico {

        String atender(Document req) throws Exception;
    }

    private void responder(HttpExchange ex, Servico servico) throws IOException {
        int code = 200;
        String resp;
        try {
            Document req = parse(ex.getRequestBody().readAllBytes());
            String body;
            synchronized (this) {
                body = servico.atender(req);
            }
            resp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                    + "<soap12:Body>" + body + "</soap12:Body></soap12:Envelope>";
        } catch (Exception e) {
            code = 500;
            resp = "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><soap12:Fault><soap12:Reason>"
                    + e + "</soap12:Reason></soap12:Fault></soap12:Body></soap12:Envelope>";
        }
        byte[] b = resp.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- Distribution

    private String distribuicao(Document req, String tipo) throws Exception {
        lerPasta(tipo);
        Element dist = first(req.getDocumentElement(), "distDFeInt");
        String cnpj = text(dist, "CNPJ");
        String ret = "<retDistDFeInt xmlns=\"" + ns(tipo) + "\" versao=\"" + dist.getAttribute("versao") + "\"><tpAmb>" + text(dist, "tpAmb")
                + "</tpAmb><verAplic>STUB</verAplic>";
        List<Doc> lista = docs.get(tipo).getOrDefault(cnpj, new ArrayList<>());
        long maxNSU = lista.isEmpty() ? 0 : lista.get(lista.size() - 1).nsu;
        StringBuilder lote = new StringBuilder();
        long ultNSU;
        if (first(dist, "consChNFe") != null) {
            Doc d = porChave.get(text(dist, "chNFe"));
            if (d == null) {
                return wrapDist(tipo, ret + status("137", "Nenhum documento localizado") + nsus(maxNSU, maxNSU) + "</retDistDFeInt>");
            }
            if (!d.dest.equals(cnpj)) {
                return wrapDist(tipo, ret + status("640", "Rejeicao: CNPJ/CPF do interessado nao possui permissao para consultar esta NF-e")
                        + nsus(maxNSU, maxNSU) + "</retDistDFeInt>");
            }
            lote.append(docZip(d.nsu, "procNFe_v4.00", toXml(d.xml)));
            ultNSU = maxNSU;
        } else {
            long desde = Long.parseLong(text(dist, "ultNSU"));
            ultNSU = desde;
            int n = 0;
            for (Doc d : lista) {
                if (d.nsu > desde && n++ < MAX_DOCS) {
                    lote.append(tipo.equals("cte") ? docZip(d.nsu, "procCTe_v4.00", toXml(d.xml))
                            : d.eventos.stream().anyMatch(e -> e.startsWith("210210/") || e.startsWith("210200/"))
                            ? docZip(d.nsu, "procNFe_v4.00", toXml(d.xml)) : docZip(d.nsu, "resNFe_v1.01", resNFe(d)));
                    ultNSU = d.nsu;
                }
            }
            if (lote.length() == 0) {
                return wrapDist(tipo, ret + status("137", "Nenhum documento localizado") + nsus(maxNSU, maxNSU) + "</retDistDFeInt>");
            }
        }
        return wrapDist(tipo, ret + status("138", "Documento localizado") + nsus(ultNSU, maxNSU) + "<loteDistDFeInt>" + lote
                + "</loteDistDFeInt></retDistDFeInt>");
    }

    private static String ns(String tipo) {
        return tipo.equals("cte") ? "http://www.portalfiscal.inf.br/cte" : NS_NFE;
    }

    private static String wrapDist(String tipo, String ret) {
        String op = tipo.equals("cte") ? "cteDistDFeInteresse" : "nfeDistDFeInteresse";
        return "<" + op + "Response xmlns=\"" + ns(tipo) + "/wsdl/" + (tipo.equals("cte") ? "CTe" : "NFe") + "DistribuicaoDFe\"><" + op + "Result>"
                + ret + "</" + op + "Result></" + op + "Response>";
    }

    /**
     * GET /contribuintes/DFe/{ultNSU}?cnpjConsulta=...: the NFS-e after that NSU, in JSON.
     */
    private void distribuicaoNFSe(HttpExchange ex) throws IOException {
        String json;
        try {
            String path = ex.getRequestURI().getPath();
            long desde = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            String cnpj = ex.getRequestURI().getQuery().replaceAll(".*cnpjConsulta=(\\d+).*", "$1");
            StringBuilder lote = new StringBuilder();
            synchronized (this) {
                lerPasta("nfse");
                int n = 0;
                for (Doc d : docs.get("nfse").getOrDefault(cnpj, new ArrayList<>())) {
                    if (d.nsu > desde && n++ < MAX_DOCS) {
                        lote.append(lote.length() == 0 ? "" : ",").append("{\"NSU\":").append(d.nsu).append(",\"ChaveAcesso\":\"").append(d.chave)
                                .append("\",\"TipoDocumento\":\"NFSE\",\"ArquivoXml\":\"").append(gzip(toXml(d.xml))).append("\"}");
                    }
                }
            }
            json = "{\"StatusProcessamento\":\"" + (lote.length() == 0 ? "NENHUM_DOCUMENTO_LOCALIZADO" : "DOCUMENTOS_LOCALIZADOS")
                    + "\",\"LoteDFe\":[" + lote + "],\"Erros\":[]}";
        } catch (Exception e) {
            json = "{\"StatusProcessamento\":\"REJEICAO\",\"LoteDFe\":[],\"Erros\":[\"" + e.toString().replace("\"", "'") + "\"]}";
        }
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String status(String cStat, String motivo) {
        return "<cStat>" + cStat + "</cStat><xMotivo>" + motivo + "</xMotivo><dhResp>" + agora() + "</dhResp>";
    }

    private static String nsus(long ult, long max) {
        return String.format("<ultNSU>%015d</ultNSU><maxNSU>%015d</maxNSU>", ult, max);
    }

    static String docZip(long nsu, String schema, String xml) throws IOException {
        return String.format("<docZip NSU=\"%015d\" schema=\"%s\">%s</docZip>", nsu, schema, gzip(xml));
    }

    static String gzip(String xml) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
            gz.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(b.toByteArray());
    }

    private String resNFe(Doc d) {
        Element inf = first(d.xml, "infNFe");
        Element emit = first(inf, "emit");
        Element prot = first(d.xml, "infProt");
        return "<resNFe xmlns=\"" + NS_NFE + "\" versao=\"1.01\"><chNFe>" + d.chave + "</chNFe><CNPJ>" + text(emit, "CNPJ") + "</CNPJ><xNome>"
                + text(emit, "xNome") + "</xNome><IE>" + text(emit, "IE") + "</IE><dhEmi>" + text(inf, "dhEmi") + "</dhEmi><tpNF>"
                + text(inf, "tpNF") + "</tpNF><vNF>" + text(first(inf, "ICMSTot"), "vNF") + "</vNF><dhRecbto>" + text(prot, "dhRecbto")
                + "</dhRecbto><nProt>" + text(prot, "nProt") + "</nProt><cSitNFe>1</cSitNFe></resNFe>";
    }

    /**
     * Reads the folder's files not read yet: each gets the next NSU of each of its recipients (NF-e:
     * dest; CT-e: rem, exped, receb, dest and toma4; NFS-e: toma).
     */
    private void lerPasta(String tipo) throws Exception {
        Map<String, List<Doc>> porDest = docs.computeIfAbsent(tipo, k -> new HashMap<>());
        File[] files = new File(pasta, tipo).listFiles((f, n) -> n.endsWith(".xml"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!lidos.add(f.getAbsolutePath())) {
                continue;
            }
            Element xml = parse(Files.readAllBytes(f.toPath())).getDocumentElement();
            Element inf = first(xml, tipo.equals("nfe") ? "infNFe" : tipo.equals("cte") ? "infCte" : "infNFSe");
            List<String> partes = tipo.equals("nfe") ? Arrays.asList("dest") : tipo.equals("cte")
                    ? Arrays.asList("rem", "exped", "receb", "dest", "toma4") : Arrays.asList("toma");
            for (String parte : partes) {
                Doc d = new Doc();
                d.xml = xml;
                d.chave = inf.getAttribute("Id").substring(3);
                d.dest = text(first(inf, parte), "CNPJ");
                if (d.dest.isEmpty()) {
                    continue;
                }
                if (d.xml.getLocalName().equals("NFe")) {
                    d.xml = autorizar(d);
                }
                List<Doc> l = porDest.computeIfAbsent(d.dest, k -> new ArrayList<>());
                d.nsu = l.size() + 1;
                l.add(d);
                if (tipo.equals("nfe")) {
                    porChave.put(d.chave, d);
                }
            }
        }
    }

    /**
     * An NFe given alone gets the authority's authorization (protNFe) in an nfeProc.
     */
    private Element autorizar(Doc d) throws Exception {
        String xml = "<nfeProc xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + toXml(d.xml) + "<protNFe versao=\"4.00\"><infProt><tpAmb>1</tpAmb>"
                + "<verAplic>STUB</verAplic><chNFe>" + d.chave + "</chNFe><dhRecbto>" + agora() + "</dhRecbto><nProt>" + novoProtocolo()
                + "</nProt><cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe></nfeProc>";
        return parse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
    }

    // ---- Events

    private String recepcaoEvento(Document req) throws Exception {
        lerPasta("nfe");
        // The events are read apart from the SOAP envelope, as they were signed.
        Element env = parse(toXml(first(req.getDocumentElement(), "envEvento")).getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        StringBuilder ret = new StringBuilder("<retEnvEvento xmlns=\"" + NS_NFE + "\" versao=\"1.00\"><idLote>" + text(env, "idLote")
                + "</idLote><tpAmb>1</tpAmb><verAplic>STUB</verAplic><cOrgao>91</cOrgao><cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>");
        NodeList evs = env.getElementsByTagNameNS(NS_NFE, "evento");
        for (int i = 0; i < evs.getLength(); i++) {
            Element inf = first((Element) evs.item(i), "infEvento");
            String chave = text(inf, "chNFe");
            String tp = text(inf, "tpEvento");
            String seq = text(inf, "nSeqEvento");
            String cnpj = text(inf, "CNPJ");
            String[] r = registrar((Element) evs.item(i), inf, chave, tp, seq, cnpj);
            ret.append("<retEvento versao=\"1.00\"><infEvento><tpAmb>1</tpAmb><verAplic>STUB</verAplic><cOrgao>91</cOrgao><cStat>").append(r[0])
                    .append("</cStat><xMotivo>").append(r[1]).append("</xMotivo><chNFe>").append(chave).append("</chNFe><tpEvento>").append(tp)
                    .append("</tpEvento><nSeqEvento>").append(seq).append("</nSeqEvento><dhRegEvento>").append(agora()).append("</dhRegEvento>")
                    .append(r[2] == null ? "" : "<nProt>" + r[2] + "</nProt>").append("</infEvento></retEvento>");
        }
        return "<nfeRecepcaoEventoNFResult xmlns=\"http://www.portalfiscal.inf.br/nfe/wsdl/NFeRecepcaoEvento4\">" + ret
                + "</retEnvEvento></nfeRecepcaoEventoNFResult>";
    }

    /**
     * cStat, xMotivo and protocol (null when rejected) of one event.
     */
    private String[] registrar(Element evento, Element inf, String chave, String tp, String seq, String cnpj) throws Exception {
        X509Certificate cert = validarAssinatura(evento, inf);
        if (cert == null) {
            return new String[]{"297", "Rejeicao: Assinatura difere do calculado", null};
        }
        if (!cnpj.equals(cnpjCertificado(cert))) {
            return new String[]{"574", "Rejeicao: O autor do evento diverge do certificado digital", null};
        }
        Doc d = porChave.get(chave);
        if (d == null) {
            return new String[]{"217", "Rejeicao: NF-e nao consta na base de dados da SEFAZ", null};
        }
        if (!d.dest.equals(cnpj)) {
            return new String[]{"593", "Rejeicao: O autor do evento nao e o destinatario da NF-e", null};
        }
        if (d.eventos.stream().anyMatch(e -> e.startsWith(tp + "/" + seq + "/"))) {
            return new String[]{"573", "Rejeicao: Duplicidade de evento", null};
        }
        d.eventos.add(tp + "/" + seq + "/" + cnpj);
        return new String[]{"135", "Evento registrado e vinculado a NF-e", novoProtocolo()};
    }

    /**
     * The certificate of a valid signature of infEvento, or null.
     */
    private static X509Certificate validarAssinatura(Element evento, Element inf) throws Exception {
        NodeList sig = evento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        if (sig.getLength() == 0) {
            return null;
        }
        inf.setIdAttribute("Id", true);
        X509Certificate[] cert = new X509Certificate[1];
        DOMValidateContext ctx = new DOMValidateContext(new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo ki, Purpose p, AlgorithmMethod m, XMLCryptoContext c) {
                for (Object o : ki.getContent()) {
                    if (o instanceof X509Data) {
                        for (Object x : ((X509Data) o).getContent()) {
                            if (x instanceof X509Certificate) {
                                cert[0] = (X509Certificate) x;
                                Key k = cert[0].getPublicKey();
                                return () -> k;
                            }
                        }
                    }
                }
                return null;
            }
        }, sig.item(0));
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        boolean ok = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx);
        return ok ? cert[0] : null;
    }

    /**
     * The CNPJ of an e-CNPJ certificate: the digits after ':' in its CN.
     */
    private static String cnpjCertificado(X509Certificate cert) throws Exception {
        for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns()) {
            if (rdn.getType().equalsIgnoreCase("CN")) {
                String cn = rdn.getValue().toString();
                return cn.substring(cn.lastIndexOf(':') + 1).replaceAll("\\D", "");
            }
        }
        return "";
    }

    // ---- XML

    private String novoProtocolo() {
        return String.format("891%02d%010d", OffsetDateTime.now().getYear() % 100, ++protocolo);
    }

    static String agora() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static String toXml(Node n) throws Exception {
        StringWriter w = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty("omit-xml-declaration", "yes");
        t.transform(new DOMSource(n), new StreamResult(w));
        return w.toString();
    }

    /**
     * The first element of that local name under e (e itself included), or null.
     */
    static Element first(Element e, String name) {
        if (e == null) {
            return null;
        }
        if (name.equals(e.getLocalName())) {
            return e;
        }
        NodeList l = e.getElementsByTagNameNS("*", name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static String text(Element e, String name) {
        Element c = first(e, name);
        return c == null ? "" : c.getTextContent().trim();
    }
}
