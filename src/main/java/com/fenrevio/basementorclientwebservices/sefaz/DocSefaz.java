/*
 * Talks SOAP 1.2 to the tax authority's services and handles their XML. enviar wraps an operation
 * element in an envelope, sends it through http and returns the first child of the answer's Body.
 * http opens the connection and, over https, presents the PKCS12 keystore that carregarCertificado
 * loads and sslContext turns into key managers. assinar loads the same keystore to sign one
 * element of a document, and descompactar unpacks base64 gzip text. No state is kept between
 * calls: each https request and each signature reloads the keystore from disk with the path and
 * password in ParamsCertificado.
 */
package com.fenrevio.basementorclientwebservices.sefaz;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.io.StringWriter;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.w3c.dom.Document;

/**
 * SOAP 1.2 calls to the tax authority's web services. Over https the company's A1 certificate
 * identifies the caller (client certificate of the TLS connection).
 */
public final class DocSefaz {

    /**
     * Both the envelope built in enviar and the lookup of its Body use this namespace, so they
     * stay in step.
     */
    private static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";

    /**
     * Only static methods, so no instance is ever made.
     */
    private DocSefaz() {
    }

    /**
     * Posts the body (the operation's element) in a SOAP envelope and returns the first element of
     * the answer's body.
     */
    public static Element enviar(String url, String body, ParamsCertificado params) throws ExceptionWebService {
        // body is joined in as is, so it must be well-formed XML without its own XML declaration;
        // a declaration inside Body would make the envelope invalid XML.
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap12:Envelope xmlns:soap12=\"" + SOAP_NS
                + "\"><soap12:Body>" + body + "</soap12:Body></soap12:Envelope>";
        // http throws for any status of 400 or more, so resp here always comes from a status below
        // 400.
        String resp = http("POST", url, envelope, params);
        try {
            // Body is looked up by local name and the SOAP 1.2 namespace; an answer in the SOAP
            // 1.1 namespace gives null here and falls into the check below.
            Element soapBody = ToolJdom.getRootElement(resp).getChild("Body", Namespace.getNamespace(SOAP_NS));
            // A missing or empty Body counts as a failure, with the raw answer as the message
            // argument.
            if (soapBody == null || soapBody.getChildren().isEmpty()) {
                throw new ExceptionWebService("E.ERP.2202.001", url, resp);
            }
            // Only the first child is returned; any further children of Body are dropped.
            return soapBody.getChildren().get(0);
        } catch (ExceptionJDom ex) {
            // Reached when ToolJdom cannot read the answer as XML; the parser's message becomes
            // the argument.
            throw new ExceptionWebService("E.ERP.2202.001", ex, url, ex.getMessage());
        }
    }

