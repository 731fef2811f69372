/*
 * Spring service implementing ServiceEnvioEmailBI that lists the BI e-mail schedules due now.
 */
package com.fenrevio.basementorservice.service.impl.enviobi;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEnvioEmailBI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceEnvioEmailBIImpl extends ServiceGenericImpl<EnvioEmailBI> implements ServiceEnvioEmailBI {

    @Override
    public List<EnvioEmailBI> getEnviosEmailBIPendentes() {
        // A schedule is due when its dataInicial is unset or not after now, and no LogEnvioEmailBI
        // of it has a dataProximoEnvio later than now. For example, a log whose next send is
        // tomorrow holds the schedule back until then.
        return getSession().createQuery("from EnvioEmailBI e where (e.dataInicial is null or e.dataInicial <= :agora) and not exists"
                + " (select l from LogEnvioEmailBI l where l.envioEmailBI = e and l.dataProximoEnvio > :agora) order by e.identificador", EnvioEmailBI.class)
                .setParameter("agora", new Date()).list();
    }
}
