/*
 * Drives TaskIntegradorNotaPropriaSoftbox using the Softbox helpers from
 * TaskIntegradorPedidoSoftboxTest: the Softbox endpoint lists invoices for a CNPJ, and the task
 * creates an own invoice for each one whose order exists and posts a result back for every
 * invoice. The test checks the created row, both results and what stays pending. It also checks
 * that an invoice sent again with a new situation updates the same row.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.notaspropriassoftbox;

import static com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox.TaskIntegradorPedidoSoftboxTest.SOFTBOX;
import static com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox.TaskIntegradorPedidoSoftboxTest.empresa;
import static com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox.TaskIntegradorPedidoSoftboxTest.retorno;
import static com.fenrevio.basementorwebtasks.tasks.impl.pedidosoftbox.TaskIntegradorPedidoSoftboxTest.softbox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

class TaskIntegradorNotaPropriaSoftboxTest {

    /**
     * Builds the JSON of one Softbox invoice; the id also serves as the invoice number, and the
     * XML is a bare nfeProc element.
     */
    private static String nota(String id, String idPedido, String chave, String situacao) {
        return "{\"id_nota_fiscal\":\"" + id + "\",\"id_pedido\":\"" + idPedido + "\",\"chave_nfe\":\"" + chave + "\","
                + "\"numero_nota\":\"" + id + "\",\"serie_nota\":\"1\",\"situacao_nota\":\"" + situacao + "\",\"xml\":\"<nfeProc/>\"}";
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> notas(String chave) {
        return TestSupport.inTx(s -> s.createQuery("select n.identificador, n.status, n.pedido.nrPedidoExterno, n.numero"
                + " from NotaFiscalPropria n where n.chaveNFE = :c").setParameter("c", chave).list());
    }

    private static void run(String cnpj) throws Exception {
        // Every run must finish OK, even when an invoice is refused, because the refusal goes back
        // to Softbox as a result.
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(TestSupport.newTask(
                TaskIntegradorNotaPropriaSoftbox.class, "cnpj_empresa", cnpj, "url_buscar_notas", SOFTBOX + "notas",
                "url_atualizar_notas", SOFTBOX + "notas/retorno")).getStatusExecucao());
    }

    @Test
    void createsTheInvoicesOfIntegratedOrdersAndReturnsEveryResult() throws Exception {
        long n = System.nanoTime();
        String cnpj = String.valueOf(n);
        Empresa empresa = empresa(cnpj);
        Pedido pedido = new Pedido();
        pedido.setEmpresa(empresa);
        pedido.setNrPedidoExterno("A" + n);
        TestSupport.save(pedido);
        // The key is zero-padded to 44 digits; the second invoice's key is "9" followed by this
        // one, so the two differ.
        String chave = String.format("%044d", n);
        // Invoice 1 points at the saved order A<n>; invoice 2 points at order B<n>, which was
        // never saved.
        softbox("notas?cnpj=" + cnpj, "[" + nota("1" + n, "A" + n, chave, "100") + "," + nota("2" + n, "B" + n, "9" + chave, "100") + "]");

        run(cnpj);
        List<Object[]> rows = notas(chave);
        assertEquals(1, rows.size());
        // The status holds situation 100 as a short.
        assertEquals((short) 100, rows.get(0)[1]);
        assertEquals("A" + n, rows.get(0)[2]);
        assertEquals("1" + n, rows.get(0)[3]);
        assertEquals(0, notas("9" + chave).size());
        JsonNode r = retorno("notas", "id_nota_fiscal", "1" + n);
        assertTrue(r.path("integrado").asBoolean());
        // The result for invoice 1 carries the id of the row that was created.
        assertEquals(rows.get(0)[0], r.path("id_nota_erp").asLong());
        r = retorno("notas", "id_nota_fiscal", "2" + n);
        assertEquals(false, r.path("integrado").asBoolean());
        assertEquals("O pedido B" + n + " da nota 2" + n + " não foi integrado.", r.path("mensagem").asText());
        // Read back with no body, the listing still holds only invoice 2, the refused one.
        JsonNode pendentes = softbox("notas?cnpj=" + cnpj, null).path("value").path("notas_fiscais");
        assertEquals(1, pendentes.size());
        assertEquals("2" + n, pendentes.get(0).path("id_nota_fiscal").asText());

        // The invoice cancelled in Softbox comes again: the same row takes the new status.
        softbox("notas?cnpj=" + cnpj, "[" + nota("1" + n, "A" + n, chave, "101") + "]");
        run(cnpj);
        rows = notas(chave);
        // There is still one row for the key, and situation 101 has replaced 100 on it.
        assertEquals(1, rows.size());
        assertEquals((short) 101, rows.get(0)[1]);
    }
}
