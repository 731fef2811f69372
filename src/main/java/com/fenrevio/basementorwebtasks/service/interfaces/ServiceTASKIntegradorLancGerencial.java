/*
 * Declares one task keyed by an ipAdress string and cnpjEmpresa; it returns nothing and lets I/O,
 * web service, JDom and hex-decoding failures escape as checked exceptions.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

public interface ServiceTASKIntegradorLancGerencial {

    void integrarLancGerencial(
            String ipAdress, String cnpjEmpresa
    ) throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString;

}
