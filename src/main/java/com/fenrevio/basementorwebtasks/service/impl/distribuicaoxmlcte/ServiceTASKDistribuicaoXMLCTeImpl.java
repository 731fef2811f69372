/*
 * Starts CTe document distribution for a third-party configuration id. A blank id records error
 * E.TSK.0026.001 on the task result and queries nothing; otherwise the id and the same result
 * object go to the injected distribution component.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlcte;

import com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc.CompDistribuicaoCTeDoc;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKDistribuicaoXMLCTeImpl {

    @Autowired
    CompDistribuicaoCTeDoc compConsulta;

    public void distribuicaoCTe(String idConfigTerc, TaskProcessResult result) throws Exception {
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            result.addError("E.TSK.0026.001");
            return;
        }
        compConsulta.consultaCTes(idConfigTerc, result);
    }
}
