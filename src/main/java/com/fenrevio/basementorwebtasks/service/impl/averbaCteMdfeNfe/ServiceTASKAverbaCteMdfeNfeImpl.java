/*
 * Spring service bean for the averbaCteMdfeNfe task. Each call runs inside a transaction and hands
 * every argument, in the same order, to a new UtilAverbaCteMdfeNfe built around the caller's
 * TaskProcessResult.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbaCteMdfeNfe;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAverbaCteMdfeNfe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKAverbaCteMdfeNfeImpl extends ServiceGenericImpl implements ServiceTASKAverbaCteMdfeNfe {

    @Override
    public void averbaCteMdfeNfe(TaskProcessResult result, Short averbarCte, Short averbarMdfe, Short averbarNfe, String serieCte, Long idInicialCte, String serieMdfe, Long idInicialMdfe, String serieNfe, Long idInicialNfe, String usuario, String senha, String codAtm) {
        // A new helper is created for each call, so the bean keeps no state between task runs, and
        // all output goes to the result object the caller passed in.
        new UtilAverbaCteMdfeNfe(result).averbaCteMdfeNfe(averbarCte, averbarMdfe, averbarNfe,
                serieCte, idInicialCte, serieMdfe, idInicialMdfe, serieNfe, idInicialNfe, usuario, senha, codAtm);
    }
}
