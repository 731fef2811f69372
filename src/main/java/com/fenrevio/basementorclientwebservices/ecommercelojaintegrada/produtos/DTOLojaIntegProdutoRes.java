/*
 * Declares no members; its whole content is inherited from DTOLojaIntegRes unchanged.
 */
package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos;

import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.DTOLojaIntegRes;

public class DTOLojaIntegProdutoRes extends DTOLojaIntegRes {
}
