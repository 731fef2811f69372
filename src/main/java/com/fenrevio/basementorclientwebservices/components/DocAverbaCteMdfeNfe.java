/*
 * Wraps one averbação operation in a SOAP envelope, posts it over HTTP and maps the matching
 * answer element into a Retorno or RetornoMDFe. The three public methods differ only in the
 * operation name, the payload element, the expected answer element and the mapper, and all pass
 * these to the generic call. call builds and serialises the envelope, sends it with a fresh
 * HttpClient, and finds the first element named like the expected answer anywhere in the response
 * tree. retorno and retornoMdfe copy child texts and use erros and dateTime for the nested parts.
 * Any exception along the way is logged and turned into null.
 */
package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementorclientwebservices.averbacaocte.model.ErroProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.ErrosProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.RetornoMDFe;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.SuccessProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.SuccessProcessoMDFe;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.function.Function;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.filter.Filters;
import org.jdom2.output.XMLOutputter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Client of the cargo insurer's averbação web service (SOAP 1.1, rpc style, namespace
 * urn:ATMWebSvr): averbaCTe, averbaNFe and declaraMDFe send a document's XML as text with the
 * account's usuario, senha and codatm. The address is the setting averbacao.url. A call that
 * fails or gets no answer is logged and gives null.
 */
@Component
public class DocAverbaCteMdfeNfe {

