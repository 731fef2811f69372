/*
 * Tests the Softbox order job end to end. Orders are pushed to the Softbox endpoint with PUT
 * through softbox, and the job is run for a saved company with run. The outcome is then checked in
 * two places: in the database through the query in pedidos, and in the results the job posted
 * back, which retorno reads. Each test derives its CNPJ, product codes and order ids from
 * System.nanoTime, which keeps its records apart from those left by other runs. The order of calls
 * matters: the company and products are saved, then the orders are served, then the job runs.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Orders and invoices of the Softbox stub (group "softbox", 127.0.0.1:8097).
 */
public class TaskIntegradorPedidoSoftboxTest {

    /**
     * Base of every endpoint URL used here. run passes SOFTBOX + "pedidos" and SOFTBOX +
     * "pedidos/retorno" to the job, and the refusal test expects that same URL inside its error
     * text, so changing this value affects both.
     */
    public static final String SOFTBOX = "http://127.0.0.1:8097/softbox/";

    /**
     * A company with a CNPJ of its own, saved.
     */
    public static Empresa empresa(String cnpj) {
        Pessoa p = new Pessoa();
        p.setNome("Loja " + cnpj);
        // The CNPJ is set on the person's complemento. The unknown-company test shows the job
        // finds the company by it: the error changes once empresa(cnpj) has been called.
        p.getComplemento().setCnpj(cnpj);
        Empresa e = new Empresa();
        e.setPessoa(p);
        TestSupport.save(p, e);
        return e;
    }

