package stubs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces the Softbox web services (JSON over HTTP) of its orders ("pedidos", id_pedido) and
 * invoices ("notas", id_nota_fiscal), under /softbox/{kind}:
 * <ul>
 * <li>PUT ?cnpj=C with a JSON array: records of the company C entered in Softbox, kept pending (a
 * record replaces the one with its id).</li>
 * <li>GET ?cnpj=C: {"sucess":true,"value":{"quantidade_pedidos":"n","pedidos":[...]}} (for invoices
 * quantidade_notas and notas_fiscais) with the pending records of C; a CNPJ that was never given
 * records: {"sucess":false,"mensagem":...}.</li>
 * <li>POST /retorno with {"pedidos":[...]} (invoices: {"notas":[...]}): keeps each result; a result
 * with "integrado":true takes its record off the pending ones.</li>
 * <li>GET /retorno: the results received so far, a JSON array.</li>
 * </ul>
 */
public class SoftboxStub {

    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Per kind: the id key of a record, the list key and the count key of the search answer, the
     * list key of the results.
     */
    private static final Map<String, String[]> KINDS = Map.of(
            "pedidos", new String[]{"id_pedido", "pedidos", "quantidade_pedidos", "pedidos"},
            "notas", new String[]{"id_nota_fiscal", "notas_fiscais", "quantidade_notas", "notas"});

    /**
     * Kind, CNPJ, id: the pending records.
     */
    private final Map<String, Map<String, Map<String, JsonNode>>> pendentes = new HashMap<>();
    private final Map<String, ArrayNode> retornos = new HashMap<>();

    public static void start(String host, int port) throws IOException {
        SoftboxStub stub = new SoftboxStub();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/softbox/", stub::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String kind = path.length > 2 ? path[2] : "";
        String[] keys = KINDS.get(kind);
        boolean retorno = path.length > 3 && "retorno".equals(path[3]);
        String method = ex.getRequestMethod();
        String cnpj = StubServers.query(ex.getRequestURI().getRawQuery()).getOrDefault("cnpj", "");
        Map<String, Map<String, JsonNode>> porCnpj = pendentes.computeIfAbsent(kind, k -> new HashMap<>());
        ArrayNode recebidos = retornos.computeIfAbsent(kind, k -> JSON.createArrayNode());
        ObjectNode answer = JSON.createObjectNode().put("sucess", true);
        JsonNode body = answer;
        int status = 200;
        try {
            if (keys == null) {
                status = 404;
                answer.put("sucess", false).put("mensagem", "Serviço desconhecido: " + ex.getRequestURI().getPath());
            } else if (retorno && "POST".equals(method)) {
                for (JsonNode r : JSON.readTree(ex.getRequestBody()).path(keys[3])) {
                    recebidos.add(r);
                    if (r.path("integrado").asBoolean()) {
                        porCnpj.values().forEach(m -> m.remove(r.path(keys[0]).asText()));
                    }
                }
            } else if (retorno && "GET".equals(method)) {
                body = recebidos;
            } else if ("PUT".equals(method)) {
                Map<String, JsonNode> m = porCnpj.computeIfAbsent(cnpj, c -> new LinkedHashMap<>());
                for (JsonNode r : JSON.readTree(ex.getRequestBody())) {
                    m.put(r.path(keys[0]).asText(), r);
                }
            } else if ("GET".equals(method)) {
                Map<String, JsonNode> m = porCnpj.get(cnpj);
                if (m == null) {
                    answer.put("sucess", false).put("mensagem", "CNPJ " + cnpj + " sem cadastro no Softbox.");
                } else {
                    ObjectNode value = answer.putObject("value").put(keys[2], String.valueOf(m.size()));
                    value.putArray(keys[1]).addAll(m.values());
                }
            } else {
                status = 405;
                answer.put("sucess", false).put("mensagem", "Método não aceito: " + method);
            }
        } catch (JsonProcessingException e) {
            status = 400;
            answer.put("sucess", false).put("mensagem", e.getOriginalMessage());
            body = answer;
        }
        byte[] bytes = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
