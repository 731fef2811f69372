package com.fenrevio.basementor.constants.enums.configservicosterceiros;

/**
 * The third-party services that the ERP integrates with; the key names the service in
 * LogSincronizacao.chaveSincronizacao.
 */
public enum EnumConstConfigServicosTerceiros {
    ECOMMERCE_LOJA_INTEGRADA;

    public String getChave() {
        return name();
    }
}
