/*
 * Spring service that checks a third-party configuration id and then hands it, with the shared
 * result, to the NFSe distribution component, which does the actual query.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnsfse;

import com.fenrevio.basementorservice.components.nfse.CompConsultaNFSeEmitidasDoc;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKDistribuicaoXMLNFSeImpl {

    @Autowired
    CompConsultaNFSeEmitidasDoc compConsultaNFSeDoc;

    public void distribuicaoNFSe(String idConfigTerc, TaskProcessResult result) throws Exception {
        // When the id fails ToolMethods.isStrWithData, error E.TSK.0029.001 is recorded on the
        // result and the component is not called.
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            result.addError("E.TSK.0029.001");
            return;
        }

        compConsultaNFSeDoc.distribuicaoNFSe(idConfigTerc, result);
    }
}
