/*
 * Declares one task taking a TaskProcessResult plus login and senha strings; it returns nothing
 * and lets I/O and web service failures escape as checked exceptions.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKRastreamentoKrona {

    void envioKrona(
            TaskProcessResult taskProcessResult, String login,
            String senha
    ) throws ExceptionIO, ExceptionWebService;

}
