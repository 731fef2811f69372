/*
 * Spring service reading synchronisation logs, keyed by the chave of a third-party service
 * setting.
 */
package com.fenrevio.basementorservice.service.impl.logsincronizacao;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogSincronizacaoImpl extends ServiceGenericImpl<LogSincronizacao> {

    /**
     * The latest synchronisation with that service, or null when there was none.
     */
    public LogSincronizacao getUltimoLog(EnumConstConfigServicosTerceiros servico) {
        // Newest dataSincronizacao first, with the higher identifier breaking ties between logs of
        // the same instant; the row limit makes uniqueResult return that first row.
        return getSession().createQuery("from LogSincronizacao l where l.chaveSincronizacao = :chave "
                + "order by l.dataSincronizacao desc, l.identificador desc", LogSincronizacao.class)
                .setParameter("chave", servico.getChave()).setMaxResults(1).uniqueResult();
    }
}
