package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKAverbaMdfe {

    /**
     * Same contract as averbaCTe, but with no url parameter. The outcome is written into
     * taskResult.
     */
    void averbaMdfe(TaskProcessResult taskResult, Long idEmpresa, String nomeSeguradora, String apolice, String averbacao) throws ExceptionJDom, ExceptionIO;
}
