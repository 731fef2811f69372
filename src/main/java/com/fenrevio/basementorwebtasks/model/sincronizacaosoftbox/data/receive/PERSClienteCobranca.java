package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The customer billed for an order; it carries the same data as the delivery customer.
 */
@XStreamAlias("cobranca")
public class PERSClienteCobranca extends PERSClienteEntrega {

}
