/*
 * Turns a text of company ids into the Empresa objects found by ServiceEmpresaImpl, and reports
 * each miss in the caller's TaskProcessResult instead of failing.
 */
package com.fenrevio.basementorservice.components.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEmpresa {

    @Autowired
    ServiceEmpresaImpl serviceEmpresa;

    /**
     * The companies of a list of ids ("1;2"); an unknown id is reported in the result and skipped.
     */
    public List<Empresa> getEmpresas(String ids, TaskProcessResult result) {
        List<Empresa> empresas = new ArrayList<>();
        for (String id : ToolString.splitString(ids)) {
            Empresa e = serviceEmpresa.get(ToolString.onlyNumbers(id));
            // A missing company adds error E.ERP.2201.001 with the id as it was written, not just
            // its digits, and the loop goes on; the list keeps the input order of the companies
            // found.
            if (e == null) {
                result.addError("E.ERP.2201.001", id);
            } else {
                empresas.add(e);
            }
        }
        return empresas;
    }
}
