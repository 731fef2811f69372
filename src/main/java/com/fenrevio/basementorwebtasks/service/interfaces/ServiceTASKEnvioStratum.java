package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKEnvioStratum {

    /**
     * Works between two directories given as strings. XML, web service and I/O failures reach the
     * caller as checked exceptions.
     */
    void envioStratum(
            TaskProcessResult taskProcessResult, String diretorioInicial,
            String diretorioFinal) throws ExceptionJDom, ExceptionWebService, ExceptionIO;

}
