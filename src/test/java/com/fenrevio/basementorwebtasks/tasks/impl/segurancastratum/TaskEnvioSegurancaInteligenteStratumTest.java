/*
 * Tests the Stratum tracking job. Three CT-e of one sender, two on transport set A and one on set
 * B, must go out as one request per set, and none may be sent again on a second run. The sent
 * requests are read back as a JSON array from the URL in property stratum.url and filtered by
 * origin name. The test sets cidade before any helper builds people, because pessoa puts that city
 * on every address. The CT-e start with statusStratum 0, and the test expects 1 after sending.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.segurancastratum;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementor.model.vo.TipoVeiculo;
import com.fenrevio.basementor.model.vo.TipoVeiculoCte;
import com.fenrevio.basementor.model.vo.TransportadorAgregado;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;

class TaskEnvioSegurancaInteligenteStratumTest {

    /**
     * Keeps n to at most five digits. For example, a nanoTime ending in 789012 gives 89012, which
     * then appears in plates, numbers and the CNPJ.
     */
    private final long n = System.nanoTime() % 100000;
    private Cidade cidade;

    @Test
    void theCteOfOneSenderGoInOneRequestPerTransportSetAndOnlyOnce() throws Exception {
        UnidadeFederativa sp = new UnidadeFederativa();
        sp.setSigla("SP");
        cidade = new Cidade();
        cidade.setDescricao("Campinas");
        cidade.setUf(sp);
        TestSupport.save(sp, cidade);
        UnidadeFatTransporte remetente = parte("Remetente " + n);
        UnidadeFatTransporte destinatario = parte("Destinatario " + n);
        // Set A has vehicles with CT-e type codes 0 and 1, and set B has a single vehicle with
        // code 0.
        ConjuntoTransportador a = conjunto("A", "0", "1");
        ConjuntoTransportador b = conjunto("B", "0");
        List<Cte> ctes = Arrays.asList(cte(remetente, destinatario, a), cte(remetente, destinatario, a), cte(remetente, destinatario, b));
        MentorTask mt = TestSupport.newTask(TaskEnvioSegurancaInteligenteStratum.class, "auth_token", "token-stratum", "client_id", "mentor");

        LogExecMentorTask log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // There are two requests for this sender. For set A, veiculo is the plate at index 0 and
        // carts holds the plate at index 1, with one destination per CT-e, so 2. For set B, carts
        // is empty and there is 1 destination.
        List<JsonNode> enviados = enviados("Remetente " + n);
        assertEquals(2, enviados.size());
        for (JsonNode t : enviados) {
            boolean deA = t.path("veiculo").asText().equals("A" + n + "0");
            assertEquals(deA ? "A" + n + "1" : "", t.path("carts").asText());
            assertEquals(deA ? 2 : 1, t.path("tracking_request_destinations_attributes").size());
        }
        // All three CT-e must now be marked with statusStratum 1.
        Long enviadas = TestSupport.inTx(s -> s.createQuery("select count(c) from Cte c where c in (:ctes) and c.statusStratum = 1",
                Long.class).setParameterList("ctes", ctes).uniqueResult());
        assertEquals(3L, enviadas);

        // The second run still ends OK but adds no request, so the sender keeps 2.
        log = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(2, enviados("Remetente " + n).size());
    }

    /**
     * GETs the whole array at stratum.url and keeps the requests whose origin_name equals the name
     * parte gave to the sender.
     */
    private List<JsonNode> enviados(String remetente) throws Exception {
        String url = ConfApplicationContext.getBean(Environment.class).getProperty("stratum.url");
        List<JsonNode> l = new ArrayList<>();
        new ObjectMapper().readTree(new URL(url)).forEach(t -> {
            if (t.path("origin_name").asText().equals(remetente)) {
                l.add(t);
            }
        });
        return l;
    }

    private Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        // Every person gets 123456789 followed by the last two digits of n, padded to two. For
        // example, n 89005 gives 12345678905.
        p.getComplemento().setCnpj("123456789" + String.format("%02d", n % 100));
        p.getEndereco().setLogradouro("Rua " + nome);
        p.getEndereco().setNumero("10");
        p.getEndereco().setBairro("Centro");
        p.getEndereco().setCep("13010000");
        p.getEndereco().setCidade(cidade);
        TestSupport.save(p);
        return p;
    }

    private UnidadeFatTransporte parte(String nome) {
        PessoaTransporte pt = new PessoaTransporte();
        pt.setPessoa(pessoa(nome));
        UnidadeFatTransporte u = new UnidadeFatTransporte();
        u.setPessoaTransporte(pt);
        TestSupport.save(pt, u);
        return u;
    }

    /**
     * A transport set whose vehicles have those CT-e type codes, plates prefix + n + index.
     */
    private ConjuntoTransportador conjunto(String prefixo, String... tipos) {
        TransportadorAgregado t = new TransportadorAgregado();
        t.setPessoa(pessoa("Transportador " + n));
        Motorista m = new Motorista();
        m.setPessoa(pessoa("Motorista " + n));
        ConjuntoTransportador c = new ConjuntoTransportador();
        c.setTransportadorAgregado(t);
        c.setMotorista(m);
        TestSupport.save(t, m, c);
        // Each type code gets its own CT-e type, vehicle type, vehicle and link to the set. Index
        // i is the last character of the plate, so prefix A with n 89012 gives A890120 and
        // A890121.
        for (int i = 0; i < tipos.length; i++) {
            TipoVeiculoCte tc = new TipoVeiculoCte();
            tc.setCodigo(tipos[i]);
            TipoVeiculo tv = new TipoVeiculo();
            tv.setTipoVeiculoCte(tc);
            Veiculo v = new Veiculo();
            v.setPlaca(prefixo + n + i);
            v.setTipoVeiculo(tv);
            ConjuntoTranspVeiculo cv = new ConjuntoTranspVeiculo();
            cv.setVeiculo(v);
            cv.setConjuntoTransportador(c);
            TestSupport.save(tc, tv, v, cv);
        }
        return c;
    }

    private Cte cte(UnidadeFatTransporte remetente, UnidadeFatTransporte destinatario, ConjuntoTransportador conjunto) {
        Cte c = new Cte();
        // Every CT-e gets number n, so the three differ only by set and identifier.
        c.setNumero(n);
        // These are the starting states: CT-e info status 100 and statusStratum 0. The first
        // assertion after the run looks for statusStratum 1.
        c.getCteInfo().setStatus((short) 100);
        c.setStatusStratum((short) 0);
        c.getRemetenteDestinatario().setPessoaRemetente(remetente);
        c.getRemetenteDestinatario().setPessoaDestinatario(destinatario);
        c.setConjuntoTransportador(conjunto);
        c.getCteInfCarga().setValorTotalMercadorias(1500.0);
        // One note per CT-e, numbered n, with weight 320.5 and goods worth 1500.0 on the CT-e.
        CTeNFe nf = new CTeNFe();
        nf.setCte(c);
        nf.setNrNota(n);
        nf.setPesoTotalNf(320.5);
        TestSupport.save(c, nf);
        return c;
    }
}
