/*
 * Posts a JSON string to the configured Stratum address with a fresh HttpClient and returns the
 * response body. Statuses outside 2xx become ExceptionWebService carrying the status and body, and
 * transport failures or interruption become ExceptionIO.
 */
package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Client of the Stratum cargo security service: a tracking request goes as JSON in a POST to the
 * setting stratum.url, and the answer's body comes back as text.
 */
@Component
public class DocStratum {

    /**
     * Injected by Spring. URI.create runs before the try, so a malformed address throws
     * IllegalArgumentException unwrapped.
     */
    @Value("${stratum.url}")
    private String url;

    public String conexaoStratum(String json) throws ExceptionWebService, ExceptionIO {
        HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        try {
            HttpResponse<String> resp = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, while 301
            // gives 3 and 404 gives 4 and are thrown.
            if (resp.statusCode() / 100 != 2) {
                throw new ExceptionWebService("E.STRATUM.001", url, resp.statusCode(), resp.body());
            }
            return resp.body();
        } catch (IOException ex) {
            throw new ExceptionIO(ex, url);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag before wrapping the interruption in ExceptionIO.
            Thread.currentThread().interrupt();
            throw new ExceptionIO(ex, url);
        }
    }
}
