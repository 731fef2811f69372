/*
 * Builds a product price-table XML file from one or more base price tables. For each table it
 * first picks the active product lines changed since the last generation, or all lines when a full
 * file is requested. It then adds lines for products that appear in notes since that date. Each
 * distinct product becomes one ProdutoXML holding its stock per grade and color and one price per
 * active UF, found by running a one-unit fiscal note item through the tax calculation. The file is
 * then written, optionally sent over FTP, and the run is recorded so the next run's cutoff date
 * moves forward.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutosSimilaresItens;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseUF;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaPropria;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoesimpostos.ServiceOpcoesImpostosImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCfop;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresaContabilidade;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeCor;
import com.fenrevio.basementorservice.service.interfaces.ServiceNaturezaOperacao;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalPropria;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesFaturamento;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;
import com.fenrevio.basementorservice.service.interfaces.ServiceSituacaoDocumento;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFatCliente;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model.ProdutoXML;
import com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model.ProdutoXMLGrades;
import com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.model.ProdutoXMLPrecos;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps state between calls through clientesPorUF, so one instance reuses the client lookups it
 * has already made for each UF.
 */
public class AuxGeracaoArquivoXMLTabelaPreco {

    /**
     * Every collaborator is fetched from the Spring context when the object is built, so the class
     * can only be instantiated after ConfApplicationContext is ready.
     */
    private ServiceNotaFiscalPropria serviceNotaPropria = ConfApplicationContext.getBean(ServiceNotaFiscalPropria.class);
    private ServiceNotaFiscalTerceiros serviceNotaTerceiros = ConfApplicationContext.getBean(ServiceNotaFiscalTerceiros.class);
    private ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase = ConfApplicationContext.getBean(ServiceTabelaPrecoBaseImpl.class);
    private ServiceSaldoEstoque serviceSaldoEstoque = ConfApplicationContext.getBean(ServiceSaldoEstoque.class);
    private ServiceGradeCor serviceGradeCor = ConfApplicationContext.getBean(ServiceGradeCor.class);
    private ServiceUnidadeFatCliente serviceUnidadeFatCliente = ConfApplicationContext.getBean(ServiceUnidadeFatCliente.class);
    private ServiceCfop serviceCfop = ConfApplicationContext.getBean(ServiceCfop.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = ConfApplicationContext.getBean(ServiceModeloFiscalImpl.class);
    private ServiceSituacaoDocumento serviceSituacaoDocumento = ConfApplicationContext.getBean(ServiceSituacaoDocumento.class);
    private ServiceEmpresa serviceEmpresa = ConfApplicationContext.getBean(ServiceEmpresa.class);
    private ServiceNaturezaOperacao serviceNaturezaOperacao = ConfApplicationContext.getBean(ServiceNaturezaOperacao.class);
    private ServiceOpcoesFaturamento serviceOpcoesFaturamento = ConfApplicationContext.getBean(ServiceOpcoesFaturamento.class);
    private ServiceOpcoesImpostosImpl serviceOpcoesImposto = ConfApplicationContext.getBean(ServiceOpcoesImpostosImpl.class);
    private ServiceEmpresaContabilidade serviceEmpresaContabilidade = ConfApplicationContext.getBean(ServiceEmpresaContabilidade.class);
    private DaoUnidadeFederativaOrigDestImpl daoUnidadeFederativaOrigDest = ConfApplicationContext.getBean(DaoUnidadeFederativaOrigDestImpl.class);

    /**
     * Raw map from UnidadeFederativa to the UnidadeFatCliente used to price sales into that UF. It
     * is filled by setClientesPorUF and read by setPrecos, and it is never cleared.
     */
    private HashMap clientesPorUF = new HashMap();

    private final TLogger logger = TLogger.get(getClass());

    /**
     * idsTabelaPreco is a semicolon-separated list; for example "3;7" processes table 3 and then
     * table 7. A product listed in both tables gets one entry, and the prices from both tables are
     * appended to it. The method returns true once the file has been written and the run recorded;
     * failures surface as exceptions.
     */
    public boolean gerarArquivoXMLTabelaPreco(String caminhoArquivo, String idsTabelaPreco, Long idEmpresa, Long idNaturezaOperacao, List<Long> idsCentroEstoque, String diretorioFTP, String caminhoFTP, String loginFTP, String senhaFTP, Short gerarArquivoCompleto) throws ExceptionJDom, ExceptionIO {
        Empresa empresa = getEmpresa(idEmpresa);
        OpcoesFaturamento opcoesFaturamento = getOpcoesFaturamento(empresa);
        OpcoesImpostos opcoesImposto = getOpcoesImposto(empresa);
        EmpresaContabilidade empresaContabilidade = getEmpresaContabilidade(empresa);
        NaturezaOperacao naturezaOperacao = getNaturezaOperacao(idNaturezaOperacao);
        // Read once before the loop, so every table is filtered against the same cutoff. It is
        // null when no earlier generation was recorded.
        Date dataUltimaAtualizacao = getUltimaAtualizacao();
        // String.split drops trailing empty tokens, so "3;7;" still yields two ids. An empty token
        // in the middle, as in "3;;7", reaches new Long("") and throws NumberFormatException.
        String[] tabelas = idsTabelaPreco.split(";");
        List<ProdutoXML> produtosXML = new ArrayList();
        TabelaPrecoBase tabela;
        int countTabela = 1;
        for (String idTabela : tabelas) {
            tabela = getTabelaPrecoBase(new Long(idTabela));
            List<TabelaPrecoBaseProduto> produtos = getProdutosAtualizados(tabela, dataUltimaAtualizacao, idEmpresa, gerarArquivoCompleto);
            // Must run before setPrecos for this table, because setPrecos only reads clientesPorUF
            // and gives a 0.0 price to any UF missing from it.
            setClientesPorUF(tabela);
            int count = 1;
            for (TabelaPrecoBaseProduto tabProd : produtos) {
                // count starts at 1 and grows once per processed product. After 99,999 products of
                // a table, the rest of that table's products are skipped and get no entry and no
                // prices.
                if (count < 100000) {
                    Produto produto = tabProd.getProduto();
                    ProdutoXML p = null;
                    Boolean achou = false;
                    // Linear search by identifier over every entry built so far, so the total cost
                    // grows with the square of the number of distinct products.
                    for (ProdutoXML produtoXML : produtosXML) {
                        if (produtoXML.getIdentificador().equals(tabProd.getProduto().getIdentificador())) {
                            p = produtoXML;
                            achou = true;
                            System.out.println("\nCONTADOR TABELA: " + countTabela + " CONTADOR PRODUTOS: " + count + " ID PRODUTO: " + produto.getIdentificador());
                            count++;
                            break;
                        }
                    }
                    // Static fields and stock are filled only the first time a product is seen. A
                    // product listed in later tables keeps the stock computed here.
                    if (!achou) {
                        System.out.println("\nCONTADOR TABELA: " + countTabela + " CONTADOR PRODUTOS: " + count + " ID PRODUTO: " + produto.getIdentificador());
                        count++;
                        p = new ProdutoXML();
                        p.setIdentificador(produto.getIdentificador());
                        p.setCodigoAuxiliar(produto.getCodigoAuxiliar());
                        p.setNome(ToolString.removeIllegalXMLChar(produto.getNome().trim()));
                        p.setUnidadeMedida(produto.getUnidadeMedida().getSigla());
                        p.setPeso(produto.getPesoUnitario());
                        p.setEspecie(getDescricaoProdutosSimilares(produto));
                        p.setSubEspecie(ToolString.removeIllegalXMLChar(produto.getSubEspecie().getNome().trim()));
                        setEstoqueProduto(produto, p, idEmpresa, idsCentroEstoque);
                        produtosXML.add(p);
                    }
                    // Runs for every table that lists the product, even when it was already found.
                    // If two tables share a UF, the product ends up with two price entries for
                    // that UF.
                    setPrecos(produto, p, tabela, tabProd, naturezaOperacao, empresa, empresaContabilidade, opcoesFaturamento, opcoesImposto);
                }
            }
            countTabela++;
        }
        System.out.println("\nGerando o arquivo");
        gerarArquivoXML(produtosXML, caminhoArquivo, diretorioFTP, caminhoFTP, loginFTP, senhaFTP);
        // Builds a string with a trailing separator; for example centers [1, 2] give "1;2;".
        String idsStr = "";
        for (Long idCentro : idsCentroEstoque) {
            idsStr += (idCentro + ";");
        }
        // Reached only after gerarArquivoXML returns. If writing or uploading throws, no new date
        // is stored and the next run keeps the old cutoff.
        updateDataUltimaSincronizacao(idNaturezaOperacao.toString(), idsStr, idsTabelaPreco);
        return true;
    }

    private TabelaPrecoBase getTabelaPrecoBase(Long idTabelaPreco) {
        return serviceTabelaPrecoBase.get(idTabelaPreco);
    }

    private Date getUltimaAtualizacao() {
        // The service returns a raw map; only its "DATA" entry is used as the cutoff. A null map,
        // or a map without that key, gives a null cutoff.
        HashMap hash = serviceTabelaPrecoBase.findDataUltimaGeracaoArquivoXML();
        if (hash != null) {
            return (Date) hash.get("DATA");
        }
        return null;
    }

    /**
     * Returns the lines of one table that go into this run. The first pass filters by date and
     * active flags. The second pass adds lines for products moved in notes since the cutoff, so
     * stock changes show up even when the price line itself was not edited.
     */
    private List<TabelaPrecoBaseProduto> getProdutosAtualizados(TabelaPrecoBase tabela, Date dataUltimaAtualizacao, Long idEmpresa, Short gerarArquivoCompleto) {
        List<TabelaPrecoBaseProduto> produtos = new ArrayList();
        for (TabelaPrecoBaseProduto p : tabela.getProdutos()) {
            // A line passes the date test when there is no cutoff, when it was updated after the
            // cutoff, or when gerarArquivoCompleto is SIM. For example, with a cutoff on the 10th,
            // a line updated on the 12th passes, while one updated on the 9th passes only for a
            // full file.
            if (!(dataUltimaAtualizacao == null || p.getDataAtualizacao().after(dataUltimaAtualizacao) || ToolMethods.isEquals(gerarArquivoCompleto, EnumConstantsMentorSimNao.SIM.value))) {
                continue;
            }
            // Both the table line and the product itself must be active, whatever the date test
            // decided.
            if (!p.getAtivo().equals(EnumConstantsMentorSimNao.SIM.value) || !p.getProduto().getAtivo().equals(EnumConstantsMentorSimNao.SIM.value)) {
                continue;
            }
            produtos.add(p);

        }
        // Skipped only when there is no cutoff and a full file is requested. Lines added in this
        // pass are not checked against the active flags used in the first pass.
        if ((dataUltimaAtualizacao != null) || (!ToolMethods.isEquals(gerarArquivoCompleto, EnumConstantsMentorSimNao.SIM.value))) {
            List<Produto> produtosNotas = new ArrayList<>();
            produtosNotas.addAll(getProdutosNotaPropria(dataUltimaAtualizacao));
            produtosNotas.addAll(getProdutosNotaTerceiros(dataUltimaAtualizacao));
            produtosNotas.addAll(getProdutosTransferencia(dataUltimaAtualizacao));

            // For each product taken from the notes, the table's lines are scanned for the line
            // holding that product, and the scan stops at the first match. The contains check
            // keeps out lines already taken by the first pass or by an earlier note product.
            for (Produto produto : produtosNotas) {
                Iterator<TabelaPrecoBaseProduto> iterTabBaseProd = tabela.getProdutos().iterator();
                while (iterTabBaseProd.hasNext()) {
                    TabelaPrecoBaseProduto tabProd = iterTabBaseProd.next();
                    if (tabProd.getProduto().equals(produto)) {
                        if (!produtos.contains(tabProd)) {
                            produtos.add(tabProd);
                        }
                        break;
                    }
                }
            }
        }
        return produtos;
    }

    /**
     * Sums stock across the given stock centers and merges balance lines by grade-color id. For
     * example, grade 5 with 3 units in center A and 2 units in center B gives one grade entry of 5
     * and a total of 5. An empty center list leaves no grades and a total of 0.0.
     */
    private void setEstoqueProduto(Produto produto, ProdutoXML produtoXML, Long idEmpresa, List<Long> idsCentroEstoque) {
        HashMap dados = new HashMap();
        Double quantidadeTotal = 0.0;
        for (Long idCentroEstoque : idsCentroEstoque) {
            // One query per center. The product id and company id are each passed as both the
            // start and the end of a range, so the query covers a single product, company and
            // center. The balance date is now, and only own stock centers are included.
            List<SaldoEstoqueGeralBasico> lista = serviceSaldoEstoque.findSaldoIdGradeCorCentroEstoqueLista(produto.getIdentificador(), produto.getIdentificador(), null, null, new Date(), idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
            for (SaldoEstoqueGeralBasico saldo : lista) {
                // The first balance line for a grade-color creates the grade entry and adds it to
                // the product. Later lines for the same id, from this center or another, only add
                // to its quantity.
                if (ToolMethods.isNull(dados.get(saldo.getIdGradeCor()))) {
                    GradeCor gradeCor = serviceGradeCor.get(saldo.getIdGradeCor());
                    ProdutoXMLGrades pg = new ProdutoXMLGrades();
                    pg.setIdGrade(gradeCor.getIdentificador());
                    pg.setQuantidade(saldo.getQuantidade());
                    pg.setIdCor(gradeCor.getCor().getIdentificador());
                    pg.setNomeCor(ToolString.removeIllegalXMLChar(gradeCor.getCor().getNome().trim()));
                    produtoXML.getGrades().add(pg);
                    dados.put(saldo.getIdGradeCor(), pg);
                } else {
                    ProdutoXMLGrades pg = (ProdutoXMLGrades) dados.get(saldo.getIdGradeCor());
                    pg.setQuantidade(saldo.getQuantidade() + pg.getQuantidade());
                }
                // The total counts every balance line, so it always equals the sum of the grade
                // quantities.
                quantidadeTotal = quantidadeTotal + saldo.getQuantidade();
            }
        }
        produtoXML.setQuantidadeTotal(quantidadeTotal);
    }

    /**
     * Appends prices in the table's UF order, one UF at a time, covering only active UFs. A UF
     * with no mapped client gets 0.0. A UF whose client has no matching fiscal model gets no price
     * entry at all. Any failure during the tax calculation is logged and also gives 0.0.
     */
    private void setPrecos(Produto prod, ProdutoXML p, TabelaPrecoBase tabela, TabelaPrecoBaseProduto tabProduto, NaturezaOperacao naturezaOperacao, Empresa empresa, EmpresaContabilidade empresaContabilidade, OpcoesFaturamento opcoesFaturamento, OpcoesImpostos opImpostos) {
        tabela.getUfs().stream().filter((itemUF) -> (itemUF.getAtivo().equals(EnumConstantsMentorSimNao.SIM.value))).forEachOrdered((itemUF) -> {
            UnidadeFatCliente unid = (UnidadeFatCliente) clientesPorUF.get(itemUF.getUnidadeFederativa());
            if (unid != null) {
                ModeloFiscal mod = findModeloFiscal(prod, naturezaOperacao, unid, empresa);
                if (mod != null) {
                    try {
                        // The note item and its book-keeping item are linked both ways before
                        // anything is set, because every later step and the tax calculation read
                        // and write through getItemNotaLivroFiscal.
                        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
                        ItemNotaLivroFiscal il = new ItemNotaLivroFiscal();
                        il.setItemNotaFiscalPropria(it);
                        it.setItemNotaLivroFiscal(il);
                        it.setModeloFiscal(mod);
                        it.setProduto(prod);
                        // One unit at the table's sale price with no discount, so the item's
                        // computed total is the per-unit price with the fiscal model's taxes
                        // applied.
                        it.setQuantidadeTotal(1.0);
                        it.setValorUnitario(tabProduto.getValorVenda());
                        it.setVrProduto(tabProduto.getValorVenda());
                        it.setPercDesconto(0.0);
                        it.setTipoDesconto((short) 0);
                        it.setIncidenciaIcms(mod.getModeloFiscalIcms().getIncidenciaIcms());
                        it.setIncidenciaIpi(mod.getModeloFiscalIpi().getIncidenciaIpi());
                        it.setIncidenciaPisCofins(mod.getModeloFiscalPisCofins().getIncidenciaPisCofins());
                        it.setModalidadeIcms(mod.getModeloFiscalIcms().getModalidadeIcms());
                        it.setModalidadeIcmsSt(mod.getModeloFiscalIcms().getModalidadeIcmsSt());
                        it.setIssRetido(mod.getIssRetido().equals(EnumConstantsMentorSimNao.SIM.value) ? EnumConstantsMentorSimNao.SIM.value : EnumConstantsMentorSimNao.NAO.value);
                        // When entradaSaida is 1, an output CFOP is chosen from the company's UF,
                        // the client's UF and the client's consumer-presence type. Any other value
                        // chooses an entry CFOP from the two UFs.
                        if (naturezaOperacao.getEntradaSaida() == (short) 1) {
                            it.getItemNotaLivroFiscal().setCfop(serviceCfop.findCfopSaida(empresa.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf(), mod, EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(unid.getCliente().getFaturamento().getTipoConsumidor())));
                        } else {
                            it.getItemNotaLivroFiscal().setCfop(serviceCfop.findCfopEntrada(empresa.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf(), mod));
                        }
                        // Each of these withholdings copies the product's rate and reduction only
                        // when the model's type flag is exactly 1. Otherwise the item fields are
                        // left as they were.
                        if (mod.getTipoIRRF() != null && mod.getTipoIRRF() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaIrrf(prod.getAliquotaIrrf());
                            it.getItemNotaLivroFiscal().setPercRedIrrf(prod.getPercRedIrrf());
                        }
                        if (mod.getTipoFunrural() != null && mod.getTipoFunrural() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaFunrural(prod.getAliquotaFunrural());
                            it.getItemNotaLivroFiscal().setPercRedFunrural(prod.getPercRedFunrural());
                        }
                        if (mod.getTipoLei10833() != null && mod.getTipoLei10833() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaLei10833(prod.getAliquotaLei10833());
                            it.getItemNotaLivroFiscal().setPercRedLei10833(prod.getPercRedLei10833());
                        }
                        if (mod.getTipoOutros() != null && mod.getTipoOutros() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaOutros(prod.getAliquotaOutros());
                            it.getItemNotaLivroFiscal().setPercRedOutros(prod.getPercRedOutros());
                        }
                        if (mod.getTipoContSoc() != null && mod.getTipoContSoc() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaContSoc(prod.getAliquotaContSoc());
                            it.getItemNotaLivroFiscal().setPercRedContSoc(prod.getPercRedContSoc());
                        }
                        // The four PIS/COFINS rates follow the same rule. When the calculate flag
                        // is SIM, the rate comes from the model if the rate type is
                        // ALIQUOTA_INFORMADA and from the product otherwise. When the flag is not
                        // SIM, the rate is 0.0. Normal rates test getTipoAliquotaPisCofins, and ST
                        // rates test getTipoAliquotaPisCofinsSt.
                        if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals(EnumConstantsMentorSimNao.SIM.value)) {
                            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                                it.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
                            } else {
                                it.getItemNotaLivroFiscal().setAliquotaPis(it.getProduto().getAliquotaPis());
                            }
                        } else {
                            it.getItemNotaLivroFiscal().setAliquotaPis(0.0);
                        }
                        if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals(EnumConstantsMentorSimNao.SIM.value)) {
                            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                                it.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
                            } else {
                                it.getItemNotaLivroFiscal().setAliquotaPisSt(it.getProduto().getAliquotaPisSt());
                            }
                        } else {
                            it.getItemNotaLivroFiscal().setAliquotaPisSt(0.0);
                        }
                        if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals(EnumConstantsMentorSimNao.SIM.value)) {
                            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                                it.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
                            } else {
                                it.getItemNotaLivroFiscal().setAliquotaCofins(it.getProduto().getAliquotaCofins());
                            }
                        } else {
                            it.getItemNotaLivroFiscal().setAliquotaCofins(0.0);
                        }
                        if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals(EnumConstantsMentorSimNao.SIM.value)) {
                            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                                it.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                            } else {
                                it.getItemNotaLivroFiscal().setAliquotaCofinsSt(it.getProduto().getAliquotaCofinsSt());
                            }
                        } else {
                            it.getItemNotaLivroFiscal().setAliquotaCofinsSt(0.0);
                        }
                        double alICMS = 0.0;
                        // ICMS rate type 2 takes the model's rate. Any other type uses the
                        // product's rate when the company and client UFs match, and the
                        // origin-destination table rate otherwise.
                        if (mod.getModeloFiscalIcms().getTipoAliquotaIcms() == 2) {
                            alICMS = mod.getModeloFiscalIcms().getAliquotaIcms();
                        } else {
                            alICMS = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), unid.getCliente().getPessoa().getEndereco().getCidade().getUf(), prod);
                        }
                        it.getItemNotaLivroFiscal().setAliquotaIcms(alICMS);
                        // A reduction type of 2 takes the base reduction from the model; any other
                        // value, including null, takes it from the product.
                        if (ToolMethods.isEquals(mod.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
                            it.getItemNotaLivroFiscal().setPercReducaoBCIcms(mod.getModeloFiscalIcms().getReducaoBaseCalcIcms());
                        } else {
                            it.getItemNotaLivroFiscal().setPercReducaoBCIcms(prod.getReducaoBaseCalcIcms());
                        }
                        // The IPI rate is worked out by BaseCalculoValores from the product and
                        // the model's IPI part.
                        Double aliqIpi = BaseCalculoValores.getAliquotaIpi(prod, mod.getModeloFiscalIpi());
                        it.getItemNotaLivroFiscal().setAliquotaIpi(aliqIpi);

                        // INSS follows the same type-equals-1 rule as the other withholdings
                        // above.
                        if (mod.getTipoINSS() != null && mod.getTipoINSS() == 1) {
                            it.getItemNotaLivroFiscal().setAliquotaInss(prod.getAliquotaInss());
                            it.getItemNotaLivroFiscal().setPercRedBcInss(prod.getPercRedBCINSS());
                        }
                        it.setCest(it.getProduto().getCest());
                        it.setNcm(it.getProduto().getNcm());
                        // A new calculator is made for each UF. It fills the item's totals from
                        // the rates set above, using the document situation REGULAR, the client's
                        // consumer type and the current date. That situation is looked up again on
                        // every call.
                        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(it, empresa.getPessoa().getEndereco().getCidade().getUf(), unid, getSituacaoDocumentoRegular(), empresa, unid.getCliente().getFaturamento().getTipoConsumidor(), opcoesFaturamento, new Date(), empresaContabilidade, opImpostos);
                        ProdutoXMLPrecos pr = new ProdutoXMLPrecos();
                        pr.setUf(itemUF.getUnidadeFederativa().getSigla());
                        // The published price is the book item's valorTotal after the calculation.
                        pr.setValor(it.getItemNotaLivroFiscal().getValorTotal());
                        p.getPrecos().add(pr);
                    } catch (Exception ex) {
                        logger.error(ex.getMessage(), ex);
                        ProdutoXMLPrecos pr = new ProdutoXMLPrecos();
                        pr.setUf(itemUF.getUnidadeFederativa().getSigla());
                        pr.setValor(0.0);
                        p.getPrecos().add(pr);
                    }
                }
            } else {
                // No active client was found for this UF, so there is nothing to price against and
                // 0.0 is written.
                ProdutoXMLPrecos pr = new ProdutoXMLPrecos();
                pr.setUf(itemUF.getUnidadeFederativa().getSigla());
                pr.setValor(0.0);
                p.getPrecos().add(pr);
            }
        });
    }

    /**
     * Looks up a client only for active UFs not yet in the map. A UF found by an earlier table, or
     * an earlier call on the same instance, is not looked up again.
     */
    private void setClientesPorUF(TabelaPrecoBase tabela) {
        for (TabelaPrecoBaseUF uf : tabela.getUfs()) {
            if (uf.getAtivo().equals(EnumConstantsMentorSimNao.SIM.value)) {
                if (clientesPorUF.get(uf.getUnidadeFederativa()) == null) {
                    setUnidadeFatClientePorUF(uf.getUnidadeFederativa());
                }
            }
        }
    }

    private void setUnidadeFatClientePorUF(UnidadeFederativa uf) {
        UnidadeFatCliente unid = serviceUnidadeFatCliente.findFirstClienteAtivoPorUF(uf);
        // A UF with no active client stays out, and its prices are 0.0.
        if (unid == null) {
            return;
        }
        // The key is the client's own address UF, not the uf argument. If the two differ, the
        // requested UF stays unmapped and is looked up again for the next table.
        clientesPorUF.put(unid.getPessoa().getEndereco().getCidade().getUf(), unid);
        System.out.println("\nCLIENTE: UF: " + unid.getPessoa().getEndereco().getCidade().getUf() + "  NOME: " + unid.getCliente().getIdentificador() + "-" + unid.getCliente().getPessoa().getNome());
    }

    /**
     * Picks the first fiscal model matching the product, the client's category, UF, CNPJ,
     * state-contributor status and Suframa flag, the nature of operation and the company. A null
     * result means setPrecos adds no price for that UF.
     */
    private ModeloFiscal findModeloFiscal(Produto produto, NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente, Empresa empresa) {
        String cnpjCPF = unidadeFatCliente.getCliente().getPessoa().getComplemento().getCnpj();
        ModeloFiscal modelo = serviceModeloFiscal.getFirst(produto,
                unidadeFatCliente.getCliente().getFaturamento()
                .getCategoriaPessoa(),
                unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(),
                naturezaOperacao,
                cnpjCPF,
                getContribuinteEstado(unidadeFatCliente),
                unidadeFatCliente.getCliente().getPessoa().getComplemento().getHabilitarSuframa(),
                empresa
        );
        return modelo;
    }

    /**
     * Fetches the helper bean and rebuilds it for every call. This happens once per priced UF per
     * product.
     */
    private Short getContribuinteEstado(UnidadeFatCliente unidade) {
        return ConfApplicationContext.getBean(HelperUnidadeFatCliente.class).build(unidade).getContribuinteEstado();
    }

    /**
     * A null product gives 0.0. The same UF gives the product's own rate, and different UFs defer
     * to the origin-destination table.
     */
    private Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws Exception {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        } else {
            return getAliquotaICMS(ufOrigem, ufDestino);
        }
    }

    /**
     * The rate is the one stored for the origin-destination pair, or 0.0 when the pair has no
     * record.
     */
    private Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws Exception {
        UnidadeFederativaOrigDest found = daoUnidadeFederativaOrigDest.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.0;
    }

    private SituacaoDocumento getSituacaoDocumentoRegular() {
        return serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR);
    }

    private Empresa getEmpresa(Long idEmpresa) {
        return serviceEmpresa.get(idEmpresa);
    }

    private NaturezaOperacao getNaturezaOperacao(Long idNaturezaOperacao) {
        return serviceNaturezaOperacao.get(idNaturezaOperacao);
    }

    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        return serviceEmpresaContabilidade.findByEmpresa(empresa);
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) {
        return serviceOpcoesFaturamento.findByEmpresa(empresa);
    }

    private OpcoesImpostos getOpcoesImposto(Empresa empresa) {
        // Tax options are taken for the company's group, not for the company itself.
        return serviceOpcoesImposto.findByGrupoEmpresa(empresa.getEmpresaDados().getGrupoEmpresa());
    }

    /**
     * Writes the XML under caminhoArquivo with a time-based name. The upload happens only when all
     * four FTP arguments are non-null; the remote folder is the fixed "/arquivo_tabela_base", and
     * diretorioFTP only takes part in that null check. ExceptionIO is rethrown unchanged to the
     * caller.
     */
    private void gerarArquivoXML(List<ProdutoXML> produtosXML, String caminhoArquivo, String diretorioFTP, String caminhoFTP, String loginFTP, String senhaFTP) throws ExceptionJDom, ExceptionIO {
        try {
            String xml = getXML(produtosXML);
            String nomeArquivo = getNomeArquivo();
            File f = new File(caminhoArquivo + "/" + nomeArquivo);
            ToolFile.writeStringInFile(f, xml);
            if ((diretorioFTP != null) && (caminhoFTP != null) && (loginFTP != null) && (senhaFTP != null)) {
                String diretorio = "/arquivo_tabela_base";
                ToolFTP.useFTP(caminhoFTP, diretorio, f.getAbsolutePath(), f.getName(), loginFTP, senhaFTP);
            }
            System.out.println("XML criado com sucesso!");
        } catch (ExceptionIO ex) {
            throw ex;
        }
    }

    /**
     * Builds the whole document in memory by concatenation, with no indentation or line breaks.
     * Text values are appended as they are, with the illegal-character cleanup done earlier. Only
     * codigoAuxiliar is guarded; any other null would be appended as the text "null" by
     * StringBuilder. Numbers pass through ToolFormatter with 2 decimal places.
     */
    private String getXML(List<ProdutoXML> produtosXML) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
        sb.append("<produtos>");
        for (ProdutoXML p : produtosXML) {
            sb.append("<produto>");
            sb.append("<identificador>");
            sb.append(p.getIdentificador());
            sb.append("</identificador>");
            sb.append("<codigoAuxiliar>");
            if (p.getCodigoAuxiliar() != null) {
                sb.append(p.getCodigoAuxiliar());
            }
            sb.append("</codigoAuxiliar>");
            sb.append("<nome>");
            sb.append(p.getNome());
            sb.append("</nome>");
            sb.append("<unidadeMedida>");
            sb.append(p.getUnidadeMedida());
            sb.append("</unidadeMedida>");
            sb.append("<especie>");
            sb.append(p.getEspecie());
            sb.append("</especie>");
            sb.append("<subEspecie>");
            sb.append(p.getSubEspecie());
            sb.append("</subEspecie>");
            sb.append("<peso>");
            sb.append(ToolFormatter.formataNumero(p.getPeso(), 2));
            sb.append("</peso>");
            sb.append("<estoqueTotal>");
            sb.append(ToolFormatter.formataNumero(p.getQuantidadeTotal(), 2));
            sb.append("</estoqueTotal>");

            sb.append("<grades>");
            // Grades appear in the order they were first seen across the stock centers in
            // setEstoqueProduto.
            for (ProdutoXMLGrades grade : p.getGrades()) {
                sb.append("<gradeProduto>");
                sb.append("<idGrade>");
                sb.append(grade.getIdGrade());
                sb.append("</idGrade>");
                sb.append("<idCor>");
                sb.append(grade.getIdCor());
                sb.append("</idCor>");
                sb.append("<nomeCor>");
                sb.append(grade.getNomeCor());
                sb.append("</nomeCor>");
                sb.append("<estoqueGrade>");
                sb.append(ToolFormatter.formataNumero(grade.getQuantidade(), 2));
                sb.append("</estoqueGrade>");
                sb.append("</gradeProduto>");
            }
            sb.append("</grades>");

            sb.append("<precos>");
            // Prices appear in the order they were appended: table by table, then UF by UF within
            // each table.
            for (ProdutoXMLPrecos preco : p.getPrecos()) {
                sb.append("<preco>");
                sb.append("<uf>");
                sb.append(preco.getUf());
                sb.append("</uf>");
                sb.append("<precoAVista>");
                sb.append(ToolFormatter.formataNumero(preco.getValor(), 2));
                sb.append("</precoAVista>");
                sb.append("</preco>");
            }
            sb.append("</precos>");
            sb.append("</produto>");
        }
        sb.append("</produtos>");
        return sb.toString();
    }

    /**
     * The timestamp has one-second resolution and contains a space between the date and time
     * parts. Two runs in the same second into the same folder produce the same file name.
     */
    private String getNomeArquivo() {
        StringBuilder sb = new StringBuilder();
        sb.append("tabela_base_");
        sb.append(ToolDate.dateToStr(new Date(), "dd-MM-yyyy HH-mm-ss"));
        sb.append(".xml");
        return sb.toString();
    }

    /**
     * Stores the nature of operation, the center ids and the table ids as strings with the new
     * generation date. getUltimaAtualizacao reads that date back as the next cutoff.
     */
    private void updateDataUltimaSincronizacao(String idNatureza, String idCentroEstoque, String idTabelaBase) {
        serviceTabelaPrecoBase.insertDataUltimaGeracaoArquivoXML(idNatureza, idCentroEstoque, idTabelaBase);
    }

    private List getProdutosNotaPropria(Date dataUltimaAtualizacao) {
        // The cutoff passes through ToolDate.dataSemHora before the query is made.
        Date data = ToolDate.dataSemHora(dataUltimaAtualizacao);
        return serviceNotaPropria.findProdutosNotas(data);
    }

    /**
     * Runs the same own-note query, with the same date, as getProdutosNotaPropria. The repeated
     * products it returns are dropped by the contains check in getProdutosAtualizados.
     */
    private List getProdutosTransferencia(Date dataUltimaAtualizacao) {
        Date data = ToolDate.dataSemHora(dataUltimaAtualizacao);
        return serviceNotaPropria.findProdutosNotas(data);
    }

    private Collection<? extends Produto> getProdutosNotaTerceiros(Date dataUltimaAtualizacao) {
        Date data = ToolDate.dataSemHora(dataUltimaAtualizacao);
        return serviceNotaTerceiros.findProdutosNotas(data);
    }

    /**
     * The species text is the description of the first similar-products group whose item points
     * back to this product. It is trimmed, cleared of illegal XML characters and has repeated
     * spaces collapsed. It is "" when the product has no such group.
     */
    private String getDescricaoProdutosSimilares(Produto produto) {
        for(ProdutosSimilaresItens p : produto.getProdutosSimilaresItens()){
            if(p.getProduto().equals(produto)){
                String especie = ToolString.removeIllegalXMLChar(p.getProdutosSimilares().getDescricao().trim());
                especie = ToolString.clearMultipleSpaces(especie);
                return especie;
            }
        }
        return "";
    }

}
