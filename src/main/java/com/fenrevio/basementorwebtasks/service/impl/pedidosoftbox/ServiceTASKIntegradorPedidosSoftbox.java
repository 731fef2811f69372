/*
 * Spring service that hands order integration to a new AuxPedidoSoftbox helper on each call and
 * keeps no state of its own. integrarPedidos fetches and synchronizes orders for a company's CNPJ
 * from a lookup URL and returns the result as a TempIntegracaoPedidos. retornarPedidos takes such
 * a result and sends it to an update URL.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosoftbox;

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
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoPedidos;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKIntegradorPedidosSoftbox extends ServiceGenericImpl implements com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorPedidosSoftbox {

    @Override
    public TempIntegracaoPedidos integrarPedidos(String cnpjEmpresa, String urlBuscaPedidos) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound, ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos, ExceptionImpostoIcms, ExceptionTitulo {
        // A new helper is created per call, so nothing carries between calls. Every declared
        // exception comes from the helper and passes to the caller unchanged.
        return new AuxPedidoSoftbox().sincronizarPedidos(cnpjEmpresa, urlBuscaPedidos);
    }

    @Override
    public void retornarPedidos(TempIntegracaoPedidos tempIntegracaoPedidos, String urlAtualizarPedidos) {
        // The method returns void, so the caller gets no result from this return step.
        new AuxPedidoSoftbox().retornarResultadoIntegracaoSoftbox(tempIntegracaoPedidos, urlAtualizarPedidos);
    }
}
