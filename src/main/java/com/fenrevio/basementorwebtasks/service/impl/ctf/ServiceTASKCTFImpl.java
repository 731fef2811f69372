/*
 * Runs the CTF consumption task as a Spring transactional service. Each call builds a new
 * AuxGeraConsumoAtivoCtf and delegates the whole generation to it, so the work runs inside the
 * transaction opened for this bean, and every listed exception reaches the caller unchanged.
 */
package com.fenrevio.basementorwebtasks.service.impl.ctf;

import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKCTF;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKCTFImpl extends ServiceGenericImpl implements ServiceTASKCTF {

    @Override
    public void consumoCTF() throws ExceptionJDom, ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService {
        // A new helper is created per call, so no helper instance is shared between runs.
        new AuxGeraConsumoAtivoCtf().gerarFornecedorConsumoAtivoCtf();
    }
}
