/*
 * Runs the supplier-quotation portal job over freshly made statuses, companies, suppliers and a
 * mail server. It then checks the mails delivered, and the current and previous status stored on
 * each quotation. empresa wires the three statuses of the instance into each company's purchasing
 * options, so the job's released, notice and closed states are the ones created here. The same
 * task record mt is run twice, so the second run meets the state the first one left.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.portalcotacaocompras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ObsDinamica;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * For the companies of the ';' list: a released quotation is mailed once to its two suppliers
 * (Bcc) and the server's copy address (Cc), with the dynamic text filled from it, and moves to
 * the "aviso" status; an expired quotation in "aviso" is closed; one without recipients stays
 * released.
 */
class TaskPortalCotacaoComprasTest {

    /**
     * Suffix for company names and mail addresses, keeping this run's mailboxes apart from those
     * of other runs.
     */
    private final long n = System.nanoTime();
    /**
     * These are saved when the instance is built. JUnit creates a new instance for each test
     * method, so each test gets its own three statuses.
     */
    private final SituacaoCotacaoCompra lib = situacao("Liberada"), aviso = situacao("Aviso"), fech = situacao("Fechada");

    @Test
    void mailsTheReleasedQuotationToItsSuppliersAndClosesTheExpiredOne() throws Exception {
        Empresa a = empresa("A"), b = empresa("B");
        ServidorEmail se = TestSupport.mailServer();
        // The copy address, which the test expects to receive the same mail as the suppliers.
        se.setEmailCopia(addr("copia"));
        ObsDinamica obs = new ObsDinamica();
        // Placeholders in braces are filled from the quotation. {dataValidade} becomes its
        // validity date, and {empresa.pessoa.nome} follows the path to the company's person's
        // name.
        obs.setObservacao("Responda até {dataValidade} - {empresa.pessoa.nome}");
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("Cotação {identificador}");
        modelo.setModelo("<p>não usado</p>".getBytes());
        modelo.setObjectObsDinamica(obs);
        TestSupport.save(se, obs, modelo);

        // Tomorrow keeps the released quotation valid. The notice one gets yesterday, so it is
        // past its validity.
        Date amanha = ToolDate.nextDays(new Date(), 1.0);
        CotacaoCompra liberada = cotacao(a, lib, amanha);
        // The first supplier has an active address and an inactive one (ativo 0), and only the
        // active address may get mail.
        item(liberada, fornecedor(email("forn1", 1, 1), email("inativo", 0, 1)));
        item(liberada, fornecedor(email("forn2", 1, 1)));
        CotacaoCompra vencida = cotacao(b, aviso, ToolDate.nextDays(new Date(), -1.0));

        // Parameters are passed as strings of identifiers, and EMPRESAS joins both company ids
        // with ';'.
        var mt = TestSupport.newTask(TaskPortalCotacaoCompras.class,
                "ID_SERVIDOR_EMAIL", se.getIdentificador().toString(), "ID_MODELO_EMAIL", modelo.getIdentificador().toString(),
                "EMPRESAS", a.getIdentificador() + ";" + b.getIdentificador());
        LogExecMentorTask log = TestSupport.runJob(mt);

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // The expected mail is the filled title, a newline, the filled dynamic text and a newline.
        // For example, quotation 42 gives "Cotação 42\nResponda até <tomorrow> - Empresa A <n>\n".
        String mail = "Cotação " + liberada.getIdentificador() + "\nResponda até " + ToolDate.dateToStr(amanha) + " - Empresa A " + n + "\n";
        // Comparing with a one-element list means each supplier address and the copy address got
        // exactly one mail.
        for (String to : new String[]{"forn1", "forn2", "copia"}) {
            assertEquals(List.of(mail), TestSupport.readMails(addr(to)));
        }
        assertEquals(0, TestSupport.readMails(addr("inativo")).size());
        // situacoes returns the current status and then the previous one. The released quotation
        // is now aviso, with lib kept as its previous status.
        assertEquals(List.of(aviso.getIdentificador(), lib.getIdentificador()), situacoes(liberada));
        assertEquals(List.of(fech.getIdentificador(), aviso.getIdentificador()), situacoes(vencida));

        // One with no supplier to tell stays released.
        CotacaoCompra semDestinatarios = cotacao(a, lib, amanha);
        log = TestSupport.runJob(mt);
        // With nothing to send, the second run ends with a warning, and the quotation's status is
        // left at lib.
        assertEquals(EnumConstantsTaskResult.RESULT_ADVERTENCIA.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        assertEquals(lib.getIdentificador(), TestSupport.inTx(s -> s.get(CotacaoCompra.class, semDestinatarios.getIdentificador())
                .getSituacaoCotacaoCompra().getIdentificador()));
    }

    private String addr(String nome) {
        return nome + n + "@webtasks.test";
    }

    private static SituacaoCotacaoCompra situacao(String descricao) {
        SituacaoCotacaoCompra s = new SituacaoCotacaoCompra();
        s.setDescricao(descricao);
        TestSupport.save(s);
        return s;
    }

    private Empresa empresa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome("Empresa " + nome + " " + n);
        Empresa e = new Empresa();
        e.setPessoa(p);
        // These options tie the company to the test's lib, aviso and fech statuses.
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(e);
        op.setSituacaoCotacaoLibPortalForn(lib);
        op.setSituacaoCotacaoAvisoForn(aviso);
        op.setSituacaoCotacaoFechPortalForn(fech);
        TestSupport.save(p, e, op);
        return e;
    }

