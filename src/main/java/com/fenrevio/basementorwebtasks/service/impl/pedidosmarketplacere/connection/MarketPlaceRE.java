/*
 * Thin Retrofit client for the order API. Each fetch method builds a fresh OkHttp client and
 * Retrofit instance for the given base URL and token, then runs one blocking request. Any status
 * other than 200 is rejected with a plain Exception, and the result comes back as a JSON string.
 * The single-order path decodes through Gson into PERSPedido objects and re-encodes them, while
 * the pending path returns the raw body text.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.connection;

import com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model.PERSPedido;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MarketPlaceRE<T> {

    public Retrofit getRetrofit(MarketPlaceREConfig config) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The token goes to MarketPlaceREInterceptor, which this client runs on every request it
        // sends.
        httpClient.addInterceptor(new MarketPlaceREInterceptor(config.getToken()));
        OkHttpClient client = httpClient.build();
        // Retrofit rejects a base URL whose path does not end in '/', and relative paths such as
        // pedido/{idPedido} resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getUrlBase())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    public String getPedidoPontual(String urlBase, String token, Long idPedido) throws Exception {
        MarketPlaceREConfig config = new MarketPlaceREConfig(urlBase, token);
        MarketPlaceREInterface api = getRetrofit(config)
                .create(MarketPlaceREInterface.class);

        Call<List<PERSPedido>> call = api.consultaPedidoPontual(idPedido);
        // execute() blocks the calling thread until the reply arrives; network failures surface as
        // an IOException out of this method.
        Response<List<PERSPedido>> response = call.execute();
        // Only exactly 200 passes, so a 201 or 204 also throws. Example: a 404 with message Not
        // Found yields "Failed : HTTP error code : 404: Not Found".
        if (response != null && response.code() != 200) {
            throw new Exception("Failed : HTTP error code : "
                    + response.code() + ": " + response.message());
        }
        // The decoded orders go back as JSON.
        return new Gson().toJson(response.body());

    }

    public String getPedidoPendentes(String urlBase, String token, String codigoLoja) throws Exception {
        MarketPlaceREConfig config = new MarketPlaceREConfig(urlBase, token);
        MarketPlaceREInterface api = getRetrofit(config)
                .create(MarketPlaceREInterface.class);
        Call<ResponseBody> call = api.consultaPedidosPendentes(codigoLoja);
        // string() at the end reads the whole body into memory and closes it, so the body cannot
        // be read a second time.
        Response<ResponseBody> response = call.execute();
        if (response != null && response.code() != 200) {
            throw new Exception("Failed : HTTP error code : "
                    + response.code() + ": " + response.message());
        }
        // The body as received, the JSON of the pending orders.
        return response.body().string();
    }

}
