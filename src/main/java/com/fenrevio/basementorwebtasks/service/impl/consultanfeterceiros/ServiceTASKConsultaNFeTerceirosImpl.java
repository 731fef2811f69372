/*
 * Spring service bean implementing the ServiceTASKConsultaNFeTerceiros contract on top of the
 * shared ServiceGenericImpl base. Callers obtain it through that interface and run its one task
 * method.
 */
package com.fenrevio.basementorwebtasks.service.impl.consultanfeterceiros;

import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKConsultaNFeTerceiros;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level Transactional makes Spring run each public method declared here inside a managed
 * transaction.
 */
@Service
@Transactional
public class ServiceTASKConsultaNFeTerceirosImpl
        extends ServiceGenericImpl
        implements ServiceTASKConsultaNFeTerceiros {

    /**
     * Callers must catch or declare all five checked exception types listed here, since the
     * interface contract includes them.
     */
    @Override
    public void consultaNFeTerceiros() throws ExceptionJDom, ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
