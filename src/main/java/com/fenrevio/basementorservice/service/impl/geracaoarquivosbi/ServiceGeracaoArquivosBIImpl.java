/*
 * Spring service implementing ServiceGeracaoArquivosBI that lists the BI file-generation schedules
 * due now.
 */
package com.fenrevio.basementorservice.service.impl.geracaoarquivosbi;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGeracaoArquivosBI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoArquivosBIImpl extends ServiceGenericImpl<GeracaoArquivosBI> implements ServiceGeracaoArquivosBI {

    @Override
    public List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes() {
        // A schedule is due when dataInicial is unset or not after now, and none of its
        // LogGeracaoArquivosBI has a dataProximoEnvio after now. One clock reading serves both
        // tests, so they agree.
        return getSession().createQuery("from GeracaoArquivosBI g where (g.dataInicial is null or g.dataInicial <= :agora) and not exists"
                + " (select l from LogGeracaoArquivosBI l where l.geracaoArquivosBI = g and l.dataProximoEnvio > :agora) order by g.identificador", GeracaoArquivosBI.class)
                .setParameter("agora", new Date()).list();
    }
}
