/*
 * Spring transactional implementation of ServiceTASKIntegradorLancGerencial that hands the
 * integration to a new UtilIntegradorLancGerencialSinc on each call, so no helper instance is
 * reused between calls.
 */
package com.fenrevio.basementorwebtasks.service.impl.integradorlancgerencial;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKIntegradorLancGerencial;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKIntegradorLancGerencialImpl extends ServiceGenericImpl implements ServiceTASKIntegradorLancGerencial {

    /**
     * ipAdress and cnpjEmpresa are forwarded unchanged; nothing is caught here, so any of the
     * declared IO, web service, JDOM or hex-decoding exceptions raised by the helper reach the
     * caller.
     */
    @Override
    public void integrarLancGerencial(String ipAdress, String cnpjEmpresa) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString {
        new UtilIntegradorLancGerencialSinc().integrar(ipAdress, cnpjEmpresa);

    }


}
