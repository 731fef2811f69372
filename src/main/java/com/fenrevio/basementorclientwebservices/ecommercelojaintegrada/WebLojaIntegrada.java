/*
 * Each public operation serialises its DTO with Gson, names an HTTP method and a resource path,
 * and hands them to enviar. enviar sends the request with the account's credentials and decodes
 * the answer into the result type when one is asked for. Products go through produtoJson first, so
 * values Gson refuses become ExceptionInvalidData instead of an unchecked error. setParamsConexao
 * must be called before any operation, because enviar reads the base address and credentials from
 * the Parametros it sets. The Gson instance and the HttpClient are static and shared by every
 * instance.
 */
package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada;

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
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos.DTOLojaIntegProdutoDados;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos.DTOLojaIntegProdutoRes;
import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.tabelaprecos.DTOLojaIntegTabelaPrecos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Client of the Loja Integrada online shop's REST API: registers and changes categories, brands,
 * products and grades, and sets prices and stock of products, in JSON, authenticated by the
 * header "Authorization: chave_api KEY aplicacao APPLICATION". A refusal of the shop (HTTP 4xx)
 * throws ExceptionValidacaoDados with its answer; a failure to reach it or to read its answer
 * throws ExceptionIO.
 */
public class WebLojaIntegrada {

    /**
     * Default settings: null fields are left out of the JSON, and NaN or infinite doubles make
     * toJson throw IllegalArgumentException, which produtoJson relies on.
     */
    private static final Gson GSON = new Gson();
    /**
     * Shared by all calls and instances. Only the connect timeout is set here; the per-request
     * timeout is set in enviar. By default it does not follow redirects.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

    /**
     * The API key and application of the shop's account, and the API's base address (ending in
     * '/').
     */
    public static class Parametros {

        private final String chaveApi;
        private final String aplicacaoApi;
        /**
         * Joined directly to the resource path, so a base "api/v1" with "produto" would give
         * "api/v1produto"; hence the trailing '/'.
         */
        private final String baseUrl;

        public Parametros(String chaveApi, String aplicacaoApi, String baseUrl) {
            this.chaveApi = chaveApi;
            this.aplicacaoApi = aplicacaoApi;
            this.baseUrl = baseUrl;
        }
    }

    /**
     * Null until setParamsConexao is called. enviar dereferences it, so a request made before that
     * throws NullPointerException.
     */
    private Parametros paramsConexao;

    public void setParamsConexao(Parametros paramsConexao) {
        this.paramsConexao = paramsConexao;
    }

    public DTOLojaIntegCategoriaRes inserirCategoria(DTOLojaIntegCategoria dto) throws ExceptionValidacaoDados, ExceptionIO {
        // Creation uses POST on the collection path; the changes below use PUT on path/id.
        return enviar("POST", "categoria", GSON.toJson(dto), DTOLojaIntegCategoriaRes.class);
    }

    public DTOLojaIntegCategoriaRes alterarCategoria(String id, DTOLojaIntegAlterCategoria dto) throws ExceptionValidacaoDados, ExceptionIO {
        return enviar("PUT", "categoria/" + id, GSON.toJson(dto), DTOLojaIntegCategoriaRes.class);
    }

    public DTOLojaIntegMarcaRes cadastrarMarca(DTOLojaIntegMarca dto) throws ExceptionValidacaoDados, ExceptionIO {
        return enviar("POST", "marca", GSON.toJson(dto), DTOLojaIntegMarcaRes.class);
    }

    public DTOLojaIntegMarcaRes alterarMarca(Long id, DTOLojaIntegAlterMarca dto) throws ExceptionValidacaoDados, ExceptionIO {
        // The id is turned into text by concatenation, so a null Long gives the path "marca/null".
        return enviar("PUT", "marca/" + id, GSON.toJson(dto), DTOLojaIntegMarcaRes.class);
    }

    public DTOLojaIntegProdutoRes cadastrarProduto(DTOLojaIntegProduto dto) throws ExceptionValidacaoDados, ExceptionIO, ExceptionInvalidData {
        // Only product bodies pass through produtoJson, which is why ExceptionInvalidData appears
        // in the throws clause here.
        return enviar("POST", "produto", produtoJson(dto), DTOLojaIntegProdutoRes.class);
    }

