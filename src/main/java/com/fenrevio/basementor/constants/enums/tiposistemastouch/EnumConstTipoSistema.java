package com.fenrevio.basementor.constants.enums.tiposistemastouch;

/**
 * The ERP system a report is built for.
 */
public enum EnumConstTipoSistema {
    WEB
}
