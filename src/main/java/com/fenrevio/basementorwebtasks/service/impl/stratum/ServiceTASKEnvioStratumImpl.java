/*
 * Exposes the Stratum send as a transactional Spring service. envioStratum binds a
 * UtilSegurancaInteligenteStratum to the caller's TaskProcessResult and forwards the auth token
 * and client id. ExceptionJDom, ExceptionWebService and ExceptionIO propagate unchanged.
 */
package com.fenrevio.basementorwebtasks.service.impl.stratum;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKEnvioStratum;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKEnvioStratumImpl extends ServiceGenericImpl implements ServiceTASKEnvioStratum {

    @Override
    public void envioStratum(TaskProcessResult result, String authToken, String clientId) throws ExceptionJDom, ExceptionWebService, ExceptionIO {
        // A fresh utility is built on each call, so results from one run never mix with another.
        new UtilSegurancaInteligenteStratum(result).envioSegurancaInteligenteStratum(authToken, clientId);
    }

}
