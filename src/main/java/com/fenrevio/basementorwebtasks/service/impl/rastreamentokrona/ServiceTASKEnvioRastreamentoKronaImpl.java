/*
 * Exposes the Krona tracking send as a transactional Spring service. envioKrona binds a
 * UtilRastreamentoKrona to the caller's TaskProcessResult and passes the login and password on,
 * and ExceptionIO and ExceptionWebService propagate unchanged.
 */
package com.fenrevio.basementorwebtasks.service.impl.rastreamentokrona;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKRastreamentoKrona;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKEnvioRastreamentoKronaImpl extends ServiceGenericImpl implements ServiceTASKRastreamentoKrona {

    @Override
    public void envioKrona(TaskProcessResult result, String login, String senha) throws ExceptionIO, ExceptionWebService {
        // A new utility is built on each call, so no state carries over between task runs.
        new UtilRastreamentoKrona(result).envioRastreamentoKrona(login, senha);
    }
}