    /**
     * A GET or a POST of the text (SOAP 1.2) to the address; the answer's text.
     */
    public static String http(String method, String url, String body, ParamsCertificado params) throws ExceptionWebService {
        try {
            // openConnection does not connect yet, so the socket factory can still be set before
            // the request starts.
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Only https addresses get the client certificate; a plain http address is called
            // without loading the keystore at all.
            if (con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setSSLSocketFactory(sslContext(params).getSocketFactory());
            }
            con.setRequestMethod(method);
            // Connecting may take up to 30 s and each read up to 60 s; past that the
            // SocketTimeoutException, an IOException, becomes an ExceptionWebService below.
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            // A null body sends no request body, as for a GET; any non-null body, even an empty
            // one, is written as SOAP 1.2 in UTF-8.
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
                // Closing the stream completes the request body before getResponseCode waits for
                // the answer.
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // For example a 500 SOAP fault is read from the error stream next and then thrown.
            int code = con.getResponseCode();
            // Statuses below 400 are read from the input stream, the others from the error stream,
            // which can be null when the server sent no body.
            try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
                // A null stream gives empty text instead of an error; try-with-resources skips
                // closing a null resource.
                String resp = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code >= 400) {
                    // The status and the body go into one argument, as in "500
                    // <soap12:Envelope...".
                    throw new ExceptionWebService("E.ERP.2202.001", url, code + " " + resp);
                }
                return resp;
            }
        } catch (IOException | GeneralSecurityException ex) {
            // Connection, TLS and keystore failures all share this code, with the cause kept.
            throw new ExceptionWebService("E.ERP.2202.001", ex, url, ex.getMessage());
        }
    }

    /**
     * Reads the PKCS12 file with the password from params; the same password later unlocks the
     * private key in assinar and in sslContext.
     */
    public static KeyStore carregarCertificado(ParamsCertificado params) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The file is closed once loaded; the KeyStore keeps what it read in memory.
        try (InputStream in = new FileInputStream(params.getCaminhoCertificado())) {
            ks.load(in, params.getSenha().toCharArray());
        }
        return ks;
    }

    /**
     * The XML with the element of that name signed (XMLDSig enveloped, RSA-SHA1, its Id as the
     * reference) by the certificate, the signature placed after it.
     */
    public static String assinar(String xml, String tag, ParamsCertificado params) throws Exception {
        // The keystore file is read again for every signature.
        KeyStore ks = carregarCertificado(params);
        // Picks the first alias that holds a private key; an alias whose check fails is skipped,
        // and with no key entry at all orElseThrow raises NoSuchElementException.
        String alias = Collections.list(ks.aliases()).stream().filter(a -> {
            try {
                return ks.isKeyEntry(a);
            } catch (KeyStoreException ex) {
                return false;
            }
        }).findFirst().orElseThrow();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the wildcard namespace lookup below, which finds
        // nothing in a document parsed without it.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The first element with that local name, in any namespace; when none exists item(0) is
        // null and the next line throws a NullPointerException.
        org.w3c.dom.Element el = (org.w3c.dom.Element) doc.getElementsByTagNameNS("*", tag).item(0);
        // Marks Id as an ID attribute so the "#..." reference can be resolved; a document parsed
        // without a DTD has no ID attributes of its own.
        el.setIdAttribute("Id", true);
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // An Id of "NFe123" gives the reference "#NFe123"; its SHA-1 digest is taken after the
        // enveloped transform and inclusive canonicalisation.
        Reference ref = fac.newReference("#" + el.getAttribute("Id"), fac.newDigestMethod(DigestMethod.SHA1, null),
                Arrays.asList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                        fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null)), null, null);
        // SignedInfo is canonicalised the same inclusive way and signed with RSA-SHA1, so the
        // chosen key must be an RSA key.
        SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(ref));
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        // KeyInfo carries only the certificate of the chosen alias, not its chain.
        KeyInfo ki = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(ks.getCertificate(alias)))));
        // With the element's parent as the sign context, the Signature is appended as the parent's
        // last child, outside the signed element.
        fac.newXMLSignature(si, ki).sign(new DOMSignContext((PrivateKey) ks.getKey(alias, params.getSenha().toCharArray()), el.getParentNode()));
        StringWriter w = new StringWriter();
        // A transformer with no stylesheet copies the signed DOM to text unchanged.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Without a declaration the result can be put inside another document, such as the body
        // that enviar wraps.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    private static SSLContext sslContext(ParamsCertificado params) throws IOException, GeneralSecurityException {
        // Its key managers offer the keys of the loaded keystore as the TLS client certificate.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(carregarCertificado(params), params.getSenha().toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null trust managers and null randomness select the JVM defaults, so the server's
        // certificate is checked against the default trust store.
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * A document of a distribution answer (docZip): base64 of the gzip of the XML.
     */
    public static String descompactar(String base64Gzip) throws IOException {
        // The MIME decoder ignores line breaks and other characters outside the base64 alphabet;
        // bytes that are not gzip make GZIPInputStream throw a ZipException, which is an
        // IOException.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64Gzip)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The unpacked bytes are read as UTF-8.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
