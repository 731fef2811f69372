/*
 * Spring service whose transactional averbaCTe call builds a fresh UtilAverbaCTe around the
 * caller's TaskProcessResult and hands it the login values and series list, so every success and
 * error line from the run is written into that result.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbacte;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKAverbaCTeImpl extends ServiceGenericImpl implements ServiceTASKAverbaCTe {

    /**
     * seriesAverbacao is a semicolon-separated list handled one series after another; null or
     * empty runs one pass with no series filter.
     */
    @Override
    public void averbaCTe(TaskProcessResult result, Long idInicial, String usuario, String senha, String codAtm, String seriesAverbacao) throws ExceptionJDom, ExceptionIO {
        new UtilAverbaCTe(result).averbarCte(seriesAverbacao, idInicial, usuario, senha, codAtm);
    }

}
