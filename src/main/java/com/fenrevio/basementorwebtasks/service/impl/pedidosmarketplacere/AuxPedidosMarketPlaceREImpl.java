/*
 * Empty subclass of AuxPedidosMarketPlaceRE that adds and overrides nothing.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere;

public class AuxPedidosMarketPlaceREImpl extends AuxPedidosMarketPlaceRE {


}
