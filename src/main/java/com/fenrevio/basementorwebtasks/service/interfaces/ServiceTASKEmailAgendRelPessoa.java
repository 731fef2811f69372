/*
 * Declares one task that takes an email server id, a template id and a TaskProcessResult, and
 * returns nothing.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKEmailAgendRelPessoa {

    void enviaEmailAgendRelPessoa(
            Long idServidorEmail,
            Long idModeloEmail,
            TaskProcessResult taskProcessResult
    );

}
