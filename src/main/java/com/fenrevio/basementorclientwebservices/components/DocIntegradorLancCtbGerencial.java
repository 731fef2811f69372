/*
 * Posts a JSON payload to a URL the caller chooses and returns the raw answer text. Any status
 * other than 200 becomes ExceptionWebService, and transport failures or interruption become
 * ExceptionIO. A 30-second connect timeout and a 300-second request timeout bound the wait.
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
import java.time.Duration;

import org.springframework.stereotype.Component;

/**
 * Client of the head office's management accounting integrator web service.
 */
@Component
public class DocIntegradorLancCtbGerencial {

    /**
     * Posts the JSON data to the service's URL and gives back the text of its answer.
     */
    public String sendToServer(String url, String data) throws ExceptionWebService, ExceptionIO {
        try {
            // A new client on each call. The request timeout covers waiting for the response, and
            // its expiry arrives as HttpTimeoutException, an IOException.
            HttpResponse<String> resp = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(300))
                            .header("Content-Type", "application/json; charset=utf-8")
                            .POST(HttpRequest.BodyPublishers.ofString(data, StandardCharsets.UTF_8)).build(),
                            HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Only exactly 200 counts as success, so 201 or 204 are thrown as ExceptionWebService
            // as well.
            if (resp.statusCode() != 200) {
                throw new ExceptionWebService("E.ERP.1903.001", url, "HTTP " + resp.statusCode());
            }
            return resp.body();
        } catch (IOException ex) {
            // Network errors and timeouts reuse the same error code as the HTTP failure, with the
            // URL and exception message as arguments.
            throw new ExceptionIO("E.ERP.1903.001", ex, url, ex.getMessage());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            // Restores the interrupt flag before rethrowing the interruption as ExceptionIO.
            throw new ExceptionIO("E.ERP.1903.001", ex, url, ex.getMessage());
        }
    }
}
