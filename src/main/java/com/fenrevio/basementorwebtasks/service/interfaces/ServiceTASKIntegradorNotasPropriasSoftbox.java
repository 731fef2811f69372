/*
 * Declares a two-step exchange: integrarNotasProprias takes cnpjEmpresa and two URLs and returns a
 * TempIntegracaoNotasFiscais, and retornarNotasProprias accepts that same type back with the
 * update URL. The types allow the result of the first call to be handed to the second.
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
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoNotasFiscais;

public interface ServiceTASKIntegradorNotasPropriasSoftbox {

    /**
     * urlAtualizaNotas is taken here as well as in retornarNotasProprias. The checked list names
     * I/O, web service, JDom, hex decoding, object-not-found, Imposto, Titulo and ValidacaoPedidos
     * exception types.
     */
    TempIntegracaoNotasFiscais integrarNotasProprias(
            String cnpjEmpresa, String urlBuscaNotas,
            String urlAtualizaNotas
    ) throws ExceptionIO, ExceptionWebService,
            ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound,
            ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos,
            ExceptionImpostoIcms, ExceptionTitulo;

    /**
     * Unlike integrarNotasProprias, this declares no checked exceptions, so a failure while
     * returning notes cannot reach the caller as one.
     */
    void retornarNotasProprias(TempIntegracaoNotasFiscais notas, String urlAtualizaNotas);

}
