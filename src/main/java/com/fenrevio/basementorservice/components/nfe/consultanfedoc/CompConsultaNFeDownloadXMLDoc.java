/*
 * Walks the company's pending documents, asks the NF-e distribution for each one by access key
 * through CompConsultaNFeEmitidasDoc, and stores the first document returned. Each key adds one OK
 * or one error detail to the task result, so a failed key does not stop the rest. Queries always
 * use the production environment of the certificate configuration.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.distribuicaodfe.CompDistribuicaoDFe;
import com.fenrevio.basementorservice.components.distribuicaodfe.CompDistribuicaoDFe.Lote;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The full XML of the NF-e that a company acknowledged or confirmed, asked of the tax authority's
 * distribution by access key.
 */
@Component
public class CompConsultaNFeDownloadXMLDoc {

    @Autowired
    HelperConfiguracaoCertificado helperConfigCertificado;
    @Autowired
    CompConsultaNFeEmitidasDoc compConsultaNFe;
    @Autowired
    ServiceConsultaNFeDestDocsDistImpl serviceConsultaDocs;

    /**
     * For the company's documents without full XML whose ciência or confirmação is older than the
     * delay (hours).
     */
    public void consultaERealizaDownloadXMLPendentes(ConfiguracaoCertificado configCert, Empresa empresa, TaskProcessResult result, Integer delayHoras) {
        ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(ConstAmbiente.PRODUCAO);
        // This is the cut-off instant: with delayHoras 24 it is now minus 86,400,000 ms, and the
        // long factor keeps the product from overflowing int.
        Date limite = new Date(System.currentTimeMillis() - delayHoras * 3600000L);
        for (ConsultaNFeDestDocsDist doc : serviceConsultaDocs.getDocsPendentesDownload(empresa, limite)) {
            try {
                Lote lote = compConsultaNFe.consultarChave(params, empresa, doc.getChave());
                // Success needs the located status, at least one document and armazenar accepting
                // it; armazenar returns false for any root other than resNFe or nfeProc, and that
                // case also ends in the error detail.
                if (CompDistribuicaoDFe.CSTAT_LOCALIZADO.equals(lote.cStat) && !lote.docs.isEmpty()
                        && compConsultaNFe.armazenar(empresa, lote.docs.get(0))) {
                    result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0025.001", doc.getChave());
                } else {
                    result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0025.003", doc.getChave(), lote.cStat, lote.motivo);
                }
            } catch (Exception ex) {
                // The exception is logged and reported with an empty status and its message, then
                // the loop moves on to the next document.
                TLogger.get(getClass()).error(ex);
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0025.003", doc.getChave(), "", ex.getMessage());
            }
        }
    }
}
