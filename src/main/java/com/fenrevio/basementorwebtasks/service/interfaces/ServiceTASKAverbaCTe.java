/*
 * Declares one void task operation whose outcome is written into the caller's TaskProcessResult
 * rather than returned.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKAverbaCTe {

    /**
     * The four credential and code values arrive as plain strings, and failures come back as
     * checked ExceptionJDom or ExceptionIO.
     */
    void averbaCTe(TaskProcessResult taskResult, Long idInicial, String usuario, String senha, String codAtm, String seriesAverbacao) throws ExceptionJDom, ExceptionIO;

}
