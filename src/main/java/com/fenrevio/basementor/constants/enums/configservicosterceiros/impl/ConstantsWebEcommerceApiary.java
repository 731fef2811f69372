package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

/**
 * The keys of the parameters of an online shop's ConfigServicosTerceiros: API key and
 * application, base price table, company and stock centre of the balances, default shipping days
 * with and without stock, and the items to send (COD_ITENS_SINCRONIZACAO, e.g. "10;30;50;":
 * 10 categories, 20 brands, 30 products, 40 prices, 50 stock).
 */
public enum ConstantsWebEcommerceApiary {
    CHAVE_API, APLICACACAO_API, ID_TAB_PRECO_BASE, DIAS_ENVIO, DIAS_ENVIO_SEM_EST, ID_CENTRO_ESTOQUE, ID_EMPRESA,
    COD_ITENS_SINCRONIZACAO;

    public String getChave() {
        return name();
    }
}
