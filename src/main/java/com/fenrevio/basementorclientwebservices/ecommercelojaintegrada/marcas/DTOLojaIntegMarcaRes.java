/*
 * An empty subclass, so everything it holds comes from DTOLojaIntegRes.
 */
package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas;

import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.DTOLojaIntegRes;

public class DTOLojaIntegMarcaRes extends DTOLojaIntegRes {
}
