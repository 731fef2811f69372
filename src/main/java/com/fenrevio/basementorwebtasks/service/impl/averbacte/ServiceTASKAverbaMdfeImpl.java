/*
 * Transactional service that forwards each averbaMdfe call to a new UtilAverbaMdfe bound to the
 * caller's TaskProcessResult, so the outcome of that run is written into the result object passed
 * in.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbacte;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaMdfe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKAverbaMdfeImpl extends ServiceGenericImpl implements ServiceTASKAverbaMdfe {

    /**
     * Unlike the CTe variant, no series filter is taken; idInicial and the login values are passed
     * straight through.
     */
    @Override
    public void averbaMdfe(TaskProcessResult result, Long idInicial, String usuario, String senha, String codAtm) throws ExceptionJDom, ExceptionIO {
        new UtilAverbaMdfe(result).averbarMdfe(idInicial, usuario, senha, codAtm);
    }

}
