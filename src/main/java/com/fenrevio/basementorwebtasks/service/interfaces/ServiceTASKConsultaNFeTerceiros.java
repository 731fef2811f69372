/*
 * Has the same shape as ServiceTASKCTF: one void method with no arguments that declares the same
 * five checked exceptions, so its inputs and outcomes come from outside the call signature.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

public interface ServiceTASKConsultaNFeTerceiros {

    /**
     * With no return value, a caller learns of a failure only through an exception.
     */
    void consultaNFeTerceiros() throws ExceptionJDom, ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService;
}
