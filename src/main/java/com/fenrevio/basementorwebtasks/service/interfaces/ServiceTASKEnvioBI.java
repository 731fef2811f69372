/*
 * Declares one void task operation that reports into the given TaskProcessResult and may throw
 * ExceptionBuildBI.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKEnvioBI {

    /**
     * The final modifier on an interface parameter does not bind implementations.
     */
    void consultarEnviarBIs(final TaskProcessResult result) throws ExceptionBuildBI;

}
