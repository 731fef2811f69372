/*
 * Declares two task operations that share the TempIntegracaoPedidos type. integrarPedidos takes a
 * CNPJ string and a URL and returns a TempIntegracaoPedidos. retornarPedidos accepts a value of
 * that type together with a second URL. The signatures allow the first call's result to be passed
 * to the second, but nothing here enforces that order.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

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
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoPedidos;

public interface ServiceTASKIntegradorPedidosSoftbox {

    /**
     * Ten checked exception types are declared, so every caller must catch or rethrow them; a
     * normal return means none of them was thrown.
     */
    TempIntegracaoPedidos integrarPedidos(String cnpjEmpresa, String urlBuscaPedidos) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos, ExceptionImpostoIcms, ExceptionTitulo;

    /**
     * It declares no checked exceptions and returns nothing, so any failure can reach the caller
     * only as an unchecked exception.
     */
    void retornarPedidos(TempIntegracaoPedidos tempPedidos, String urlAtualizarPedidos);

}
