/*
 * Builds a price table for a company in SP, sold in SP, RJ and MG, with two products stocked in
 * two colours and fiscal models for the sale operation. It then runs
 * TaskGeracaoArquivoXMLTabelaPreco with the table, operation, company, stock centre, output folder
 * and FTP settings passed as task parameters. The helpers share the three instance fields, so the
 * company, the table and the stock centre must be saved before uf and produto are called. The test
 * reads the single XML file written, turns each product into a one-line summary with resumo,
 * compares the file with the copy on the FTP server and checks the generation log.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.geracaoarquivotabelapreco;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.FaturamentoCliente;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseUF;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/**
 * Needs the FTP stub (StubServers "ftp") on 127.0.0.1:2121.
 */
class TaskGeracaoArquivoXMLTabelaPrecoTest {

    /**
     * Each test instance has its own stock centre, company and table; JUnit creates a new instance
     * for each test method, so these objects start fresh in every test.
     */
    private final CentroEstoque centro = new CentroEstoque();
    private final Empresa empresa = new Empresa();
    private final TabelaPrecoBase tabela = new TabelaPrecoBase();

    /**
     * Creates a person in a new city of the given state, with a CNPJ drawn from nanoTime so that
     * separate calls get different CNPJs.
     */
    private static Pessoa pessoa(UnidadeFederativa uf) {
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Pessoa p = new Pessoa();
        p.setNome("Pessoa " + uf.getSigla());
        p.getComplemento().setCnpj(String.valueOf(System.nanoTime()));
        p.getEndereco().setCidade(cidade);
        TestSupport.save(cidade, p);
        return p;
    }

    /**
     * Adds the state to the table and places an active client there; this client is what gives the
     * state a price in the file. The table must already be saved, because tabUF refers to it.
     */
    private UnidadeFederativa uf(String sigla) {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla(sigla);
        Cliente cliente = new Cliente();
        cliente.setFaturamento(new FaturamentoCliente());
        cliente.getFaturamento().setTipoConsumidor((short) 1);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setAtivo((short) 1);
        TabelaPrecoBaseUF tabUF = new TabelaPrecoBaseUF();
        tabUF.setTabelaPrecoBase(tabela);
        tabUF.setUnidadeFederativa(uf);
        tabUF.setAtivo((short) 1);
        // The state is saved before pessoa runs, so the city created there refers to a saved
        // state.
        TestSupport.save(uf);
        cliente.setPessoa(pessoa(uf));
        unidade.setPessoa(cliente.getPessoa());
        TestSupport.save(cliente, unidade, tabUF);
        return uf;
    }

    /**
     * Creates an active product with 18% ICMS and 10% IPI, lists it in the table at valorVenda and
     * saves one stock movement per colour. The file's total stock is their sum, so Camisa's 5 + 3
     * gives 8.
     */
    private Produto produto(String nome, double valorVenda, GradeCor azul, double qtdeAzul, GradeCor verde, double qtdeVerde) {
        UnidadeMedida un = new UnidadeMedida();
        un.setSigla("UN");
        SubEspecie sub = new SubEspecie();
        sub.setNome("Sub");
        Produto p = new Produto();
        p.setNome(nome);
        p.setUnidadeMedida(un);
        p.setSubEspecie(sub);
        p.setAtivo((short) 1);
        p.setAliquotaIcms(18.0);
        p.setAliquotaIpi(10.0);
        TabelaPrecoBaseProduto item = new TabelaPrecoBaseProduto();
        item.setTabelaPrecoBase(tabela);
        item.setProduto(p);
        item.setAtivo((short) 1);
        item.setValorVenda(valorVenda);
        item.setDataAtualizacao(new Date());
        TestSupport.save(un, sub, p, item, movimento(p, azul, qtdeAzul), movimento(p, verde, qtdeVerde));
        return p;
    }

    /**
     * Builds an unsaved stock movement for the shared company and centre; produto saves it in the
     * same call as the product it refers to.
     */
    private MovimentoEstoque movimento(Produto p, GradeCor grade, double qtde) {
        MovimentoEstoque m = new MovimentoEstoque();
        m.setEmpresa(empresa);
        m.setProduto(p);
        m.setGradeCor(grade);
        m.setCentroEstoque(centro);
        m.setDataMovimento(new Date());
        m.setQuantidade(qtde);
        return m;
    }

    private static GradeCor grade(String nomeCor) {
        Cor cor = new Cor();
        cor.setNome(nomeCor);
        GradeCor g = new GradeCor();
        g.setCor(cor);
        TestSupport.save(cor, g);
        return g;
    }

    /**
     * Builds a fiscal model for the sale operation in the given state, with IPI incidence set; the
     * test also passes null to get a model with no state.
     */
    private static ModeloFiscal modelo(NaturezaOperacao natureza, UnidadeFederativa uf) {
        ModeloFiscal m = new ModeloFiscal();
        m.setNaturezaOperacao(natureza);
        m.setUnidadeFederativa(uf);
        m.getModeloFiscalIpi().setIncidenciaIpi((short) 1);
        return m;
    }

