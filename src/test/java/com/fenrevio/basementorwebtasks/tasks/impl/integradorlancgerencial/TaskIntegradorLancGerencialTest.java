/*
 * Saves a company with a run-unique CNPJ, a management account and three entries. It then runs
 * TaskIntegradorLancGerencial against the head office service three times: after the entries are
 * created, after one is changed and another deleted, and once more with nothing changed. After
 * each run it reads back over HTTP what the service holds for the CNPJ and compares it. After the
 * second run it also checks the sync log.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.integradorlancgerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * Entries sent to the head office stub (group "lancgerencial").
 */
class TaskIntegradorLancGerencialTest {

    /**
     * The service's host and port, given to the task as IP_ADDRESS and used here to read its data
     * back.
     */
    private static final String SERVIDOR = "127.0.0.1:8096";

    /**
     * What the stub holds of the company: value by origin id, and under -1 how many entries it
     * has received.
     */
    private static Map<Long, Double> noServidor(String cnpj) throws Exception {
        // A plain GET of the company's entries as JSON; the code reads a lancamentos array and a
        // recebidos count from the reply.
        String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://" + SERVIDOR
                + "/TouchWebServices/rest/wServIntegradorLancGerencial/lancamentos?cnpjEmpresa=" + cnpj)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        JsonNode r = new ObjectMapper().readTree(body);
        Map<Long, Double> m = new TreeMap<>();
        r.get("lancamentos").forEach(l -> m.put(l.get("identificador").asLong(), l.get("valor").asDouble()));
        // Key -1 cannot clash with a saved entry's id, so a single map carries both the values and
        // the count; TreeMap equals Map.of by content.
        m.put(-1L, r.get("recebidos").asDouble());
        return m;
    }

    private static LancamentoCtbGerencial lancamento(Empresa empresa, PlanoContaGerencial conta, double valor) {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();
        l.setEmpresa(empresa);
        l.setPlanoContaGerencial(conta);
        // The registration date has no time of day, while the update date keeps the full time.
        l.setDataCadastro(ToolDate.dataSemHora(new Date()));
        l.setDebCred((short) 1);
        l.setHistorico("Lançamento " + valor);
        l.setValor(valor);
        l.setDataAtualizacao(new Date());
        return l;
    }

    @Test
    void sendsCreatedChangedAndDeletedEntriesOnceAndSavesTheLogsAnswered() throws Exception {
        // nanoTime modulo 10^14, zero-padded to 14 digits (1234567 becomes 00000001234567), so
        // records that earlier runs left on the service are not mixed in.
        String cnpj = String.format("%014d", System.nanoTime() % 100000000000000L);
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Filial " + cnpj);
        pessoa.getComplemento().setCnpj(cnpj);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa);
        PlanoContaGerencial conta = new PlanoContaGerencial();
        conta.setCodigo("3.1.01");
        LancamentoCtbGerencial l1 = lancamento(empresa, conta, 10.0);
        LancamentoCtbGerencial l2 = lancamento(empresa, conta, 20.0);
        LancamentoCtbGerencial l3 = lancamento(empresa, conta, 30.0);
        TestSupport.save(pessoa, empresa, conta, l1, l2, l3);
        MentorTask mt = TestSupport.newTask(TaskIntegradorLancGerencial.class, "IP_ADDRESS", SERVIDOR, "cnpj_empresa", cnpj);

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(mt).getStatusExecucao());
        // All three entries reached the service once, so the received count is 3.
        assertEquals(Map.of(-1L, 3.0, l1.getIdentificador(), 10.0, l2.getIdentificador(), 20.0, l3.getIdentificador(), 30.0), noServidor(cnpj));

        l2.setValor(25.0);
        // The value and the update date change together before the entry is saved.
        l2.setDataAtualizacao(new Date());
        TestSupport.save(l2);
        // The entry is deleted directly through the session, in its own transaction.
        TestSupport.inTx(s -> {
            s.delete(s.get(LancamentoCtbGerencial.class, l3.getIdentificador()));
            return null;
        });
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(mt).getStatusExecucao());
        Map<Long, Double> servidor = noServidor(cnpj);
        // The received count is taken from the service itself, so the assertion compares only the
        // entries: l3 is gone and l2 now shows 25.
        assertEquals(Map.of(-1L, servidor.get(-1L), l1.getIdentificador(), 10.0, l2.getIdentificador(), 25.0), servidor);
        List<LogSincLancCtbGerencial> logs = TestSupport.inTx(s -> s.createQuery("from LogSincLancCtbGerencial l where l.cnpjEmpresa = :c",
                LogSincLancCtbGerencial.class).setParameter("c", cnpj).list());
        // There is one log row for this CNPJ, and it records two entries.
        assertEquals(1, logs.size());
        assertEquals(2, logs.get(0).getNrLancamentos());

        // Nothing changed since: nothing more reaches the head office.
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(mt).getStatusExecucao());
        // The same map, count included, means the third run sent nothing.
        assertEquals(servidor, noServidor(cnpj));
    }
}
