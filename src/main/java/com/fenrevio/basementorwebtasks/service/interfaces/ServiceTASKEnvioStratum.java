package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKEnvioStratum {

    /**
     * Takes an auth token and a client id as strings. XML, web service and I/O failures reach the
     * caller as checked exceptions.
     */
    void envioStratum(
            TaskProcessResult taskProcessResult, String authToken,
            String clientId) throws ExceptionJDom, ExceptionWebService, ExceptionIO;

}