    /**
     * Company in SP, table sold in SP, RJ and MG (no client there: price 0), IPI 10%. In RJ the
     * fiscal model adds ICMS-ST (MVA 40%, 18%) over the 12% interstate ICMS: 100.00 gives 110.00
     * in SP and 125.72 in RJ.
     */
    @Test
    void theFileHoldsStockPerColourAndOnePricePerStateAndGoesToTheFtpServer() throws Exception {
        GrupoEmpresa grupo = new GrupoEmpresa();
        empresa.setEmpresaDados(new EmpresaDados());
        empresa.getEmpresaDados().setGrupoEmpresa(grupo);
        tabela.setEmpresa(empresa);
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setEntradaSaida((short) 1);
        // The company, the table, the centre and the operation are saved first because every
        // helper below refers to them.
        TestSupport.save(grupo, empresa, tabela, centro, venda);
        UnidadeFederativa sp = uf("SP");
        UnidadeFederativa rj = uf("RJ");
        // A state of the table where no client is active.
        UnidadeFederativa mg = new UnidadeFederativa();
        mg.setSigla("MG");
        TabelaPrecoBaseUF tabMg = new TabelaPrecoBaseUF();
        tabMg.setTabelaPrecoBase(tabela);
        tabMg.setUnidadeFederativa(mg);
        tabMg.setAtivo((short) 1);
        TestSupport.save(mg, tabMg);
        // The company's person lives in SP, which makes SP the origin state; the company is saved
        // again by the next save call with this person set.
        empresa.setPessoa(pessoa(sp));
        UnidadeFederativaOrigDest spRj = new UnidadeFederativaOrigDest();
        spRj.setUfOrigem(sp);
        spRj.setUfDestino(rj);
        // 12% is the interstate ICMS from SP to RJ, and it is subtracted in the RJ
        // tax-substitution figure.
        spRj.setAliquotaICMS(12.0);
        ModeloFiscal modeloRj = modelo(venda, rj);
        // Only the RJ model carries tax-substitution settings; the model with no state has none,
        // so SP prices add IPI only.
        modeloRj.getModeloFiscalIcms().setModalidadeIcmsSt((short) 4);
        modeloRj.getModeloFiscalIcms().setPercMvaIcmsSt(40.0);
        modeloRj.getModeloFiscalIcms().setAliquotaIcmsSt(18.0);
        TestSupport.save(empresa, spRj, modelo(venda, null), modeloRj);
        GradeCor azul = grade("Azul");
        GradeCor verde = grade("Verde");
        // Camisa costs 100 with 5 blue and 3 green (total 8); Calca costs 50 with 2 blue and 7
        // green (total 9).
        Produto camisa = produto("Camisa", 100, azul, 5, verde, 3);
        Produto calca = produto("Calca", 50, azul, 2, verde, 7);
        // A new folder under target ensures that the single file listed there is the one this run
        // wrote.
        File pasta = new File("target/tabela-preco-" + System.nanoTime());
        pasta.mkdirs();
        Date inicio = new Date();

        // The operation and stock-centre ids are passed as semicolon-ended lists; diretorio_ftp
        // names the folder checked in the FTP home below.
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskGeracaoArquivoXMLTabelaPreco.class,
                "id_tabela_base", String.valueOf(tabela.getIdentificador()), "id_natureza_operacao", venda.getIdentificador() + ";",
                "id_empresa", String.valueOf(empresa.getIdentificador()), "caminho_arquivo", pasta.getPath(),
                "diretorio_ftp", "arquivo_tabela_base", "caminho_ftp", "127.0.0.1:2121", "login_ftp", "webtasks",
                "senha_ftp", "webtasks", "id_centro_estoque", centro.getIdentificador() + ";"));

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao());
        File[] arquivos = pasta.listFiles();
        assertEquals(1, arquivos.length);
        Document xml = new SAXBuilder().build(arquivos[0]);
        // For Camisa: 100 + 10 IPI = 110 in SP; in RJ, 110 × 1.40 × 18% − 100 × 12% = 27.72 − 12 =
        // 15.72, so the price is 110 + 15.72 = 125.72. For Calca: 55 in SP, and 55 + (13.86 − 6) =
        // 62.86 in RJ.
        assertEquals(camisa.getIdentificador() + " Camisa 8.00 [Azul 5.00, Verde 3.00] [SP 110.00, RJ 125.72, MG 0.00], "
                + calca.getIdentificador() + " Calca 9.00 [Azul 2.00, Verde 7.00] [SP 55.00, RJ 62.86, MG 0.00]",
                xml.getRootElement().getChildren("produto").stream().map(TaskGeracaoArquivoXMLTabelaPrecoTest::resumo)
                        .collect(Collectors.joining(", ")));
        // The uploaded copy sits in the FTP home, under the folder given as diretorio_ftp, and
        // must match the local file byte for byte.
        File noFtp = new File("stubs/target/ftp-home/arquivo_tabela_base", arquivos[0].getName());
        assertArrayEquals(Files.readAllBytes(arquivos[0].toPath()), Files.readAllBytes(noFtp.toPath()));
        // The log is found by the table id as text; its latest generation date must not be earlier
        // than the start of the run.
        Date gerado = TestSupport.inTx(s -> s.createQuery("select max(l.dataGeracao) from LogGeracaoArquivoXMLTabPreco l"
                + " where l.idsTabelaBase = :tabela", Date.class).setParameter("tabela", String.valueOf(tabela.getIdentificador())).uniqueResult());
        assertTrue(!gerado.before(inicio));
    }

    /**
     * "id name total [colour stock, ...] [state price, ...]" of a product of the file.
     */
    private static String resumo(Element p) {
        // The colour entries are sorted, so their order in the file does not matter. The price
        // entries keep the file's order, so SP, RJ, MG is the order the task must write them in.
        // Each list prints in brackets with commas through List.toString.
        return p.getChildText("identificador") + " " + p.getChildText("nome") + " " + p.getChildText("estoqueTotal") + " "
                + p.getChild("grades").getChildren().stream().map(g -> g.getChildText("nomeCor") + " " + g.getChildText("estoqueGrade"))
                        .sorted().collect(Collectors.toList())
                + " " + p.getChild("precos").getChildren().stream().map(pr -> pr.getChildText("uf") + " " + pr.getChildText("precoAVista"))
                        .collect(Collectors.toList());
    }
}