    public DTOLojaIntegProdutoRes alterarProduto(Long id, DTOLojaIntegAlterProduto dto) throws ExceptionValidacaoDados, ExceptionIO, ExceptionInvalidData {
        return enviar("PUT", "produto/" + id, produtoJson(dto), DTOLojaIntegProdutoRes.class);
    }

    public void cadastrarPrecoProduto(Long idProduto, DTOLojaIntegTabelaPrecos dto) throws ExceptionValidacaoDados, ExceptionIO {
        // No result type is given, so the answer body is not parsed and only the status decides
        // success.
        enviar("PUT", "produto_preco/" + idProduto, GSON.toJson(dto), null);
    }

    public void alterarEstoque(String idProduto, DTOLojaIntegEstoque dto) throws ExceptionValidacaoDados, ExceptionIO {
        // Stock is addressed by a String product id and prices by a Long one; both are appended to
        // the path unchanged.
        enviar("PUT", "produto_estoque/" + idProduto, GSON.toJson(dto), null);
    }

    public DTOLojaIntegGradeRes cadastrarGrade(DTOLojaIntegGrade dto) throws ExceptionValidacaoDados, ExceptionIO {
        return enviar("POST", "grade", GSON.toJson(dto), DTOLojaIntegGradeRes.class);
    }

    /**
     * A product whose numbers JSON cannot hold (weight NaN or infinite) is not sent.
     */
    private String produtoJson(DTOLojaIntegProdutoDados dto) throws ExceptionInvalidData {
        try {
            return GSON.toJson(dto);
        } catch (IllegalArgumentException e) {
            // Gson's message names the offending value, and the product is not sent.
            throw new ExceptionInvalidData("E.TSK.0021.202", e, "Produto com valor inválido: " + e.getMessage());
        }
    }

    /**
     * Sends the JSON to the resource and reads the answer as tipoRes (nothing when null).
     */
    private <T> T enviar(String metodo, String recurso, String json, Class<T> tipoRes) throws ExceptionValidacaoDados, ExceptionIO {
        // For example, a base ending in "api/v1/" and the resource "produto/42" give
        // "api/v1/produto/42".
        String url = paramsConexao.baseUrl + recurso;
        // The two-minute timeout covers the whole response. Its expiry raises
        // HttpTimeoutException, an IOException caught below.
        HttpRequest req = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofMinutes(2))
                .header("Authorization", "chave_api " + paramsConexao.chaveApi + " aplicacao " + paramsConexao.aplicacaoApi)
                .header("Content-Type", "application/json")
                .method(metodo, HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8)).build();
        HttpResponse<String> res;
        try {
            res = HTTP.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ExceptionIO("E.TSK.0021.201", e, metodo + " " + url + ": " + e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the interruption in ExceptionIO.
            Thread.currentThread().interrupt();
            throw new ExceptionIO("E.TSK.0021.201", e, metodo + " " + url + ": interrompido");
        }
        // A 4xx status means the shop refused the data, for example 422, and is reported as
        // ExceptionValidacaoDados with the shop's body.
        if (res.statusCode() >= 400 && res.statusCode() < 500) {
            throw new ExceptionValidacaoDados("E.TSK.0021.200", "A loja recusou " + metodo + " " + recurso + " (HTTP "
                    + res.statusCode() + "): " + res.body());
        }
        // Any status from 300 up not handled above, such as a 301 redirect or a 5xx error, becomes
        // ExceptionIO.
        if (res.statusCode() >= 300) {
            throw new ExceptionIO("E.TSK.0021.201", metodo + " " + url + ": HTTP " + res.statusCode() + " " + res.body());
        }
        try {
            // Only 2xx bodies get here. An empty body makes fromJson return null instead of
            // throwing.
            return tipoRes == null ? null : GSON.fromJson(res.body(), tipoRes);
        } catch (JsonParseException e) {
            // Malformed JSON, or JSON whose shape does not fit tipoRes, raises JsonParseException
            // and becomes ExceptionIO with the raw body.
            throw new ExceptionIO("E.TSK.0021.201", e, metodo + " " + url + ": resposta inválida " + res.body());
        }
    }
}
