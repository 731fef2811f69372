package com.fenrevio.basementorwebtasks.service.impl.pedidosoftbox;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.json.ToolJson;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * The calls to the Softbox web services, JSON over HTTP: the search of a company's pending orders
 * or invoices and the post of their results.
 */
public final class ConexaoSoftbox {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private ConexaoSoftbox() {
    }

    /**
     * The body of GET url?cnpj=cnpjEmpresa.
     */
    public static String buscar(String url, String cnpjEmpresa) throws ExceptionWebService {
        return enviar(HttpRequest.newBuilder(URI.create(url + "?cnpj=" + URLEncoder.encode(cnpjEmpresa, StandardCharsets.UTF_8)))
                .GET().build());
    }

    /**
     * Posts the results as JSON. It declares no checked exception, as the services that call it:
     * a failure is thrown unchecked.
     */
    public static void atualizar(String url, Object retorno) {
        try {
            enviar(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(ToolJson.toJson(retorno), StandardCharsets.UTF_8)).build());
        } catch (ExceptionIO | ExceptionWebService ex) {
            throw new ExceptionRuntimeBase(ex.getMessage(), ex);
        }
    }

    private static String enviar(HttpRequest request) throws ExceptionWebService {
        try {
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                throw new ExceptionWebService("E.ERP.1801.007", request.uri(), response.statusCode() + " " + response.body());
            }
            return response.body();
        } catch (IOException ex) {
            throw new ExceptionWebService("E.ERP.1801.007", ex, request.uri(), String.valueOf(ex));
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new ExceptionWebService("E.ERP.1801.007", ex, request.uri(), String.valueOf(ex));
        }
    }
}
