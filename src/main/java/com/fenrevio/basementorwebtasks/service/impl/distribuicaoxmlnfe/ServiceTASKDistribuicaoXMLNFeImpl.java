/*
 * Checks that a configuration-id list was given, adding an error and stopping if it is empty.
 * Otherwise it hands the whole list and the result to CompConsultaNFeEmitidasDoc.distribuicaoNFe
 * without splitting or validating the ids here.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe;

import com.fenrevio.basementorservice.components.nfe.consultanfedoc.CompConsultaNFeEmitidasDoc;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKDistribuicaoXMLNFeImpl {

    @Autowired
    CompConsultaNFeEmitidasDoc compConsultaNFeDoc;

    public void distribuicaoNFe(String idConfigTerc, TaskProcessResult result) throws Exception {
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            result.addError("E.TSK.0022.001", new Object[]{});
            return;
        }
        compConsultaNFeDoc.distribuicaoNFe(idConfigTerc, result);

    }

}
