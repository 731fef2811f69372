package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKAverbaMdfe {

    /**
     * Same contract as averbaCTe, but without seriesAverbacao. The outcome is written into
     * taskResult.
     */
    void averbaMdfe(TaskProcessResult taskResult, Long idInicial, String usuario, String senha, String codAtm) throws ExceptionJDom, ExceptionIO;
}