    private CotacaoCompra cotacao(Empresa e, SituacaoCotacaoCompra s, Date validade) {
        CotacaoCompra c = new CotacaoCompra();
        c.setEmpresa(e);
        c.setSituacaoCotacaoCompra(s);
        c.setDataValidade(validade);
        TestSupport.save(c);
        return c;
    }

    /**
     * ativo and enviarDadosCotacao are stored as shorts, and the test uses 1 and 0 for them.
     */
    private EmailPessoa email(String nome, int ativo, int enviarDadosCotacao) {
        EmailPessoa e = new EmailPessoa();
        e.setEmail(addr(nome));
        e.setAtivo((short) ativo);
        e.setEnviarDadosCotacao((short) enviarDadosCotacao);
        TestSupport.save(e);
        return e;
    }

    private static UnidadeFatFornecedor fornecedor(EmailPessoa... emails) {
        Pessoa p = new Pessoa();
        p.setNome("Fornecedor");
        // The addresses go on the supplier person's complemento. A quotation item reaches them
        // through the supplier's billing unit.
        p.getComplemento().getEmails().addAll(List.of(emails));
        Fornecedor f = new Fornecedor();
        f.setPessoa(p);
        UnidadeFatFornecedor u = new UnidadeFatFornecedor();
        u.setFornecedor(f);
        TestSupport.save(p, f, u);
        return u;
    }

    /**
     * Each call adds a new item with a single supplier. The test calls it twice, giving two items
     * and two suppliers.
     */
    private static void item(CotacaoCompra c, UnidadeFatFornecedor u) {
        ItemCotacaoCompra it = new ItemCotacaoCompra();
        it.setCotacaoCompra(c);
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(it);
        f.setUnidadeFaturamentoFornecedor(u);
        TestSupport.save(it, f);
    }

    /**
     * The quotation's status and the one before it.
     */
    private static List<Long> situacoes(CotacaoCompra c) {
        // r[0] is the current status and r[1] the previous one.
        Object[] r = TestSupport.inTx(s -> s.createQuery("select c.situacaoCotacaoCompra.identificador, c.situacaoCotacaoCompraAnt.identificador"
                + " from CotacaoCompra c where c = :c", Object[].class).setParameter("c", c).uniqueResult());
        return List.of((Long) r[0], (Long) r[1]);
    }
}
