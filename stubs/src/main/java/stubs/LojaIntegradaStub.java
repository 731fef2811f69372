package stubs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the Loja Integrada online shop's REST API (v1, under /v1/) for webtasks'
 * WebLojaIntegrada. Every call must carry "Authorization: chave_api KEY aplicacao APPLICATION"
 * with the account given at the start (else 401). It keeps in memory what it receives:
 * POST categoria, marca, produto, grade registers one with the next id of its kind and answers
 * 201 with it, its id and its resource_uri (/api/v1/KIND/ID); PUT KIND/ID changes the fields sent
 * (200); PUT produto_preco/ID and produto_estoque/ID set a registered product's prices and stock;
 * GET of any of these by id answers what it holds. A missing nome, a product without sku or with
 * the sku of another product, or a categoria_pai, marca or categorias URI of nothing registered
 * gives 400 with {"erro": ...}; an unknown id 404.
 */
public class LojaIntegradaStub {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final String autorizacao;
    private final Map<String, Map<Long, ObjectNode>> dados = new HashMap<>();
    private final Map<String, Long> ultimosIds = new HashMap<>();

    private LojaIntegradaStub(String chaveApi, String aplicacao) {
        this.autorizacao = "chave_api " + chaveApi + " aplicacao " + aplicacao;
    }

    public static void start(String host, int port, String chaveApi, String aplicacao) throws IOException {
        LojaIntegradaStub stub = new LojaIntegradaStub(chaveApi, aplicacao);
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/v1/", stub::handle);
        server.start();
    }

    /**
     * Thrown to answer the call with that status and message.
     */
    private static class Resposta extends Exception {

        final int status;

        Resposta(int status, String erro) {
            super(erro);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status;
        String body;
        try {
            String[] path = ex.getRequestURI().getPath().substring("/v1/".length()).split("/");
            ObjectNode res = answer(ex.getRequestMethod(), path[0], path.length > 1 ? Long.valueOf(path[1]) : null,
                    ex.getRequestHeaders().getFirst("Authorization"), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            status = "POST".equals(ex.getRequestMethod()) ? 201 : 200;
            body = res.toString();
        } catch (Resposta r) {
            status = r.status;
            body = erro(r.getMessage());
        } catch (NumberFormatException | JsonProcessingException e) {
            status = 400;
            body = erro(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String erro(String mensagem) {
        return JSON.createObjectNode().put("erro", mensagem).toString();
    }

    private Map<Long, ObjectNode> doTipo(String tipo) {
        return dados.computeIfAbsent(tipo, k -> new HashMap<>());
    }

    private ObjectNode answer(String metodo, String tipo, Long id, String autorizacao, String body) throws Resposta, JsonProcessingException {
        if (!this.autorizacao.equals(autorizacao)) {
            throw new Resposta(401, "chave_api ou aplicacao inválida");
        }
        boolean recurso = tipo.matches("categoria|marca|produto|grade");
        boolean doProduto = tipo.matches("produto_preco|produto_estoque");
        Map<Long, ObjectNode> doTipo = doTipo(tipo);
        if ("GET".equals(metodo) && id != null && doTipo.containsKey(id)) {
            return doTipo.get(id);
        }
        if ("POST".equals(metodo) && recurso && id == null) {
            ObjectNode novo = objeto(body);
            valida(tipo, null, novo);
            long novoId = ultimosIds.merge(tipo, 1L, Long::sum);
            novo.put("id", novoId);
            novo.put("resource_uri", "/api/v1/" + tipo + "/" + novoId);
            doTipo.put(novoId, novo);
            return novo;
        }
        if ("PUT".equals(metodo) && (recurso || doProduto) && id != null) {
            if (!doTipo(recurso ? tipo : "produto").containsKey(id)) {
                throw new Resposta(404, (recurso ? tipo : "produto") + " " + id + " não encontrado");
            }
            ObjectNode atual = doTipo.containsKey(id) ? doTipo.get(id).deepCopy() : JSON.createObjectNode();
            atual.setAll(objeto(body));
            if (recurso) {
                valida(tipo, id, atual);
            }
            doTipo.put(id, atual);
            return atual;
        }
        throw new Resposta(404, metodo + " " + tipo + (id == null ? "" : "/" + id) + " não encontrado");
    }

    private static ObjectNode objeto(String body) throws Resposta, JsonProcessingException {
        JsonNode o = JSON.readTree(body);
        if (!(o instanceof ObjectNode)) {
            throw new Resposta(400, "corpo JSON obrigatório");
        }
        return (ObjectNode) o;
    }

    /**
     * The rules of the shop for a registered resource, as it stands after the call.
     */
    private void valida(String tipo, Long id, ObjectNode o) throws Resposta {
        if (texto(o, "nome") == null) {
            throw new Resposta(400, "nome obrigatório");
        }
        if ("categoria".equals(tipo)) {
            existe("categoria", o.get("categoria_pai"));
        }
        if ("produto".equals(tipo)) {
            String sku = texto(o, "sku");
            if (sku == null) {
                throw new Resposta(400, "sku obrigatório");
            }
            for (Map.Entry<Long, ObjectNode> p : doTipo("produto").entrySet()) {
                if (!p.getKey().equals(id) && sku.equals(texto(p.getValue(), "sku"))) {
                    throw new Resposta(400, "sku " + sku + " já usado pelo produto " + p.getKey());
                }
            }
            existe("marca", o.get("marca"));
            for (JsonNode c : o.path("categorias")) {
                existe("categoria", c);
            }
        }
    }

    private static String texto(ObjectNode o, String campo) {
        JsonNode e = o.get(campo);
        return e == null || e.isNull() || e.asText().isBlank() ? null : e.asText();
    }

    /**
     * A resource URI given (not null) must be that of a registered resource of the kind.
     */
    private void existe(String tipo, JsonNode uri) throws Resposta {
        if (uri == null || uri.isNull()) {
            return;
        }
        String prefixo = "/api/v1/" + tipo + "/";
        String s = uri.asText();
        if (!s.startsWith(prefixo) || !s.substring(prefixo.length()).matches("\\d+")
                || !doTipo(tipo).containsKey(Long.valueOf(s.substring(prefixo.length())))) {
            throw new Resposta(400, tipo + " " + s + " não encontrada");
        }
    }
}
