/*
 * Spring service bean for marketplace order integration, where each of its four methods builds a
 * fresh AuxPedidosMarketPlaceRE and forwards its arguments unchanged. Two methods pull orders,
 * either all pending orders for a store code or a single order number, and return a
 * TempIntegracaoPedidos. confirmarPedidos accepts such a result together with a confirmation URL
 * and token. atualizarPedidosSaidaNotas pushes status for a store over a date range. The product
 * and price search enums go through untouched to steer the helper, and the bean keeps no fields
 * between calls.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere;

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
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.impl.pedidosmarketplacere.model.TempIntegracaoPedidos;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class shares its simple name with the interface it implements, so the implements clause must
 * spell out the interface's full package; importing it would clash with this class's own name.
 */
@Service
@Transactional
public class ServiceTASKIntegradorPedidosMarketPlaceRE extends ServiceGenericImpl implements com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorPedidosMarketPlaceRE {

    /**
     * Under Spring's default rule the transaction rolls back on unchecked exceptions and commits
     * on checked ones, so if the listed types are checked, throwing one keeps earlier database
     * work.
     */
    @Override
    public TempIntegracaoPedidos integrarPedidosPendentes(String cnpjEmpresa, String urlBuscaPedidos, String urlStatusPedidos, String tokenAutenticacao, String codigoLoja, EnumConstPesquisaProdutoMarketPlace tipoPesquisaProduto, EnumConstPesquisaPrecoMarketPlace tipoPesquisaPreco) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound, ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos, ExceptionImpostoIcms, ExceptionTitulo {
        // A new helper per call means no helper instance is shared between calls to this singleton
        // bean.
        return new AuxPedidosMarketPlaceRE().sincronizarPedidosPendentes(cnpjEmpresa, urlBuscaPedidos, urlStatusPedidos, tokenAutenticacao, codigoLoja, tipoPesquisaProduto, tipoPesquisaPreco);
    }

    /**
     * Differs from integrarPedidosPendentes only in taking an order number nrPedido in place of a
     * store code and calling the helper's single-order path.
     */
    @Override
    public TempIntegracaoPedidos integrarPedidoEspecifico(String cnpjEmpresa, String urlBuscaPedidos, String urlStatusPedidos, String tokenAutenticacao, String nrPedido, EnumConstPesquisaProdutoMarketPlace tipoPesquisaProduto, EnumConstPesquisaPrecoMarketPlace tipoPesquisaPreco) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound, ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos, ExceptionImpostoIcms, ExceptionTitulo {
        return new AuxPedidosMarketPlaceRE().sincronizarPedidoPontual(cnpjEmpresa, urlBuscaPedidos, urlStatusPedidos, tokenAutenticacao, nrPedido, tipoPesquisaProduto, tipoPesquisaPreco);
    }

    /**
     * Declares no checked exceptions, so the helper's confirmation method throws none that callers
     * must handle.
     */
    @Override
    public void confirmarPedidos(TempIntegracaoPedidos t, String urlConfirmarPedidos, String tokenAutenticacao) {
        new AuxPedidosMarketPlaceRE().confirmarResultadoIntegracao(t, urlConfirmarPedidos, tokenAutenticacao);
    }

    /**
     * The two dates and idSaidaNotas are forwarded exactly as given, in the order dataInicial then
     * dataFinal.
     */
    @Override
    public void atualizarPedidosSaidaNotas(String cnpjEmpresa, String codigoLoja, String urlAtualizarStatusPedido, String tokenAutenticacao, String idSaidaNotas, Date dataInicial, Date dataFinal) {
        new AuxPedidosMarketPlaceRE().atualizarPedidosSaidaNotas(cnpjEmpresa, codigoLoja, urlAtualizarStatusPedido, tokenAutenticacao, idSaidaNotas, dataInicial, dataFinal);
    }

}
