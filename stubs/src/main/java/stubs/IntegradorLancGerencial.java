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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Replaces the head office server of the management accounting integrator.
 * POST .../putDataPackage/1 takes a JSON list of logs {dataCadastro, cnpjEmpresa, lancamentos}:
 * the entries it holds of that company and day become the ones received (kept by their origin
 * identificador, so a changed one is replaced and a missing one removed). It answers
 * &lt;retorno&gt; with status 1 and, in conteudo, the hexadecimal of the UTF-8 JSON list
 * {dataCadastro, cnpjEmpresa, nrLancamentos} of what it then holds for each day received;
 * status 0 and descricao when the data cannot be read. GET .../lancamentos?cnpjEmpresa= shows
 * what it holds of a company and how many entries it has received for it.
 */
public class IntegradorLancGerencial {

    private static final String BASE = "/TouchWebServices/rest/wServIntegradorLancGerencial";

    private final ObjectMapper json = new ObjectMapper();
    /**
     * Entries by company CNPJ, then by origin identificador.
     */
    private final Map<String, Map<Long, JsonNode>> lancamentos = new HashMap<>();
    private final Map<String, Integer> recebidos = new HashMap<>();

    public static void start(String host, int port) throws IOException {
        IntegradorLancGerencial stub = new IntegradorLancGerencial();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(BASE + "/putDataPackage/1", stub::putDataPackage);
        server.createContext(BASE + "/lancamentos", stub::consultar);
        server.start();
    }

    private synchronized void putDataPackage(HttpExchange ex) throws IOException {
        String status = "1";
        String descricao = "Dados processados";
        String conteudo = "";
        try {
            ArrayNode resposta = json.createArrayNode();
            for (JsonNode log : json.readTree(ex.getRequestBody().readAllBytes())) {
                String cnpj = log.get("cnpjEmpresa").asText();
                String dia = log.get("dataCadastro").asText();
                Map<Long, JsonNode> daEmpresa = lancamentos.computeIfAbsent(cnpj, c -> new TreeMap<>());
                Set<Long> ids = new HashSet<>();
                for (JsonNode l : log.get("lancamentos")) {
                    ids.add(l.get("identificador").asLong());
                    daEmpresa.put(l.get("identificador").asLong(), l);
                    recebidos.merge(cnpj, 1, Integer::sum);
                }
                daEmpresa.values().removeIf(l -> dia.equals(l.get("dataCadastro").asText()) && !ids.contains(l.get("identificador").asLong()));
                ObjectNode r = resposta.addObject();
                r.put("dataCadastro", dia);
                r.put("cnpjEmpresa", cnpj);
                r.put("nrLancamentos", daEmpresa.values().stream().filter(l -> dia.equals(l.get("dataCadastro").asText())).count());
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : json.writeValueAsBytes(resposta)) {
                hex.append(String.format("%02X", b));
            }
            conteudo = hex.toString();
        } catch (IOException | RuntimeException e) {
            status = "0";
            descricao = "Dados invalidos: " + e.getMessage();
        }
        responder(ex, "application/xml", "<retorno><status>" + status + "</status><descricao>" + escape(descricao)
                + "</descricao><conteudo>" + conteudo + "</conteudo></retorno>");
    }

    private synchronized void consultar(HttpExchange ex) throws IOException {
        String cnpj = StubServers.query(ex.getRequestURI().getRawQuery()).get("cnpjEmpresa");
        ObjectNode r = json.createObjectNode();
        r.put("recebidos", recebidos.getOrDefault(cnpj, 0));
        r.putArray("lancamentos").addAll(lancamentos.getOrDefault(cnpj, Map.of()).values());
        responder(ex, "application/json", json.writeValueAsString(r));
    }

    private static void responder(HttpExchange ex, String tipo, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
