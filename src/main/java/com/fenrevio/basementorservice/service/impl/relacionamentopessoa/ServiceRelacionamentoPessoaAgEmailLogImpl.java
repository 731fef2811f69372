/*
 * Implements ServiceRelacionamentoPessoaAgEmailLog with only the generic persistence
 * ServiceGenericImpl supplies for RelacionamentoPessoaAgEmailLog.
 */
package com.fenrevio.basementorservice.service.impl.relacionamentopessoa;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRelacionamentoPessoaAgEmailLog;

import org.springframework.stereotype.Service;

@Service
public class ServiceRelacionamentoPessoaAgEmailLogImpl extends ServiceGenericImpl<RelacionamentoPessoaAgEmailLog>
        implements ServiceRelacionamentoPessoaAgEmailLog {
}
