package com.fenrevio.basementorwebtasks.tasks.impl.ecommercelojaintegrada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CategoriaProdProduto;
import com.fenrevio.basementor.model.vo.CategoriaProduto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoInfoEcommerce;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Sends to the stub "lojaintegrada" of stubs/ (127.0.0.1:8095), account chave-loja /
 * aplicacao-loja; what the stub holds is read back through its API.
 */
class TaskEcommerceLojaIntegradaTest {

    /**
     * One client is shared by every request of both tests.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /**
     * Builds a request to /v1/ plus the resource, with a body only when json is not null. It fails
     * unless the status is 200, showing the body, and parses the response into a JsonObject. The
     * header always uses the chave-loja account, whatever key a Loja was given.
     */
    private static JsonObject loja(String metodo, String recurso, String json) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:8095/v1/" + recurso))
                .header("Authorization", "chave_api chave-loja aplicacao aplicacao-loja")
                .method(metodo, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json)).build();
        HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, res.statusCode(), res.body());
        return new Gson().fromJson(res.body(), JsonObject.class);
    }

    /**
     * The company, stock centre, price table and settings of a shop, and its task.
     */
    private static class Loja {
        /**
         * These four objects are created new for each Loja, so each test gets its own company,
         * centre, table and config.
         */
        final Empresa empresa = new Empresa();
        final CentroEstoque centro = new CentroEstoque();
        final TabelaPrecoBase tabela = new TabelaPrecoBase();
        final ConfigServicosTerceiros config = new ConfigServicosTerceiros();

        Loja(String chaveApi) {
            // Saving these first gives them the identifiers that the parameters below need.
            TestSupport.save(empresa, centro, tabela);
            config.getParametros().put("CHAVE_API", chaveApi);
            config.getParametros().put("APLICACACAO_API", "aplicacao-loja");
            // Price table, company and centre are passed to the task as identifier strings.
            config.getParametros().put("ID_TAB_PRECO_BASE", tabela.getIdentificador().toString());
            config.getParametros().put("ID_EMPRESA", empresa.getIdentificador().toString());
            config.getParametros().put("ID_CENTRO_ESTOQUE", centro.getIdentificador().toString());
            config.getParametros().put("DIAS_ENVIO", "2");
            config.getParametros().put("COD_ITENS_SINCRONIZACAO", "10;20;30;40;50;");
            // The config is saved only after all its parameters are set.
            TestSupport.save(config);
        }

        /**
         * Each call creates a new task pointing at this config. Between runs, state is kept only
         * in the database and the stub.
         */
        LogExecMentorTask run() throws Exception {
            return TestSupport.runJob(TestSupport.newTask(TaskEcommerceLojaIntegrada.class,
                    "ID_CONFIG_SERVICOS_TERCEIROS", config.getIdentificador().toString()));
        }

        /**
         * A product of the table in the category, with its price item and a stock movement.
         */
        TabelaPrecoBaseProduto produto(String nome, String sku, Fabricante fab, CategoriaProduto cat, double venda, double estoque) {
            Produto p = new Produto();
            p.setNome(nome);
            p.setAtivo((short) 1);
            p.setDataCadastro(new Date());
            // Measures in metres: 0.1, 0.2 and 0.3 are expected in the shop as 10, 20 and 30
            // centimetres of height, width and depth.
            p.setAltura(0.1);
            p.setLargura(0.2);
            p.setComprimento(0.3);
            p.setPesoUnitario(1.5);
            p.setFabricante(fab);
            p.setInfoEcommerce(new ProdutoInfoEcommerce());
            p.getInfoEcommerce().setSku(sku);
            // This link puts the product into the given category, which may be one the shop
            // refuses.
            CategoriaProdProduto cp = new CategoriaProdProduto();
            cp.setProduto(p);
            cp.setCategoriaProduto(cat);
            TabelaPrecoBaseProduto item = new TabelaPrecoBaseProduto();
            item.setTabelaPrecoBase(tabela);
            item.setProduto(p);
            item.setAtivo((short) 1);
            // The cost is half the sale price. The previous price is one more than the sale price
            // and goes to the shop as cheio, while the sale price goes as promocional. For
            // example, a sale price of 50 gives cheio 51.
            item.setValorCusto(venda / 2);
            item.setValorVenda(venda);
            item.setValorVendaAnterior(venda + 1);
            item.setDataCadastro(new Date());
            MovimentoEstoque m = new MovimentoEstoque();
            m.setEmpresa(empresa);
            m.setCentroEstoque(centro);
            m.setProduto(p);
            m.setDataMovimento(new Date());
            m.setDataCadastro(new Date());
            // The stock is a single movement of this quantity. For example, 7.6 shows up in the
            // stub as 7.
            m.setQuantidade(estoque);
            // The product comes first; the category link, the price item and the movement all
            // refer to it.
            TestSupport.save(p, cp, item, m);
            return item;
        }
    }

    /**
     * Saves a category with an update date. A null description is allowed, and the second test
     * uses one.
     */
    private static CategoriaProduto categoria(String descricao) {
        CategoriaProduto c = new CategoriaProduto();
        c.setDescricao(descricao);
        c.setDataAtualizacao(new Date());
        TestSupport.save(c);
        return c;
    }

    /**
     * Saves a brand with a name and an update date.
     */
    private static Fabricante fabricante(String nome) {
        Fabricante f = new Fabricante();
        f.setNome(nome);
        f.setDataAtualizacao(new Date());
        TestSupport.save(f);
        return f;
    }

    /**
     * Reads an entity by identifier inside TestSupport.inTx. For a Produto, the e-commerce URI is
     * read inside the call so it is loaded before the entity is returned.
     */
    private static <T> T reload(Class<T> c, Long id) {
        return TestSupport.inTx(s -> {
            T t = s.get(c, id);
            if (t instanceof Produto) {
                ((Produto) t).getInfoEcommerce().getUriResource();
            }
            return t;
        });
    }

    @Test
    void sendsTheCatalogueThenOnlyTheChangedPrice() throws Exception {
        // n makes names and SKUs unique to this run, so records left in the stub or the database
        // by other runs do not match.
        long n = System.nanoTime();
        Loja loja = new Loja("chave-loja");
        CategoriaProduto cat = categoria("Ferramentas " + n);
        Fabricante fab = fabricante("Marca " + n);
        TabelaPrecoBaseProduto itemA = loja.produto("Martelo " + n, "MAR" + n, fab, cat, 30.0, 7.6);
        TabelaPrecoBaseProduto itemB = loja.produto("Serrote " + n, "SER" + n, fab, cat, 50.0, 3.0);

        // The first run sends the whole catalogue.
        LogExecMentorTask log = loja.run();
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // The reloads pick up the sync codes and resource URIs that the task stored locally.
        cat = reload(CategoriaProduto.class, cat.getIdentificador());
        fab = reload(Fabricante.class, fab.getIdentificador());
        Produto a = reload(Produto.class, itemA.getProduto().getIdentificador());
        Produto b = reload(Produto.class, itemB.getProduto().getIdentificador());
        // The category is fetched by its stored sync code, and its resource_uri must equal the one
        // saved.
        JsonObject sCat = loja("GET", "categoria/" + cat.getCodigoSincronizacao(), null);
        assertEquals("Ferramentas " + n, sCat.get("nome").getAsString());
        assertEquals(cat.getResourceURI(), sCat.get("resource_uri").getAsString());
        JsonObject sFab = loja("GET", "marca/" + fab.getCodSincronizacao(), null);
        assertEquals("Marca " + n, sFab.get("nome").getAsString());
        assertEquals(fab.getResourceURI(), sFab.get("resource_uri").getAsString());
        JsonObject sA = loja("GET", "produto/" + a.getCodSincronizacao(), null);
        assertEquals("MAR" + n, sA.get("sku").getAsString());
        // The measures in metres go in centimetres.
        assertEquals(List.of(10, 20, 30), List.of(sA.get("altura").getAsInt(), sA.get("largura").getAsInt(), sA.get("profundidade").getAsInt()));
        assertEquals(a.getInfoEcommerce().getUriResource(), sA.get("resource_uri").getAsString());
        // The product refers to its brand and category by their resource URIs.
        assertEquals(fab.getResourceURI(), sA.get("marca").getAsString());
        assertEquals(cat.getResourceURI(), sA.getAsJsonArray("categorias").get(0).getAsString());
        // promocional is A's sale price, 30.0.
        assertEquals(30.0, loja("GET", "produto_preco/" + a.getCodSincronizacao(), null).get("promocional").getAsDouble());
        JsonObject estoqueA = loja("GET", "produto_estoque/" + a.getCodSincronizacao(), null);
        // 7.6 in stock arrives as quantity 7.
        assertEquals(7, estoqueA.get("quantidade").getAsInt());
        assertEquals(2, estoqueA.get("situacao_em_estoque").getAsInt());
        // B's cheio is its previous price, 50 + 1 = 51.
        assertEquals(51.0, loja("GET", "produto_preco/" + b.getCodSincronizacao(), null).get("cheio").getAsDouble());
        assertEquals(3, loja("GET", "produto_estoque/" + b.getCodSincronizacao(), null).get("quantidade").getAsInt());

        // Marks set in the shop stay where nothing is sent again.
        loja("PUT", "produto/" + a.getCodSincronizacao(), "{\"nome\":\"marcado\"}");
        // These PUTs change the stub directly. If the next run sent A's product or stock, or B's
        // price, again, it would overwrite these markers.
        loja("PUT", "produto_estoque/" + a.getCodSincronizacao(), "{\"quantidade\":-1}");
        loja("PUT", "produto_preco/" + b.getCodSincronizacao(), "{\"cheio\":-1}");
        // Only A's sale price changes, with a new update date, so the next run has one changed
        // price item to send.
        itemA.setValorVenda(27.0);
        itemA.setDataAtualizacao(new Date());
        TestSupport.save(itemA);
        log = loja.run();
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        // The changed price arrives as promocional 27.0.
        assertEquals(27.0, loja("GET", "produto_preco/" + a.getCodSincronizacao(), null).get("promocional").getAsDouble());
        // A's name and stock and B's full price keep their markers, because nothing else was sent.
        assertEquals("marcado", loja("GET", "produto/" + a.getCodSincronizacao(), null).get("nome").getAsString());
        assertEquals(-1, loja("GET", "produto_estoque/" + a.getCodSincronizacao(), null).get("quantidade").getAsInt());
        assertEquals(-1.0, loja("GET", "produto_preco/" + b.getCodSincronizacao(), null).get("cheio").getAsDouble());

        // A changed product goes as a change of the one the shop has.
        b.setNome("Serrote Novo " + n);
        // B is renamed and given a new update date, so the next run sends it again.
        b.setDataAtualizacao(new Date());
        TestSupport.save(b);
        log = loja.run();
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        JsonObject sB = loja("GET", "produto/" + b.getCodSincronizacao(), null);
        // The sync code is unchanged after the run, so the change went to the product the shop
        // already had.
        assertEquals(b.getCodSincronizacao(), reload(Produto.class, b.getIdentificador()).getCodSincronizacao());
        // The stub's apelido is the name in lower case with hyphens for spaces, e.g. "Serrote Novo
        // 5" becomes "serrote-novo-5".
        assertEquals("serrote-novo-" + n, sB.get("apelido").getAsString());
        assertEquals("Serrote Novo " + n, sB.get("nome").getAsString());
    }

    @Test
    void reportsWhatTheShopRefusesAndAMissingKey() throws Exception {
        long n = System.nanoTime();
        // A single-space key. Loja still saves all its records, and the run fails with code
        // E.TSK.0021.005.
        LogExecMentorTask log = new Loja(" ").run();
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().contains("E.TSK.0021.005"), log.getDetalhesUltExec());

        // A category without a name and a SKU used twice: the shop refuses them, the rest goes.
        Loja loja = new Loja("chave-loja");
        // A category with no description, which the shop refuses.
        CategoriaProduto semNome = categoria(null);
        Fabricante fab = fabricante("Marca " + n);
        // Both products share the SKU DUP+n; the assertions below expect the shop to accept A and
        // refuse B.
        TabelaPrecoBaseProduto itemA = loja.produto("Alicate " + n, "DUP" + n, fab, semNome, 10.0, 1.0);
        TabelaPrecoBaseProduto itemB = loja.produto("Chave " + n, "DUP" + n, fab, semNome, 20.0, 2.0);
        log = loja.run();
        // The run reports an error even though part of the catalogue was sent.
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        String det = log.getDetalhesUltExec();
        // Each refused record is reported with code E.TSK.0021.200 and its local identifier,
        // together with the shop's HTTP 400.
        assertTrue(det.contains("E.TSK.0021.200: Erro ao enviar a categoria " + semNome.getIdentificador()), det);
        assertTrue(det.contains("E.TSK.0021.200: Erro ao enviar o produto " + itemB.getProduto().getIdentificador()), det);
        assertTrue(det.contains("HTTP 400"), det);
        // Refused records get no sync code.
        assertNull(reload(CategoriaProduto.class, semNome.getIdentificador()).getCodigoSincronizacao());
        assertNull(reload(Produto.class, itemB.getProduto().getIdentificador()).getCodSincronizacao());
        Produto a = reload(Produto.class, itemA.getProduto().getIdentificador());
        // A was sent, but with no categories, because its only category was refused.
        assertNotNull(a.getCodSincronizacao());
        assertEquals(0, loja("GET", "produto/" + a.getCodSincronizacao(), null).getAsJsonArray("categorias").size());
    }
}