    /**
     * Sends (PUT, with a body) or reads (GET) the stub's records of that kind.
     */
    public static JsonNode softbox(String path, String json) throws Exception {
        // A null json selects GET; any other json is sent as the PUT body.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(SOFTBOX + path));
        String body = HttpClient.newHttpClient().send(json == null ? b.GET().build() : b.PUT(HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // The HTTP status is not checked, and the body is parsed as JSON as it is.
        return new ObjectMapper().readTree(body);
    }

    /**
     * The result the stub received last for that id.
     */
    public static JsonNode retorno(String kind, String idKey, String id) throws Exception {
        // Walks every result posted for that kind and keeps the last one whose idKey matches, so a
        // later post for the same id wins. For example, with posts [A, B, A'] for ids A, B and A,
        // the id A gives A'. When nothing matches, the result is null.
        JsonNode found = null;
        for (JsonNode r : softbox(kind + "/retorno", null)) {
            found = id.equals(r.path(idKey).asText()) ? r : found;
        }
        return found;
    }

    /**
     * Builds the job with the company CNPJ and the two endpoint URLs as parameters, runs it once
     * and returns the log of that execution.
     */
    private static LogExecMentorTask run(String cnpj) throws Exception {
        return TestSupport.runJob(TestSupport.newTask(TaskIntegradorPedidoSoftbox.class, "cnpj_empresa", cnpj,
                "url_buscar_pedidos", SOFTBOX + "pedidos", "url_atualizar_pedidos", SOFTBOX + "pedidos/retorno"));
    }

    /**
     * Each code becomes an item of quantity 2 at 5.5. The billing document is cliente, and the
     * delivery party has document cliente + "9" and name "Entrega " + cliente.
     */
    private static String pedido(String id, String cliente, String... codigos) {
        StringBuilder itens = new StringBuilder();
        for (String c : codigos) {
            // A comma goes before every item except the first, so the codes P and Q give
            // {P...},{Q...}.
            itens.append(itens.length() > 0 ? "," : "").append("{\"codigo\":\"").append(c).append("\",\"quantidade\":2,\"valor_unitario\":5.5}");
        }
        return "{\"id_pedido\":\"" + id + "\",\"data_pedido\":\"2024-05-02\",\"valor_pedido\":22.0,\"status\":\"aprovado\","
                + "\"cliente\":{\"cobranca\":{\"documento\":\"" + cliente + "\",\"nome\":\"Cliente " + cliente + "\","
                + "\"endereco\":{\"logradouro\":\"Rua A\",\"numero\":\"10\",\"cep\":\"01001000\",\"cidade\":\"Sao Paulo\",\"uf\":\"SP\"},"
                + "\"telefones\":{\"fixo\":\"1133334444\",\"celular\":\"11999998888\"}}},"
                + "\"entrega\":{\"documento\":\"" + cliente + "9\",\"nome\":\"Entrega " + cliente + "\"},"
                + "\"produtos\":[" + itens + "],\"pagamentos\":[{\"forma_pagamento\":\"pix\",\"valor_pagamento\":22.0}]}";
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> pedidos(String nr) {
        // One row per order whose external number is nr. The columns are the id, the customer
        // CNPJ, the delivery person's name, the customer's cel1 and the item count from the
        // subquery. The tests read them by position, 0 to 4.
        return TestSupport.inTx(s -> s.createQuery("select p.identificador, p.cliente.complemento.cnpj, p.pessoaEntrega.nome,"
                + " p.cliente.complemento.cel1, (select count(i) from ItemPedido i where i.pedido = p) from Pedido p"
                + " where p.nrPedidoExterno = :nr").setParameter("nr", nr).list());
    }

    @Test
    void createsTheOrdersWithKnownProductsAndReturnsEveryResult() throws Exception {
        long n = System.nanoTime();
        String cnpj = String.valueOf(n);
        empresa(cnpj);
        Produto p1 = new Produto();
        p1.setCodigoAuxiliar("P" + n);
        Produto p2 = new Produto();
        p2.setCodigoAuxiliar("Q" + n);
        TestSupport.save(p1, p2);
        String ok = "A" + n;
        String bad = "B" + n;
        // Order ok uses the two saved products. Order bad includes X + n, for which no product was
        // saved.
        softbox("pedidos?cnpj=" + cnpj, "[" + pedido(ok, "1" + n, "P" + n, "Q" + n) + "," + pedido(bad, "2" + n, "P" + n, "X" + n) + "]");

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), run(cnpj).getStatusExecucao());
        List<Object[]> rows = pedidos(ok);
        assertEquals(1, rows.size());
        // The billing document became the customer's CNPJ and the delivery name became the
        // delivery person. The celular number landed in cel1, and the count of 2 shows that both
        // items were created.
        assertEquals("1" + n, rows.get(0)[1]);
        assertEquals("Entrega 1" + n, rows.get(0)[2]);
        assertEquals("11999998888", rows.get(0)[3]);
        assertEquals(2L, rows.get(0)[4]);
        // No part of the bad order is saved.
        assertEquals(0, pedidos(bad).size());
        JsonNode r = retorno("pedidos", "id_pedido", ok);
        // The job reports ok as integrado, with an ERP id equal to the created order's
        // identificador.
        assertTrue(r.path("integrado").asBoolean());
        assertEquals(rows.get(0)[0], r.path("id_pedido_erp").asLong());
        r = retorno("pedidos", "id_pedido", bad);
        assertEquals(false, r.path("integrado").asBoolean());
        assertEquals("Produto X" + n + " do pedido " + bad + " não encontrado.", r.path("mensagem").asText());
        // After the results are posted, only bad is still listed as pending, and ok no longer is.
        JsonNode pendentes = softbox("pedidos?cnpj=" + cnpj, null).path("value").path("pedidos");
        assertEquals(1, pendentes.size());
        assertEquals(bad, pendentes.get(0).path("id_pedido").asText());

        // Served again (its result was lost), the order is not created twice.
        softbox("pedidos?cnpj=" + cnpj, "[" + pedido(ok, "1" + n, "P" + n) + "]");
        // This time the order has only item P. The job must reuse the existing order instead of
        // creating a second row, and post the same ERP id again.
        run(cnpj);
        assertEquals(1, pedidos(ok).size());
        assertEquals(rows.get(0)[0], retorno("pedidos", "id_pedido", ok).path("id_pedido_erp").asLong());
    }

    @Test
    void anUnknownCompanyOrACnpjThatSoftboxRefusesIsAnError() throws Exception {
        // A fresh CNPJ has no saved company, so the run ends with error E.ERP.1801.001.
        String cnpj = String.valueOf(System.nanoTime());
        LogExecMentorTask log = run(cnpj);
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("E.ERP.1801.001: Empresa de CNPJ " + cnpj + " não encontrada."), log.getDetalhesUltExec());

        // Now the company exists but no orders were PUT for this CNPJ. The test expects the search
        // to be refused, giving E.ERP.1801.002 with the search URL and the CNPJ.
        empresa(cnpj);
        log = run(cnpj);
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("E.ERP.1801.002: O Softbox recusou a busca em " + SOFTBOX + "pedidos para o CNPJ "
                + cnpj + "."), log.getDetalhesUltExec());
    }
}
