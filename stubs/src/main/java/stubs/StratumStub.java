/*
 * Runs an HTTP server whose single synchronized handler answers GET with every tracking request
 * kept so far and treats any other method as a submission: the posted tracking_request goes
 * through check and is kept only when check returns no code, while an unreadable body gets status
 * 400. check gathers codes in insertion order and stops right after code 1. It relies on blank,
 * when, uf and date, and the kept requests exist only in memory.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Replaces the Stratum cargo security service. POST: a tracking request as JSON
 * ({"tracking_request": {...}}), answered {"status": 0, "codigo": []} when kept, or status 1 with
 * the codes of what is wrong: 1 auth_token or client_id other than the system properties
 * stratum.token and stratum.client (default "token-stratum" and "mentor"), 2 no vehicle, 3 no
 * driver, 4 no request type, 7/26 origin state missing/invalid, 8 no origin city, 18/19 an
 * origin_date that cannot be read or is past (empty means now), 10 no destination, and per
 * destination 11/27 state missing/invalid, 12 no city, 13/20/21 date missing, unreadable
 * (yyyy-MM-ddTHH:mm:ss) or past. GET lists the requests kept, as a JSON array.
 */
public class StratumStub {

    private static final List<String> UFS = Arrays.asList("AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS",
            "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO");
    private final String token = System.getProperty("stratum.token", "token-stratum");
    private final String client = System.getProperty("stratum.client", "mentor");
    private final ObjectMapper json = new ObjectMapper();
    private final ArrayNode requests = json.createArrayNode();

    public static void start(String host, int port) throws IOException {
        StratumStub stub = new StratumStub();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", stub::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        if ("GET".equals(ex.getRequestMethod())) {
            out = json.writeValueAsBytes(requests);
        } else {
            try {
                JsonNode t = json.readTree(ex.getRequestBody()).path("tracking_request");
                Set<String> codigos = check(t);
                if (codigos.isEmpty()) {
                    requests.add(t);
                }
                ObjectNode answer = json.createObjectNode().put("status", codigos.isEmpty() ? 0 : 1);
                codigos.forEach(answer.putArray("codigo")::add);
                out = json.writeValueAsBytes(answer);
            } catch (IOException e) {
                status = 400;
                out = json.writeValueAsBytes(json.createObjectNode().put("error", String.valueOf(e.getMessage())));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Set<String> check(JsonNode t) {
        Set<String> c = new LinkedHashSet<>();
        if (!token.equals(t.path("auth_token").asText()) || !client.equals(t.path("client_id").asText())) {
            c.add("1");
            return c;
        }
        when(c, blank(t, "veiculo"), "2");
        when(c, blank(t, "motorista"), "3");
        when(c, !t.path("tracking_request_type_id").isInt(), "4");
        uf(c, t, "origin_state", "7", "26");
        when(c, blank(t, "origin_city_name"), "8");
        if (!blank(t, "origin_date")) {
            date(c, t.path("origin_date").asText(), "18", "19");
        }
        JsonNode destinos = t.path("tracking_request_destinations_attributes");
        when(c, destinos.size() == 0, "10");
        for (JsonNode d : destinos) {
            uf(c, d, "state", "11", "27");
            when(c, blank(d, "city_name"), "12");
            if (blank(d, "date")) {
                c.add("13");
            } else {
                date(c, d.path("date").asText(), "20", "21");
            }
        }
        return c;
    }

    private static boolean blank(JsonNode n, String field) {
        return n.path(field).asText("").trim().isEmpty();
    }

    private static void when(Set<String> c, boolean wrong, String codigo) {
        if (wrong) {
            c.add(codigo);
        }
    }

    private static void uf(Set<String> c, JsonNode n, String field, String missing, String invalid) {
        if (blank(n, field)) {
            c.add(missing);
        } else {
            when(c, !UFS.contains(n.path(field).asText()), invalid);
        }
    }

    private static void date(Set<String> c, String text, String invalid, String past) {
        try {
            when(c, LocalDateTime.parse(text).isBefore(LocalDateTime.now()), past);
        } catch (RuntimeException e) {
            c.add(invalid);
        }
    }
}
