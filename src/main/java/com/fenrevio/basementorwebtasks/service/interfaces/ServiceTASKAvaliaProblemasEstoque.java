/*
 * Declares one void task operation that takes a Date; its outcome goes into the supplied
 * TaskProcessResult instead of a return value.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;

import java.util.Date;

public interface ServiceTASKAvaliaProblemasEstoque {

    void avaliaProblemasEstoque(Date dataLimiteConsiderada, TaskProcessResult result);

}