    private static final TLogger logger = TLogger.get(DocAverbaCteMdfeNfe.class);
    /**
     * Envelope and Body are created in this SOAP 1.1 envelope namespace under the soapenv prefix.
     */
    private static final Namespace SOAP = Namespace.getNamespace("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
    private static final Namespace ATM = Namespace.getNamespace("urn", "urn:ATMWebSvr");

    /**
     * Injected by Spring. call hands it to URI.create inside the try, so a malformed address is
     * logged and gives null rather than escaping.
     */
    @Value("${averbacao.url}")
    private String url;

    public Retorno sendMsgCte(String xml, String usuario, String senha, String codAtm) {
        // CT-e and NF-e answers both come in a Retorno element and share the same mapper.
        return call("averbaCTe", "xmlCTe", xml, usuario, senha, codAtm, "Retorno", this::retorno);
    }

    public RetornoMDFe sendMsgMdfe(String xml, String usuario, String senha, String codAtm) {
        return call("declaraMDFe", "xmlMDFe", xml, usuario, senha, codAtm, "RetornoMDFe", this::retornoMdfe);
    }

    public Retorno sendMsgNfe(String xml, String usuario, String senha, String codAtm) {
        return call("averbaNFe", "xmlNFe", xml, usuario, senha, codAtm, "Retorno", this::retorno);
    }

    /**
     * Generic over the answer type: resposta names the element to look for, and leitura turns that
     * element into T, so each public method chooses its own mapping.
     */
    private <T> T call(String operacao, String parametro, String xml, String usuario, String senha, String codAtm,
            String resposta, Function<Element, T> leitura) {
        // Only the operation element is in the urn namespace; its four parameter children have no
        // namespace.
        Element op = new Element(operacao, ATM);
        op.addContent(new Element("usuario").setText(usuario));
        op.addContent(new Element("senha").setText(senha));
        op.addContent(new Element("codatm").setText(codAtm));
        // The document's XML goes in as text, so XMLOutputter escapes its markup (< becomes &lt;)
        // instead of nesting it as elements.
        op.addContent(new Element(parametro).setText(xml));
        Element envelope = new Element("Envelope", SOAP).addContent(new Element("Body", SOAP).addContent(op));
        try {
            // SOAPAction is the namespace URI, '#' and the operation, e.g.
            // urn:ATMWebSvr#averbaCTe.
            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "text/xml; charset=utf-8")
                    .header("SOAPAction", "urn:ATMWebSvr#" + operacao)
                    .POST(HttpRequest.BodyPublishers.ofString(new XMLOutputter().outputString(new Document(envelope)), StandardCharsets.UTF_8))
                    .build();
            // The HTTP status is not checked. A fault or error page is parsed like any other body,
            // and only a missing answer element counts as failure.
            HttpResponse<String> resp = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // getDescendants walks the whole tree, so the answer element is found at any depth
            // inside Body; only the first match is used.
            Iterator<Element> it = ToolJdom.getDocument(resp.body()).getDescendants(Filters.element(resposta)).iterator();
            if (it.hasNext()) {
                return leitura.apply(it.next());
            }
            // Reached when no element of that name exists, for example in a SOAP fault; the status
            // and raw body go to the log.
            logger.error("Averbação " + operacao + ": HTTP " + resp.statusCode() + ", sem " + resposta + ": " + resp.body());
        } catch (InterruptedException ex) {
            // Restores the interrupt flag the exception cleared, so code up the stack can still
            // see the interruption.
            Thread.currentThread().interrupt();
            logger.error(ex.getMessage(), ex);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        // Null means no usable answer, which callers must tell apart from an answer whose erros is
        // set.
        return null;
    }

    /**
     * getChildText gives null for a missing child, so absent fields stay null.
     */
    private Retorno retorno(Element e) {
        Retorno r = new Retorno();
        // Every lookup here uses the no-namespace form of getChild and getChildText, so it matches
        // only unqualified children.
        r.setNumero(e.getChildText("Numero"));
        r.setSerie(e.getChildText("Serie"));
        r.setFilial(e.getChildText("Filial"));
        r.setCNPJCli(e.getChildText("CNPJCli"));
        r.setInfAdic(e.getChildText("InfAdic"));
        // Averbado and Erros are read independently, so the result may have both, only one, or
        // neither set.
        Element ok = e.getChild("Averbado");
        if (ok != null) {
            SuccessProcesso s = new SuccessProcesso();
            s.setDhAverbacao(dateTime(ok.getChildText("dhAverbacao")));
            s.setProtocolo(ok.getChildText("Protocolo"));
            r.setAverbado(s);
        }
        r.setErros(erros(e.getChild("Erros")));
        return r;
    }

    private RetornoMDFe retornoMdfe(Element e) {
        RetornoMDFe r = new RetornoMDFe();
        r.setNumero(e.getChildText("Numero"));
        r.setSerie(e.getChildText("Serie"));
        r.setFilial(e.getChildText("Filial"));
        Element ok = e.getChild("Declarado");
        if (ok != null) {
            SuccessProcessoMDFe s = new SuccessProcessoMDFe();
            s.setDhChancela(dateTime(ok.getChildText("dhChancela")));
            s.setProtocolo(ok.getChildText("Protocolo"));
            r.setDeclarado(s);
        }
        r.setErros(erros(e.getChild("Erros")));
        return r;
    }

    /**
     * Turns an Erros element into ErrosProcesso, with one ErroProcesso per Erro child in document
     * order; a null element gives null.
     */
    private ErrosProcesso erros(Element e) {
        if (e == null) {
            return null;
        }
        ErrosProcesso erros = new ErrosProcesso();
        for (Element x : e.getChildren("Erro")) {
            ErroProcesso erro = new ErroProcesso();
            erro.setCodigo(x.getChildText("Codigo"));
            erro.setDescricao(x.getChildText("Descricao"));
            erro.setValorEsperado(x.getChildText("ValorEsperado"));
            erro.setValorInformado(x.getChildText("ValorInformado"));
            erros.getErro().add(erro);
        }
        return erros;
    }

    private static XMLGregorianCalendar dateTime(String s) {
        // Trims whitespace around the text before parsing. An invalid lexical form makes
        // newXMLGregorianCalendar throw IllegalArgumentException, which reaches call's catch and
        // yields null for the whole answer.
        return s == null ? null : DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(s.trim());
    }
}
