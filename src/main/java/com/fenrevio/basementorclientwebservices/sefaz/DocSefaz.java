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
import java.security.KeyStore;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * SOAP 1.2 calls to the tax authority's web services. Over https the company's A1 certificate
 * identifies the caller (client certificate of the TLS connection).
 */
public final class DocSefaz {

    private static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";

    private DocSefaz() {
    }

    /**
     * Posts the body (the operation's element) in a SOAP envelope and returns the first element of
     * the answer's body.
     */
    public static Element enviar(String url, String body, ParamsCertificado params) throws ExceptionWebService {
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap12:Envelope xmlns:soap12=\"" + SOAP_NS
                + "\"><soap12:Body>" + body + "</soap12:Body></soap12:Envelope>";
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            if (con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setSSLSocketFactory(sslContext(params).getSocketFactory());
            }
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            con.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
            }
            int code = con.getResponseCode();
            try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
                String resp = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code >= 400) {
                    throw new ExceptionWebService("E.ERP.2202.001", url, code + " " + resp);
                }
                Element soapBody = ToolJdom.getRootElement(resp).getChild("Body", Namespace.getNamespace(SOAP_NS));
                if (soapBody == null || soapBody.getChildren().isEmpty()) {
                    throw new ExceptionWebService("E.ERP.2202.001", url, resp);
                }
                return soapBody.getChildren().get(0);
            }
        } catch (IOException | GeneralSecurityException | ExceptionJDom ex) {
            throw new ExceptionWebService("E.ERP.2202.001", ex, url, ex.getMessage());
        }
    }

    public static KeyStore carregarCertificado(ParamsCertificado params) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(params.getCaminhoCertificado())) {
            ks.load(in, params.getSenha().toCharArray());
        }
        return ks;
    }

    private static SSLContext sslContext(ParamsCertificado params) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(carregarCertificado(params), params.getSenha().toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * A document of a distribution answer (docZip): base64 of the gzip of the XML.
     */
    public static String descompactar(String base64Gzip) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64Gzip)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
