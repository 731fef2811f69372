/*
 * Declares one task taking a ServidorEmail, a ModeloEmail and pEmpresas as a single string,
 * reporting through the TaskProcessResult named processLogger.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKPortalCotacaoCompras {

    void avaliarETratarCotacoes(
            ServidorEmail pServidorEmail, ModeloEmail pModeloEmail, String pEmpresas,
            TaskProcessResult processLogger
    );

}
