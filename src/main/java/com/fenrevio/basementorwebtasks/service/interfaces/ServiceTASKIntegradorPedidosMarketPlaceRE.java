/*
 * Declares a marketplace order cycle. Two fetch methods, one for pending orders narrowed by
 * codigoLoja and one for a single nrPedido, each return a TempIntegracaoPedidos holder. In both,
 * product and price lookup are chosen through the two EnumConstPesquisa arguments.
 * confirmarPedidos accepts that holder with a confirmation URL and token.
 * atualizarPedidosSaidaNotas works apart from the holder, taking cnpjEmpresa, codigoLoja, a status
 * URL, idSaidaNotas and a date range.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementor.constants.enums.marketplace.EnumConstPesquisaPrecoMarketPlace;
import com.fenrevio.basementor.constants.enums.marketplace.EnumConstPesquisaProdutoMarketPlace;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaopedidos.ExceptionValidacaoPedidos;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model.TempIntegracaoPedidos;

import java.util.Date;

/**
 * All four methods take tokenAutenticacao as an argument, and the interface has no setter for it,
 * so callers must pass the token on every call.
 */
public interface ServiceTASKIntegradorPedidosMarketPlaceRE {

    /**
     * Batch variant that narrows by codigoLoja. It returns the same holder type that
     * confirmarPedidos accepts, and its checked exception set matches the single-order variant.
     */
    TempIntegracaoPedidos integrarPedidosPendentes(
            String cnpjEmpresa, String urlBuscaPedidos,
            String urlStatusPedidos, String tokenAutenticacao,
            String codigoLoja,
            EnumConstPesquisaProdutoMarketPlace tipoPesquisaProduto,
            EnumConstPesquisaPrecoMarketPlace tipoPesquisaPreco
    ) throws ExceptionIO, ExceptionWebService,
            ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos,
            ExceptionImpostoIcms, ExceptionTitulo;

    /**
     * Single-order variant keyed by nrPedido. It has the same parameters as the batch variant
     * except codigoLoja, and the same checked exceptions.
     */
    TempIntegracaoPedidos integrarPedidoEspecifico(
            String cnpjEmpresa, String urlBuscaPedidos,
            String urlStatusPedidos, String tokenAutenticacao,
            String nrPedido, EnumConstPesquisaProdutoMarketPlace tipoPesquisaProduto,
            EnumConstPesquisaPrecoMarketPlace tipoPesquisaPreco
    ) throws ExceptionIO, ExceptionWebService,
            ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos,
            ExceptionImpostoIcms, ExceptionTitulo;

    /**
     * Accepts the holder type returned by either integrar method. No checked exceptions are
     * declared, so a failed confirmation cannot reach the caller as one.
     */
    void confirmarPedidos(TempIntegracaoPedidos pedidos, String urlConfirmarPedidos, String tokenAutenticacao);

    /**
     * Shares the fetch methods' checked exception set. idSaidaNotas is a String, and nothing here
     * fixes the order of dataInicial and dataFinal or what happens when either is null.
     */
    void atualizarPedidosSaidaNotas(String cnpjEmpresa, String codigoLoja,
            String urlAtualizarStatusPedido, String tokenAutenticacao, String idSaidaNotas, Date dataInicial, Date dataFinal
    ) throws ExceptionIO, ExceptionWebService,
            ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos,
            ExceptionImpostoIcms, ExceptionTitulo;

}
