/*
 * Spring-managed, transactional entry point for the scheduled relationship email task; it hands
 * each call to a new AuxEmailAgendRelPessoa.
 */
package com.fenrevio.basementorwebtasks.service.impl.emailagendrelpessoa;

import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKEmailAgendRelPessoa;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKEmailAgendRelPessoaImpl extends ServiceGenericImpl implements ServiceTASKEmailAgendRelPessoa{

    @Override
    public void enviaEmailAgendRelPessoa(Long idServidorEmail, Long idModeloEmail, TaskProcessResult result) {
        // A new helper on every call keeps its company options cache from outliving one run.
        new AuxEmailAgendRelPessoa(result).enviaEmailAgendRelPessoa(idServidorEmail, idModeloEmail);
    }

    
    
}
