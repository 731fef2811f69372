/*
 * Seeds a company, a known supplier, two products linked to that supplier in different ways, and a
 * purchase operation. It then stores three NF-e XMLs: a January 2001 invoice from the supplier
 * through the distribution table, a March invoice from the same supplier, and a January invoice
 * from an unknown CNPJ that arrives through the e-mail table. It runs TaskImportarNotaTerceiros
 * for January twice. Only the first invoice may be imported, with both of its items matched to
 * products; the unknown supplier's invoice must be reported once, and the second run must add
 * nothing.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.importarnotaterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe.SefazTestData;
import com.fenrevio.basementorxml.model.XMLNFeCTe;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Third-party invoices from the NF-e XML held for January 2001: the distribution's and the
 * e-mail's.
 */
class TaskImportarNotaTerceirosTest {

    @Test
    void importsTheNFeOfAKnownSupplierAndRefusesTheUnknownOneOnce() throws Exception {
        TestSupport.init();
        Empresa emp = SefazTestData.empresa();
        UnidadeFatFornecedor forn = new UnidadeFatFornecedor();
        forn.setPessoa(SefazTestData.pessoa("Fornecedor", SefazTestData.novoCnpj()));
        // One product is reached only through the supplier's own code F-1, via ProdutoFornecedor,
        // and the other only through its unique auxiliary code; the two-item count below needs
        // both matches.
        Produto porCodigoFornecedor = new Produto(), porCodigo = new Produto();
        porCodigo.setCodigoAuxiliar("P" + System.nanoTime());
        ProdutoFornecedor pf = new ProdutoFornecedor();
        pf.setProduto(porCodigoFornecedor);
        pf.setUnidadeFatFornecedor(forn);
        pf.setCodigoFornecedor("F-1");
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Compra para comercialização");
        TestSupport.save(forn, porCodigoFornecedor, porCodigo, pf, nat);
        // The supplier's CNPJ is the issuer of two of the XMLs, so those invoices come from a
        // known supplier.
        String cnpjForn = forn.getPessoa().getComplemento().getCnpj();

        // Issued on 10 January, inside the window from 01/01/2001 to 31/01/2001.
        String importada = doc(emp, SefazTestData.nfeProc(cnpjForn, SefazTestData.cnpj(emp), OffsetDateTime.parse("2001-01-10T10:00:00-03:00"),
                "F-1;Item do fornecedor;2;5.5", porCodigo.getCodigoAuxiliar() + ";Item;1;10"));
        // Issued on 1 March, outside the window, so its key must not appear in the log.
        String foraDoPeriodo = doc(emp, SefazTestData.nfeProc(cnpjForn, SefazTestData.cnpj(emp), OffsetDateTime.parse("2001-03-01T10:00:00-03:00"),
                "F-1;Item do fornecedor;1;5.5"));
        // A newly drawn CNPJ has no supplier record; this XML is delivered through the e-mail
        // table rather than the distribution table.
        String[] desconhecido = SefazTestData.nfeProc(SefazTestData.novoCnpj(), SefazTestData.cnpj(emp), OffsetDateTime.parse("2001-01-20T10:00:00-03:00"),
                "F-1;Item;1;1");
        XMLNFeCTe email = new XMLNFeCTe();
        email.setChaveNFe(desconhecido[0]);
        email.setConteudoXML(desconhecido[1]);
        // The arrival date, 20 January, places the e-mail inside the window.
        email.setDataChegada(new Date(OffsetDateTime.parse("2001-01-20T10:00:00-03:00").toInstant().toEpochMilli()));
        TestSupport.save(email);
        var mt = TestSupport.newTask(TaskImportarNotaTerceiros.class, "natureza_operacao", String.valueOf(nat.getIdentificador()),
                "data_inicial", "01/01/2001", "data_final", "31/01/2001");

        LogExecMentorTask log = TestSupport.runJob(mt);
        // Only log lines that start with this error code are kept, and exactly one of them must
        // name the unknown invoice's key.
        List<String> erros = Arrays.stream(log.getDetalhesUltExec().split("\n")).filter(l -> l.startsWith("E.ERP.2203.003"))
                .collect(Collectors.toList());
        assertEquals(1, erros.stream().filter(l -> l.contains(desconhecido[0])).count(), log.getDetalhesUltExec());
        assertFalse(log.getDetalhesUltExec().contains(foraDoPeriodo));
        assertEquals(List.of(importada), notas(emp));
        // Two items, one per product, prove that both ways of matching a product worked.
        assertEquals(2L, (long) TestSupport.inTx(s -> s.createQuery("select count(*) from ItemNotaFiscalTerceiros i where i.notaFiscalTerceiros.empresa = :e"
                + " and i.produto in (:p)", Long.class).setParameter("e", emp).setParameterList("p", List.of(porCodigoFornecedor, porCodigo)).uniqueResult()));

        // A second run over the same window must not import the invoice again.
        TestSupport.runJob(mt);
        assertEquals(List.of(importada), notas(emp));
    }

    /**
     * Returns the keys of every third-party invoice of the company.
     */
    private static List<String> notas(Empresa emp) {
        return TestSupport.inTx(s -> s.createQuery("select n.chaveNFE from NotaFiscalTerceiros n where n.empresa = :e", String.class)
                .setParameter("e", emp).list());
    }

    /**
     * The full XML of the distribution, for the company.
     */
    private static String doc(Empresa emp, String[] nfeProc) {
        // The regex keeps only the text inside <dhEmi>, the issue date-time with its offset, which
        // is stored as the emission date that the period filter can use; the method returns the
        // key.
        ConsultaNFeDestDocsDist d = new ConsultaNFeDestDocsDist();
        d.setEmpresa(emp);
        d.setChave(nfeProc[0]);
        d.setConteudoXML(nfeProc[1]);
        d.setDataEmissao(new Date(OffsetDateTime.parse(nfeProc[1].replaceAll(".*<dhEmi>(.*)</dhEmi>.*", "$1")).toInstant().toEpochMilli()));
        TestSupport.save(d);
        return nfeProc[0];
    }
}
