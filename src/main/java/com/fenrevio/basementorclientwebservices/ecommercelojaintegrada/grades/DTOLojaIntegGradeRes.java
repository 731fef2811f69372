/*
 * Adds nothing to DTOLojaIntegRes; all of its fields and methods are inherited.
 */
package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.grades;

import com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.DTOLojaIntegRes;

public class DTOLojaIntegGradeRes extends DTOLojaIntegRes {
}
