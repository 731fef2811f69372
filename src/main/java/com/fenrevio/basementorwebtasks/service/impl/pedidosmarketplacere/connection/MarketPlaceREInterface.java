package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.connection;

import com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model.PERSPedido;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface MarketPlaceREInterface {

    @GET("pedido/{idPedido}")
    Call<List<PERSPedido>> consultaPedidoPontual(@Path("idPedido") Long idPedido);

    /**
     * Only this call declares an Accept header. The body is taken as it comes, not converted.
     */
    @Headers({"Accept: application/json"})
    @GET("pedido/pendente/{codigoLoja}")
    Call<ResponseBody> consultaPedidosPendentes(@Path("codigoLoja") String codigoLoja);

}
