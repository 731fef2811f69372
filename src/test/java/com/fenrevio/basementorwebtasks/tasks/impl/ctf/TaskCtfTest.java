/*
 * Runs the CTF fuelling import for a new company with client code 4711. It checks that the stub's
 * two fuellings become consumptions of vehicle CTF1A23, with their quantities, prices, totals and
 * odometer readings. Before the run it removes what earlier runs left and makes sure the vehicle
 * and the station's supplier exist. A second run without the stored sync point proves each
 * fuelling is imported only once.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.ctf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Fuellings from the CTF stub (group "ctf"): client 4711 has 880001 and 880002 of the vehicle
 * CTF1A23 at the station of CNPJ 11222333000181, in February 2024.
 */
class TaskCtfTest {

    /**
     * Key under which the CTF integration stores its sync points; used to delete them before and
     * between runs.
     */
    private static final String CHAVE = EnumConstConfigServicosTerceiros.INTEGRACAO_CTF.getChave();

    private static List<ConsumoAtivo> consumos() {
        // join fetch loads the vehicle inside the transaction so getPlaca works after it closes;
        // ordering by code puts 880001 first.
        return TestSupport.inTx(s -> s.createQuery("from ConsumoAtivo c join fetch c.veiculo where c.codigoCTF in ('880001', '880002') "
                + "order by c.codigoCTF", ConsumoAtivo.class).list());
    }

    @Test
    void importsEachFuellingOnceAsAConsumptionOfTheVehicle() throws Exception {
        // The three deletes after init are summed only so the lambda returns a value; removing
        // every OpcoesCtf leaves the new company as the only one with client 4711.
        TestSupport.init();
        // What earlier runs left: the same fuellings, other companies of client 4711, the sync point.
        TestSupport.inTx(s -> s.createQuery("delete from ConsumoAtivo c where c.codigoCTF in ('880001', '880002')").executeUpdate()
                + s.createQuery("delete from OpcoesCtf").executeUpdate()
                + s.createQuery("delete from LogSincronizacao l where l.chaveSincronizacao = :c").setParameter("c", CHAVE).executeUpdate());
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Transportes " + System.nanoTime());
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa);
        OpcoesCtf opcoes = new OpcoesCtf();
        opcoes.setEmpresa(empresa);
        opcoes.setCodigoCliente("4711");
        TestSupport.save(pessoa, empresa, opcoes);
        // Vehicle and station persist across runs, so each is created only when the lookup finds
        // none.
        if (ConfApplicationContext.getBean(ServiceVeiculoImpl.class).getByPlaca("CTF1A23") == null) {
            Veiculo v = new Veiculo();
            v.setPlaca("CTF1A23");
            TestSupport.save(v);
        }
        if (ConfApplicationContext.getBean(ServiceFornecedorImpl.class).getByCnpj("11222333000181") == null) {
            Pessoa posto = new Pessoa();
            posto.setNome("Posto Rodovia");
            posto.getComplemento().setCnpj("11222333000181");
            Fornecedor f = new Fornecedor();
            f.setPessoa(posto);
            TestSupport.save(posto, f);
        }
        MentorTask mt = TestSupport.newTask(TaskCtf.class);
        // The first synchronisation looks back to the stub's fuellings.
        System.setProperty("ctf.dias", String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2024, 2, 1), LocalDate.now())));
        try {
            assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(mt).getStatusExecucao());
            List<ConsumoAtivo> c = consumos();
            assertEquals(2, c.size());
            assertEquals("CTF1A23", c.get(0).getVeiculo().getPlaca());
            assertEquals(210.5, c.get(0).getQuantidade());
            assertEquals(5.89, c.get(0).getValorUnitario());
            // 210.5 litres at 5.89 is 1239.845, expected as 1239.85.
            assertEquals(1239.85, c.get(0).getValorTotal());
            assertEquals(120450.0, c.get(0).getHodometro());
            assertEquals(180.0, c.get(1).getQuantidade());
            assertEquals(6.05, c.get(1).getValorUnitario());
            // 180 at 6.05 gives exactly 1089.0.
            assertEquals(1089.0, c.get(1).getValorTotal());
            assertEquals(121180.0, c.get(1).getHodometro());

            LogSincronizacao log = ConfApplicationContext.getBean(ServiceLogSincronizacaoImpl.class).getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_CTF);
            // The first run stored a sync point, which a later run would start from.
            assertNotNull(log);
            // Without the sync point the next run reads the same fuellings again, and makes no new consumption.
            TestSupport.inTx(s -> s.createQuery("delete from LogSincronizacao l where l.chaveSincronizacao = :c").setParameter("c", CHAVE).executeUpdate());
            assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), TestSupport.runJob(mt).getStatusExecucao());
            // Still two: a fuelling already imported under its CTF code is not added again.
            assertEquals(2, consumos().size());
        } finally {
            // Cleared in finally so the property does not reach other tests, whatever the
            // assertions did.
            System.clearProperty("ctf.dias");
        }
    }
}
