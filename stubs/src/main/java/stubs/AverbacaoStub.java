/*
 * One HttpServer routes every path to a single instance, whose synchronized handle keeps the
 * averbados map and the protocol counter consistent across concurrent requests. A POST that cannot
 * be parsed, has no element in Body or names another operation gets HTTP 500 with a SOAP Fault.
 * Every other POST gets 200, with Erros in the result when the credentials, the document or a
 * repeated key and kind fail. Protocols start at the start time in milliseconds times 100 and grow
 * by one for each accepted document. Records are kept only in memory, in insertion order, so GET
 * lists them in the order accepted and a restart loses them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Replaces the cargo insurer's averbação web service (SOAP 1.1 over HTTP, namespace
 * urn:ATMWebSvr). POST: the operations averbaCTe and averbaNFe (answer Retorno) and declaraMDFe
 * (answer RetornoMDFe), each with usuario, senha, codatm and the document's XML as text. The
 * account is the system properties averbacao.usuario, averbacao.senha, averbacao.codatm (default
 * "mentor", "mentor", "1234"). The kind of the document is read from its root (cteProc, nfeProc,
 * mdfeProc: approval 0; procCanc*, procEvento*: cancellation 1), its key from the first infCte,
 * infNFe or infMDFe Id or else the first chCTe, chNFe or chMDFe; number, series, branch and
 * issuer CNPJ come from the key. A new key and kind is kept and answered with a new protocol;
 * wrong credentials, an XML that cannot be read or has no key, and a key and kind already held
 * are answered with Erros. GET lists what it holds, one "key;kind;protocol" line each.
 */
public class AverbacaoStub {

    private final String usuario = System.getProperty("averbacao.usuario", "mentor");
    private final String senha = System.getProperty("averbacao.senha", "mentor");
    private final String codatm = System.getProperty("averbacao.codatm", "1234");
    private final Map<String, String> averbados = new LinkedHashMap<>();
    private final AtomicLong protocolos = new AtomicLong(System.currentTimeMillis() * 100);

    public static void start(String host, int port) throws IOException {
        AverbacaoStub stub = new AverbacaoStub();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", stub::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        if ("GET".equals(ex.getRequestMethod())) {
            StringBuilder sb = new StringBuilder();
            averbados.forEach((k, v) -> sb.append(k).append(';').append(v).append('\n'));
            body = sb.toString();
        } else {
            try {
                body = answer(parse(ex.getRequestBody().readAllBytes()));
            } catch (Exception e) {
                status = 500;
                body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                        + "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                        + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Document envelope) {
        Element op = null;
        NodeList body = envelope.getDocumentElement().getElementsByTagNameNS("*", "Body");
        for (Node n = body.getLength() == 0 ? null : body.item(0).getFirstChild(); n != null && op == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                op = (Element) n;
            }
        }
        if (op == null) {
            throw new IllegalArgumentException("SOAP Body sem operação");
        }
        String operacao = op.getLocalName();
        boolean mdfe = operacao.equals("declaraMDFe");
        if (!mdfe && !operacao.equals("averbaCTe") && !operacao.equals("averbaNFe")) {
            throw new IllegalArgumentException("Operação desconhecida: " + operacao);
        }
        String xml = text(op, "xmlCTe", "xmlNFe", "xmlMDFe");
        String erro = null;
        String chave = null;
        String protocolo = null;
        if (!usuario.equals(text(op, "usuario")) || !senha.equals(text(op, "senha")) || !codatm.equals(text(op, "codatm"))) {
            erro = erro("001", "Usuário, senha ou código AT&M inválidos", "", text(op, "usuario"));
        } else {
            Element doc;
            try {
                doc = parse(xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
            } catch (Exception e) {
                doc = null;
            }
            chave = doc == null ? null : chave(doc);
            if (doc == null) {
                erro = erro("002", "XML do documento inválido", "", "");
            } else if (chave == null) {
                erro = erro("003", "Chave do documento não encontrada", "Id ou ch", doc.getLocalName());
            } else {
                String root = doc.getLocalName();
                String averbacao = chave + ";" + (root.startsWith("procCanc") || root.startsWith("procEvento") ? "1" : "0");
                if (averbados.containsKey(averbacao)) {
                    erro = erro("004", "Documento já averbado", "", averbacao);
                } else {
                    protocolo = String.valueOf(protocolos.incrementAndGet());
                    averbados.put(averbacao, protocolo);
                }
            }
        }
        StringBuilder r = new StringBuilder(mdfe ? "<RetornoMDFe>" : "<Retorno>");
        if (chave != null) {
            r.append("<Numero>").append(Long.parseLong(chave.substring(25, 34))).append("</Numero>")
                    .append("<Serie>").append(Integer.parseInt(chave.substring(22, 25))).append("</Serie>")
                    .append("<Filial>").append(chave, 14, 18).append("</Filial>");
            if (!mdfe) {
                r.append("<CNPJCli>").append(chave, 6, 20).append("</CNPJCli>");
            }
        }
        if (erro != null) {
            r.append("<Erros>").append(erro).append("</Erros>");
        } else {
            String quando = OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
            r.append(mdfe ? "<Declarado><dhChancela>" : "<Averbado><dhAverbacao>").append(quando)
                    .append(mdfe ? "</dhChancela>" : "</dhAverbacao>")
                    .append("<Protocolo>").append(protocolo).append("</Protocolo>")
                    .append(mdfe ? "</Declarado>" : "</Averbado>");
        }
        r.append(mdfe ? "</RetornoMDFe>" : "</Retorno>");
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:ATMWebSvr\">"
                + "<soapenv:Body><urn:" + operacao + "Response>" + r + "</urn:" + operacao + "Response></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * The 44 digits of the first document Id, or else of the first event key.
     */
    private static String chave(Element doc) {
        for (String inf : new String[]{"infCte", "infNFe", "infMDFe"}) {
            NodeList l = doc.getElementsByTagNameNS("*", inf);
            if (l.getLength() > 0) {
                String id = ((Element) l.item(0)).getAttribute("Id").replaceAll("\\D", "");
                if (id.length() == 44) {
                    return id;
                }
            }
        }
        String ch = text(doc, "chCTe", "chNFe", "chMDFe");
        return ch != null && ch.trim().matches("\\d{44}") ? ch.trim() : null;
    }

    private static String text(Element e, String... names) {
        for (String name : names) {
            NodeList l = e.getElementsByTagNameNS("*", name);
            if (l.getLength() > 0) {
                return l.item(0).getTextContent();
            }
        }
        return null;
    }

    private static String erro(String codigo, String descricao, String esperado, String informado) {
        return "<Erro><Codigo>" + codigo + "</Codigo><Descricao>" + esc(descricao) + "</Descricao><ValorEsperado>"
                + esc(esperado) + "</ValorEsperado><ValorInformado>" + esc(String.valueOf(informado)) + "</ValorInformado></Erro>";
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
