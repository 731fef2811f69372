/*
 * Spring service bean that passes each call on to a new AuxIntegrarNotaPropriaSoftbox helper and
 * returns whatever the helper returns. integrarNotasProprias takes a company CNPJ plus a fetch URL
 * and an update URL, and yields a TempIntegracaoNotasFiscais. retornarNotasProprias takes such a
 * result with the update URL, so the natural path feeds the first method's output into the second.
 * The class has no fields of its own, and each call gets its own helper instance.
 */
package com.fenrevio.basementorwebtasks.service.impl.notaspropriassoftbox;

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
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoNotasFiscais;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorNotasPropriasSoftbox;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKIntegradorNotasPropriasSoftboxImpl extends ServiceGenericImpl implements ServiceTASKIntegradorNotasPropriasSoftbox {

    /**
     * Each checked exception the helper declares must be listed here too, because the call below
     * passes them straight through to the caller.
     */
    @Override
    public TempIntegracaoNotasFiscais integrarNotasProprias(String cnpjEmpresa, String urlBuscaNotas, String urlAtualizaNotas) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString64, ExceptionObjNotFound, ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionValidacaoPedidos, ExceptionImpostoIcms, ExceptionTitulo {
        return new AuxIntegrarNotaPropriaSoftbox().integrarNotasProprias(cnpjEmpresa, urlBuscaNotas, urlAtualizaNotas);
    }

    /**
     * Declares no checked exceptions, so the helper method it calls cannot throw any checked ones
     * either; the result object goes to the helper exactly as received.
     */
    @Override
    public void retornarNotasProprias(TempIntegracaoNotasFiscais t, String urlAtualizaNotas) {
        new AuxIntegrarNotaPropriaSoftbox().retornarResultadoIntegracaoSoftbox(t, urlAtualizaNotas);
    }

}
