/*
 * Pushes local catalogue data to the Loja Integrada e-commerce API, driven by one third-party
 * configuration record. sincronizaInformacoes reads credentials, ids and a list of step codes from
 * that configuration, then runs up to five steps in a fixed order: categories, brands (from
 * manufacturers), products, prices and stock. Later steps read remote ids and resource URIs that
 * earlier steps wrote back onto local entities, so products use category and brand URIs, and
 * prices and stock use product sync codes. Each step logs and records per-record failures in the
 * shared TaskProcessResult. A LogSincronizacao entry stores the run's start time, which the next
 * run reads back as the cut-off for changed records.
 */
package com.fenrevio.basementorwebtasks.service.impl.ecommerceapiary;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebEcommerceApiary;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CategoriaProdProduto;
import com.fenrevio.basementor.model.vo.CategoriaProduto;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoInfoEcommerce;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.WebLojaIntegrada;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias.DTOLojaIntegAlterCategoria;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias.DTOLojaIntegCategoria;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias.DTOLojaIntegCategoriaRes;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.estoque.DTOLojaIntegEstoque;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.grades.DTOLojaIntegGrade;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.grades.DTOLojaIntegGradeRes;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas.DTOLojaIntegAlterMarca;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas.DTOLojaIntegMarca;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas.DTOLojaIntegMarcaRes;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos.DTOLojaIntegAlterProduto;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos.DTOLojaIntegProduto;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos.DTOLojaIntegProdutoRes;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.tabelaprecos.DTOLojaIntegTabelaPrecos;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.categoriaproduto.ServiceCategoriaProdutoImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.cor.ServiceCorImpl;
import com.fenrevio.basementorservice.service.impl.fabricante.ServiceFabricanteImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.produtoinfoecommerce.ServiceProdutoInfoEcommerceImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.subespecie.ServiceSubEspecieImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKEcommerceLojaIntegrada extends ServiceGenericImpl {

    @Autowired
    ServiceCategoriaProdutoImpl serviceCategoriaProdutos;
    @Autowired
    ServiceSubEspecieImpl serviceSubEspecie;
    @Autowired
    ServiceFabricanteImpl serviceFabricante;
    @Autowired
    ServiceTabelaPrecoBaseProdutoImpl serviceTabPrecoBaseProd;
    @Autowired
    ServiceTabelaPrecoBaseImpl serviceTabPrecoBase;
    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Autowired
    ServiceCorImpl serviceCorImpl;

    @Autowired
    ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl;
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    HelperConfigServicosTerceiros helperConfigServicosTerceiros;
    @Autowired
    ServiceConfigServicosTerceirosImpl serviceConfig;
    /**
     * Root address of the remote API, taken from property lojaintegrada.url when set and otherwise
     * from the default in the annotation; passed to every WebLojaIntegrada client built here.
     */
    @Value("${lojaintegrada.url:https://api.awsli.com.br/v1/}")
    String baseURL;

    /**
     * Entry point. Configuration problems end the run early with an error code in result and
     * nothing sent. Otherwise the selected steps run and a sync log entry is saved.
     */
    public void sincronizaInformacoes(Long idConfTerceiros, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        // An unknown id leaves nothing to configure, so the run stops here with E.TSK.0021.001.
        ConfigServicosTerceiros conf = serviceConfig.get(idConfTerceiros);
        if (conf == null) {
            result.addError("E.TSK.0021.001");
            return;
        }
        // build must run before any getValue call, because the helper answers getValue from the
        // configuration loaded here.
        helperConfigServicosTerceiros.build(conf);
        String chaveApi = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.CHAVE_API.getChave());
        String aplicacaoAPI = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.APLICACACAO_API.getChave());
        String idTabPrecoBaseStr = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.ID_TAB_PRECO_BASE.getChave());
        String diasEnvioStr = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.DIAS_ENVIO.getChave());
        String diasEnvioSemEstStr = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.DIAS_ENVIO_SEM_EST.getChave());
        String idCentroEstoqueStr = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.ID_CENTRO_ESTOQUE.getChave());
        String idEmpresaStr = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.ID_EMPRESA.getChave());
        String codItensSincronizacao = helperConfigServicosTerceiros.getValue(ConstantsWebEcommerceApiary.COD_ITENS_SINCRONIZACAO.getChave());
        // Required values are checked in order and the first missing one ends the run, so at most
        // one of these errors is reported per call.
        if (!ToolMethods.isStrWithData(chaveApi)) {
            result.addError("E.TSK.0021.005");
            return;
        }
        if (!ToolMethods.isStrWithData(aplicacaoAPI)) {
            result.addError("E.TSK.0021.006");
            return;
        }
        if (!ToolMethods.isStrWithData(idTabPrecoBaseStr)) {
            result.addError("E.TSK.0021.002");
            return;
        }
        if (!ToolMethods.isStrWithData(idEmpresaStr)) {
            result.addError("E.TSK.0021.003");
            return;
        }
        if (!ToolMethods.isStrWithData(idCentroEstoqueStr)) {
            result.addError("E.TSK.0021.004");
            return;
        }
        if (!ToolMethods.isStrWithData(idCentroEstoqueStr)) {
            result.addError("E.TSK.0021.004");
            return;
        }
        // Missing shipping-day defaults fall back to "0" so the Integer parsing below does not
        // fail on them.
        if (!ToolMethods.isStrWithData(diasEnvioStr)) {
            diasEnvioStr = "0";
        }
        if (!ToolMethods.isStrWithData(diasEnvioSemEstStr)) {
            diasEnvioSemEstStr = "0";
        }

        // Values are present but not validated as numbers, so a value such as "12a" throws
        // NumberFormatException out of this method.
        Long idTabPrecoBase = Long.valueOf(idTabPrecoBaseStr);
        Long idCentroEstoque = Long.valueOf(idCentroEstoqueStr);
        Long idEmpresa = Long.valueOf(idEmpresaStr);
        Integer diasEnvio = Integer.valueOf(diasEnvioStr);
        Integer diasEnvioSemEst = Integer.valueOf(diasEnvioSemEstStr);

        // Page size for the paged steps. Stock is not paged and ignores it.
        Integer maxRegs = 500;

        // The price table is the filter for the paged queries, so a configured id with no matching
        // row stops the run with the same code as a missing id.
        TabelaPrecoBase tab = serviceTabPrecoBase.get(idTabPrecoBase);
        if (tab == null) {
            result.addError("E.TSK.0021.002");
            return;
        }

        // Captured before any sending and stored in the log at the end, so the mark is this run's
        // start time, not its end time.
        Date atualSinc = new Date();
        // Cut-off for "changed since" queries, read from the previous run's log.
        Date lastSinc = getLastSinc();

        // One client, with one set of credentials, is shared by every step of this run.
        WebLojaIntegrada webLoja = new WebLojaIntegrada();
        WebLojaIntegrada.Parametros paramsConexao = new WebLojaIntegrada.Parametros(chaveApi, aplicacaoAPI, baseURL);
        webLoja.setParamsConexao(paramsConexao);

        // Steps are picked by substring match on the configured code list, so each code needs its
        // trailing semicolon. For example, "10;30;" runs only categories and products. The call
        // order matters because products read category and brand URIs, and prices and stock read
        // product sync codes, all written by earlier steps.
        if (ToolMethods.isStrWithData(codItensSincronizacao) && codItensSincronizacao.contains("10;")) {
            enviaCategoriasProdutosAlteradas(webLoja, lastSinc, tab, maxRegs, result);
        }
        if (ToolMethods.isStrWithData(codItensSincronizacao) && codItensSincronizacao.contains("20;")) {
            enviaMarcasFabricantes(webLoja, lastSinc, tab, maxRegs, result);
        }
        if (ToolMethods.isStrWithData(codItensSincronizacao) && codItensSincronizacao.contains("30;")) {
            enviaProdutos(webLoja, lastSinc, tab, maxRegs, result);
        }
        if (ToolMethods.isStrWithData(codItensSincronizacao) && codItensSincronizacao.contains("40;")) {
            enviaPrecos(webLoja, lastSinc, tab, maxRegs, result);
        }
        if (ToolMethods.isStrWithData(codItensSincronizacao) && codItensSincronizacao.contains("50;")) {
            // Stock gets a fresh current date as the balance date, separate from atualSinc, plus
            // the raw ids rather than the loaded price table.
            enviaEstoque(webLoja, diasEnvio, diasEnvioSemEst, new Date(), lastSinc, idCentroEstoque, idEmpresa, idTabPrecoBase, result);
        }

        // Reached even when steps added errors to result, because each step catches its own
        // per-record failures.
        LogSincronizacao l = new LogSincronizacao();
        l.setChaveSincronizacao(EnumConstConfigServicosTerceiros.ECOMMERCE_LOJA_INTEGRADA.getChave());
        l.setDataSincronizacao(lastSinc);
        l.setDataSincronizacao(atualSinc);
        serviceLogSincronizacaoImpl.saveOrUpdateFlush(l);
    }

    /**
     * Creates or updates remote categories for categories changed since lastSinc that are linked
     * to the price table, one page of maxRegs at a time. A category that already has a sync code
     * is updated, and one without is inserted. Either way, the returned id and resource URI are
     * saved back locally.
     */
    private void enviaCategoriasProdutosAlteradas(WebLojaIntegrada webLoja, Date lastSinc, TabelaPrecoBase tabBase, Integer maxRegs, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        // Offset into the query: 0, then 500, then 1000, and so on. The loop ends on the first
        // empty page.
        int firstRes = 0;
        List<CategoriaProduto> categorias = null;
        // Collects categories saved during this call, across pages, so a later child can be
        // pointed at its parent's freshly saved instance.
        List<CategoriaProduto> categoriasSaved = new LinkedList<>();
        do {
            categorias = serviceCategoriaProdutos.getAltCriaVincProdTabBase(lastSinc, tabBase, firstRes, maxRegs);
            // The error count resets for each page, so the step stops only after more than ten
            // failures within a single page.
            int nrErros = 0;
            for (CategoriaProduto esp : categorias) {
                try {
                    if (ToolMethods.isStrWithData(esp.getCodigoSincronizacao())) {
                        DTOLojaIntegAlterCategoria dto = new DTOLojaIntegAlterCategoria();
                        dto.setNome(esp.getDescricao());
                        if (esp.getCategoriaPai() != null) {
                            dto.setCategoria_pai(esp.getCategoriaPai().getResourceURI());
                        }

                        // The update is addressed by the stored sync code as a string. The
                        // response replaces both the code and the URI.
                        DTOLojaIntegCategoriaRes res = webLoja.alterarCategoria(esp.getCodigoSincronizacao(), dto);
                        esp.setCodigoSincronizacao(String.valueOf(res.getId()));
                        esp.setResourceURI(res.getResource_uri());
                        categoriasSaved.add(serviceCategoriaProdutos.saveOrUpdateFlush(esp));
                    } else {
                        // Insert path: the local identifier goes as the external id, and the
                        // description fills both name and description.
                        DTOLojaIntegCategoria dto = new DTOLojaIntegCategoria();
                        dto.setDescricao(esp.getDescricao());
                        dto.setId_externo(esp.getIdentificador());
                        dto.setNome(esp.getDescricao());
                        // A parent is sent only once it has a URI, which it gets when it is synced
                        // earlier, in this run or a previous one. Parents without one create the
                        // category with no parent.
                        if (esp.getCategoriaPai() != null && ToolMethods.isStrWithData(esp.getCategoriaPai().getResourceURI())) {
                            dto.setCategoria_pai(esp.getCategoriaPai().getResourceURI());
                            // Swaps the parent reference for the instance saved earlier in this
                            // loop when ToolMethods.isEquals matches it, so the entity saved below
                            // points at that saved instance.
                            Optional<CategoriaProduto> found = categoriasSaved.stream().filter(i -> ToolMethods.isEquals(esp.getCategoriaPai(), i)).findFirst();
                            if (found.isPresent()) {
                                esp.setCategoriaPai(found.get());
                            }
                        }
                        DTOLojaIntegCategoriaRes res = webLoja.inserirCategoria(dto);
                        esp.setCodigoSincronizacao(String.valueOf(res.getId()));
                        esp.setResourceURI(res.getResource_uri());
                        categoriasSaved.add(serviceCategoriaProdutos.saveOrUpdateFlush(esp));
                    }
                } catch (ExceptionValidacaoDados | ExceptionIO e) {
                    // Catches only the checked exceptions of the API client and save. Any other
                    // exception leaves the method and the task.
                    nrErros++;
                    logError(e);
                    result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.010", esp, e.getMessage()));
                    // On the eleventh failure in a page the whole step returns. Later pages and
                    // the remaining records of the page are not sent.
                    if (nrErros > 10) {
                        return;
                    }
                }
            }
            firstRes += maxRegs;
        } while (categorias != null && categorias.size() > 0);
    }

    /**
     * Registers colours as remote grades. Only colours without a sync code are sent, and the
     * returned id becomes their code. Its error count spans all pages, unlike the other paged
     * steps.
     */
    private void enviaGrades(WebLojaIntegrada webLoja, Date lastSinc, TabelaPrecoBase tabBase, Integer maxRegs, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        int firstRes = 0;
        List<Cor> cores = null;
        int nrErros = 0;
        do {
            cores = serviceCorImpl.getAltCriaVincProdTabBase(lastSinc, tabBase, firstRes, maxRegs);
            for (Cor cor : cores) {
                try {
                    if (!ToolMethods.isStrWithData(cor.getCodSincronizacao())) {
                        DTOLojaIntegGrade dto = new DTOLojaIntegGrade();
                        dto.setId_externo(cor.getIdentificador());
                        dto.setNome(cor.getNome());
                        dto.setNome_visivel(cor.getNome());
                        if (ToolMethods.isStrWithData(cor.getCodSincronizacao())) {
                            dto.setId(Long.valueOf(cor.getCodSincronizacao()));
                        }
                        DTOLojaIntegGradeRes res = webLoja.cadastrarGrade(dto);
                        cor.setCodSincronizacao(String.valueOf(res.getId()));
                        serviceCorImpl.saveOrUpdateFlush(cor);
                    }
                } catch (ExceptionValidacaoDados | ExceptionIO e) {
                    nrErros++;
                    logError(e);
                    result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.040", cor, e.getMessage()));
                    if (nrErros > 10) {
                        return;
                    }
                }

            }
            firstRes += maxRegs;
        } while (cores != null && cores.size() > 0);
    }

    /**
     * Sends manufacturers as brands, paged like the categories. Existing brands are updated by
     * numeric sync code, and new ones are created with description, identifier, name and trade
     * name. The returned id and resource URI are stored back for the product step to use as the
     * brand link.
     */
    private void enviaMarcasFabricantes(WebLojaIntegrada webLoja, Date lastSinc, TabelaPrecoBase tabBase, Integer maxRegs, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        int firstRes = 0;
        List<Fabricante> fabricantes = null;
        do {
            int nrErros = 0;
            fabricantes = serviceFabricante.getAltCriaVincProdTabBase(lastSinc, tabBase, firstRes, maxRegs);
            for (Fabricante fab : fabricantes) {
                try {
                    if (ToolMethods.isStrWithData(fab.getCodSincronizacao())) {
                        DTOLojaIntegAlterMarca dto = new DTOLojaIntegAlterMarca();
                        dto.setNome(fab.getNome());
                        // The stored code is parsed as a Long here. A non-numeric code throws
                        // NumberFormatException, which the catch below does not handle.
                        DTOLojaIntegMarcaRes res = webLoja.alterarMarca(Long.valueOf(fab.getCodSincronizacao()), dto);
                        fab.setCodSincronizacao(String.valueOf(res.getId()));
                        fab.setResourceURI(res.getResource_uri());
                        serviceFabricante.saveOrUpdateFlush(fab);
                    } else {
                        DTOLojaIntegMarca dto = new DTOLojaIntegMarca();
                        dto.setDescricao(fab.getDescricaoAdicional());
                        dto.setId_externo(fab.getIdentificador());
                        dto.setNome(fab.getNome());
                        dto.setApelido(fab.getNomeFantasia());
                        DTOLojaIntegMarcaRes res = webLoja.cadastrarMarca(dto);
                        fab.setCodSincronizacao(String.valueOf(res.getId()));
                        fab.setResourceURI(res.getResource_uri());
                        serviceFabricante.saveOrUpdateFlush(fab);
                    }
                } catch (ExceptionValidacaoDados | ExceptionIO e) {
                    nrErros++;
                    logError(e);
                    result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.020", fab, e.getMessage()));
                    if (nrErros > 10) {
                        return;
                    }
                }
            }
            firstRes += maxRegs;
        } while (fabricantes != null && fabricantes.size() > 0);
    }

    /**
     * Sends products reached through their links to the price table, paged like the others.
     * Products with a sync code are updated in full, and others are created. The response id and
     * URI are saved on the product and its e-commerce info. Each product must have a non-null
     * getInfoEcommerce, since both paths read and write it.
     */
    private void enviaProdutos(WebLojaIntegrada webLoja, Date lastSinc, TabelaPrecoBase tabBase, Integer maxRegs, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        int firstRes = 0;
        List<TabelaPrecoBaseProduto> produtos = null;
        do {
            int nrErros = 0;
            produtos = serviceTabPrecoBaseProd.getProdutosCriadosAltVincTab(lastSinc, tabBase, firstRes, maxRegs);
            for (TabelaPrecoBaseProduto tab : produtos) {
                // Read outside the try so the error message in the catch can name the product.
                Produto pr = tab.getProduto();
                try {
                    // A product counts as already published only when it has a sync code, which
                    // the create branch below writes after a successful insert.
                    if (ToolMethods.isStrWithData(pr.getCodSincronizacao())) {
                        DTOLojaIntegAlterProduto dto = new DTOLojaIntegAlterProduto();
                        dto.setAltura(convertToCentimeters(pr.getAltura()));
                        // The URL-friendly alias prefers the auxiliary name and falls back to the
                        // main name. Only the update path sends an alias.
                        if (ToolMethods.isStrWithData(pr.getNomeAuxiliar())) {
                            dto.setApelido(ToolString.buildStrValidURL(pr.getNomeAuxiliar()));
                        } else {
                            dto.setApelido(ToolString.buildStrValidURL(pr.getNome()));
                        }
                        // Active only when both the product and its price-table link are
                        // affirmative. If either is not, the product is sent inactive.
                        dto.setAtivo(ToolMethods.isAffirmative(pr.getAtivo()));
                        if (!ToolMethods.isAffirmative(pr.getAtivo())) {
                            dto.setAtivo(false);
                        } else if (!ToolMethods.isAffirmative(tab.getAtivo())) {
                            dto.setAtivo(false);
                        } else {
                            dto.setAtivo(true);
                        }
                        // Blocked exactly when the product's active flag equals the NAO constant.
                        // This is a separate test from the isAffirmative check above.
                        dto.setBloqueado(ToolMethods.isEquals(EnumConstantsMentorSimNao.NAO.value, pr.getAtivo()));
                        dto.setCategorias(getCategorias(pr));
                        dto.setData_criacao(formatDate(pr.getDataCadastro()));
                        dto.setData_modificacao(formatDate(pr.getDataAtualizacao()));
                        dto.setDestaque(ToolMethods.isAffirmative(pr.getInfoEcommerce().getDestaque()));
                        // Only the update path sends a GTIN. It may be null when the product has
                        // no active barcode.
                        dto.setGtin(getCodigoBarrasPrincipal(pr));
                        dto.setSku(pr.getIdentificador().toString());
                        dto.setLargura(convertToCentimeters(pr.getLargura()));
                        // The brand is linked only after the manufacturer step has given it a sync
                        // code. Otherwise the product goes without a brand.
                        if (pr.getFabricante() != null && ToolMethods.isStrWithData(pr.getFabricante().getCodSincronizacao())) {
                            dto.setMarca(pr.getFabricante().getResourceURI());
                        }
                        if (pr.getNcm() != null) {
                            dto.setNcm(pr.getNcm().getCodigo());
                        }
                        dto.setNome(pr.getNome());
                        dto.setRemovido(false);
                        dto.setPeso(pr.getPesoUnitario());
                        dto.setProfundidade(convertToCentimeters(pr.getComprimento()));
                        dto.setUsado(false);

                        DTOLojaIntegProdutoRes res = webLoja.alterarProduto(Long.valueOf(pr.getCodSincronizacao()), dto);
                        pr.setCodSincronizacao(String.valueOf(res.getId()));
                        pr.getInfoEcommerce().setUriResource(res.getResource_uri());
                        serviceProduto.saveOrUpdateFlush(pr);
                    } else {
                        // Create path. It adds the full description, type "normal" and the local
                        // identifier as the external id, and it sends no alias, blocked flag,
                        // dates or GTIN.
                        DTOLojaIntegProduto dto = new DTOLojaIntegProduto();
                        dto.setAltura(convertToCentimeters(pr.getAltura()));
                        if (!ToolMethods.isAffirmative(pr.getAtivo())) {
                            dto.setAtivo(false);
                        } else if (!ToolMethods.isAffirmative(tab.getAtivo())) {
                            dto.setAtivo(false);
                        } else {
                            dto.setAtivo(true);
                        }
                        dto.setCategorias(getCategorias(pr));
                        dto.setDescricao_completa(pr.getObservacao());
                        dto.setDestaque(ToolMethods.isAffirmative(pr.getInfoEcommerce().getDestaque()));
                        dto.setId_externo(pr.getIdentificador());
                        dto.setLargura(convertToCentimeters(pr.getLargura()));
                        if (pr.getFabricante() != null && ToolMethods.isStrWithData(pr.getFabricante().getCodSincronizacao())) {
                            dto.setMarca(pr.getFabricante().getResourceURI());
                        }
                        if (pr.getNcm() != null) {
                            dto.setNcm(pr.getNcm().getCodigo());
                        }
                        dto.setNome(pr.getNome());
                        dto.setRemovido(false);
                        dto.setPeso(pr.getPesoUnitario());
                        dto.setProfundidade(convertToCentimeters(pr.getComprimento()));
                        dto.setUsado(false);
                        dto.setTipo("normal");
                        // SKU precedence on creation: the e-commerce SKU, then the auxiliary code,
                        // then the identifier. Updates always send the identifier.
                        if (ToolMethods.isStrWithData(pr.getInfoEcommerce().getSku())) {
                            dto.setSku(pr.getInfoEcommerce().getSku());
                        } else if (ToolMethods.isStrWithData(pr.getCodigoAuxiliar())) {
                            dto.setSku(pr.getCodigoAuxiliar());
                        } else {
                            dto.setSku(pr.getIdentificador().toString());
                        }

                        DTOLojaIntegProdutoRes res = webLoja.cadastrarProduto(dto);
                        pr.setCodSincronizacao(String.valueOf(res.getId()));
                        pr.getInfoEcommerce().setUriResource(res.getResource_uri());
                        serviceProduto.saveOrUpdateFlush(pr);
                    }
                } catch (ExceptionValidacaoDados | ExceptionIO | ExceptionInvalidData e) {
                    // Also counts ExceptionInvalidData, which only this step catches, and applies
                    // the same limit of more than ten failures per page.
                    nrErros++;
                    logError(e);
                    result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.060", pr, e.getMessage()));
                    if (nrErros > 10) {
                        return;
                    }
                }

            }
            firstRes += maxRegs;
        } while (produtos != null && produtos.size() > 0);
    }

    /**
     * Sends stock balances in one unpaged batch. Each balance is skipped when the product has no
     * e-commerce info, and it is sent only when the balance carries the product's sync code.
     * Shipping days come from the product when present, else from the configured defaults.
     */
    private void enviaEstoque(WebLojaIntegrada webLoja, Integer diasEnvio, Integer diasEnvioSemEstoque,
                              Date dataSaldo, Date lastSinc, Long idCentroEstoque, Long idEmpresa,
                              Long idTabPrecoBase, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        List<SaldoEstoqueGeralBasico> saldos = serviceSaldoEstoque.findSaldosProdAltTab(dataSaldo, lastSinc, idCentroEstoque, idEmpresa, idTabPrecoBase);

        int nrErros = 0;

        // The e-commerce info service is looked up from the application context rather than
        // injected like the other fields.
        ServiceProdutoInfoEcommerceImpl service = ConfApplicationContext.getBean(ServiceProdutoInfoEcommerceImpl.class);

        for (SaldoEstoqueGeralBasico saldo : saldos) {
            try {
                ProdutoInfoEcommerce prod = service.getByIdProduto(saldo.getIdProduto());
                if (prod == null) {
                    continue;
                }
                DTOLojaIntegEstoque dto = new DTOLojaIntegEstoque();
                dto.setGerenciado(true);
                // intValue drops any fraction, so a balance of 3.7 is sent as 3.
                dto.setQuantidade(saldo.getQuantidade().intValue());
                // Per-product shipping days take priority. For example, a product with 2 days in
                // stock sends 2 even if the configured default is 5.
                if (ToolMethods.isWithData(prod.getDiasEnvioEmEstoque())) {
                    dto.setSituacao_em_estoque(prod.getDiasEnvioEmEstoque());
                } else {
                    dto.setSituacao_em_estoque(diasEnvio);
                }
                if (ToolMethods.isWithData(prod.getDiasEnvioSemEstoque())) {
                    dto.setSituacao_sem_estoque(prod.getDiasEnvioSemEstoque());
                } else {
                    dto.setSituacao_sem_estoque(diasEnvioSemEstoque);
                }
                // A product never published has no remote id to address, so its balance is
                // silently skipped.
                if (ToolMethods.isStrWithData(saldo.getCodSincronizacaoProduto())) {
                    webLoja.alterarEstoque(saldo.getCodSincronizacaoProduto(), dto);
                }
            } catch (ExceptionValidacaoDados | ExceptionIO e) {
                nrErros++;
                logError(e);
                result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.100", saldo.getIdProduto(), e.getMessage()));
                if (nrErros > 10) {
                    return;
                }
            }
        }
    }

    /**
     * Sends prices for price-table items created or changed since lastSinc, paged like products.
     * The previous sale value goes as the full price, the current sale value as the promotional
     * price, and cost as cost. Items whose product has no sync code are skipped.
     */
    private void enviaPrecos(WebLojaIntegrada webLoja, Date lastSinc, TabelaPrecoBase tab, Integer maxRes, TaskProcessResult result)
            throws ExceptionIO, ExceptionValidacaoDados {
        int firstRes = 0;
        List<TabelaPrecoBaseProduto> itens = null;
        do {
            int nrErros = 0;
            itens = serviceTabPrecoBaseProd.getItensCriadosAltVincTab(lastSinc, tab, firstRes, maxRes);
            for (TabelaPrecoBaseProduto pr : itens) {
                try {
                    DTOLojaIntegTabelaPrecos dto = new DTOLojaIntegTabelaPrecos();
                    dto.setCheio(pr.getValorVendaAnterior());
                    dto.setCusto(pr.getValorCusto());
                    dto.setPromocional(pr.getValorVenda());
                    if (ToolMethods.isStrWithData(pr.getProduto().getCodSincronizacao())) {
                        webLoja.cadastrarPrecoProduto(Long.valueOf(pr.getProduto().getCodSincronizacao()), dto);
                    }
                } catch (ExceptionValidacaoDados | ExceptionIO e) {
                    nrErros++;
                    logError(e);
                    result.addError(e.getErrorCode(), MessagesBaseMentor.getErrorMsg("E.TSK.0021.080", pr, e.getMessage()));
                    if (nrErros > 10) {
                        return;
                    }
                }
            }
            firstRes += maxRes;
        } while (itens != null && itens.size() > 0);
    }

    /**
     * Metres to centimetres: multiplies by 100 and truncates. For example, 0.1234 becomes 12.34,
     * then 12. A null dimension fails on unboxing.
     */
    private Integer convertToCentimeters(Double comprimento) {
        comprimento = comprimento * 100;
        return comprimento.intValue();
    }

    /**
     * Builds a local-time text in the form yyyy-MM-ddTHH:mm:ss.SSS with no zone, by joining two
     * ToolDate formats around a literal T.
     */
    private String formatDate(Date dataCadastro) {
        final String DATE_MASK = "yyyy-MM-dd";
        final String HOUR_MASK = "HH:mm:ss.SSS";
        return ToolDate.dateToStr(dataCadastro, DATE_MASK) + "T" + ToolDate.dateToStr(dataCadastro, HOUR_MASK);
    }


    /**
     * Collects the resource URIs of the product's categories, leaving out categories not yet
     * synced. A product with none yields an empty array.
     */
    private String[] getCategorias(Produto pr) {
        List<String> uris = new LinkedList<>();
        for (CategoriaProdProduto cats : pr.getCategoriasProduto()) {
            if (ToolMethods.isStrWithData(cats.getCategoriaProduto().getResourceURI())) {
                uris.add(cats.getCategoriaProduto().getResourceURI());
            }
        }
        return uris.toArray(new String[]{});
    }

    /**
     * Picks the barcode to send as GTIN. The first choice is an active code marked for principal
     * tax use. Failing that, the first active code is used, and null if none is active. Ties go to
     * the first in the collection's iteration order.
     */
    private String getCodigoBarrasPrincipal(Produto pr) {
        Optional<CodigoBarras> found = pr.getCodigoBarras().stream()
                .filter(i -> ToolMethods.isEquals(i.getAtivo(), EnumConstantsMentorSimNao.SIM.value)
                        && ToolMethods.isEquals(i.getUsarComoCodPrincTrib(), EnumConstantsMentorSimNao.SIM.value)).findFirst();
        if (found.isPresent()) {
            return found.get().getCodigoBarras();
        }
        found = pr.getCodigoBarras().stream().filter(i -> ToolMethods.isEquals(i.getAtivo(), EnumConstantsMentorSimNao.SIM.value)).findFirst();
        if (found.isPresent()) {
            return found.get().getCodigoBarras();
        }
        return null;
    }

    /**
     * Returns the date stored in the last sync log for this integration key.
     */
    private Date getLastSinc() {
        LogSincronizacao l = serviceLogSincronizacaoImpl.getUltimoLog(EnumConstConfigServicosTerceiros.ECOMMERCE_LOJA_INTEGRADA);
        if (l != null) {
            return l.getDataSincronizacao();
        }
        // With no earlier log, a fixed constant date parsed by ToolDate serves as the cut-off.
        return ToolDate.strToDate("11/11/1111");
    }
}
