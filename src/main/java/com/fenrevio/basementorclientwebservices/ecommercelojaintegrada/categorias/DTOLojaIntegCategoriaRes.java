/*
 * Declares no members of its own; every field and method comes from DTOLojaIntegRes.
 */
package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias;

import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.DTOLojaIntegRes;

public class DTOLojaIntegCategoriaRes extends DTOLojaIntegRes {
}
