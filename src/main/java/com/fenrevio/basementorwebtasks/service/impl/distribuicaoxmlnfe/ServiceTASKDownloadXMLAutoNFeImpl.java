/*
 * Runs the automatic download of pending NF-e XML files for each company named in a service
 * configuration. The string entry point splits a list of configuration ids and checks that each
 * configuration carries the automatic-download key. The overload that takes a ConfigServicos skips
 * that key check and returns a fresh result. Both routes reach the same worker. The worker reads
 * the certificate id, the company ids and a delay (default 1), then delegates the query and
 * download for each company to CompConsultaNFeDownloadXMLDoc.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDownloadXMLAutoNFe;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.components.nfe.consultanfedoc.CompConsultaNFeDownloadXMLDoc;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKDownloadXMLAutoNFeImpl {

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicos;
    @Autowired
    CompEmpresa compEmpresa;
    @Autowired
    HelperConfigServicos helperConfigServicos = new HelperConfigServicos();
    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfigCertificado;
    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;
    @Autowired
    CompConsultaNFeDownloadXMLDoc compConsultaNFeDoc;

    /**
     * Used as the delay when the configuration value contains no usable digits after filtering.
     */
    private final Integer DEFAULT_DELAY_APOS_CONFIRMACAO_HORAS = 1;

    /**
     * Unlike the confirmation task, the split ids are passed to the lookup without digit
     * filtering. An unknown id adds an error and processing moves on to the next id.
     */
    public void downloadAutomaticoNFe(String idConfigTerc, TaskProcessResult result) throws Exception {
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            result.addError("E.TSK.0025.001", new Object[]{idConfigTerc});
            return;
        }
        String[] ids = ToolString.splitString(idConfigTerc);
        for (String idStr : ids) {
            downloadXMLInternal(idStr, result);
        }
    }

    /**
     * Lets a caller that already holds the configuration run the download directly. The
     * service-key check is not applied on this path, and errors come back in the returned result
     * rather than a caller-supplied one.
     */
    public TaskProcessResult downloadAutomaticoNFe(ConfigServicos config) {
        TaskProcessResult result = new TaskProcessResult();
        downloadXMLInternal(config, result);
        return result;
    }

    private void downloadXMLInternal(String idStr, TaskProcessResult result) {
        ConfigServicos config = serviceConfigServicos.get(idStr);
        if (config == null) {
            result.addError("E.TSK.0025.001", new Object[]{idStr});
            return;
        }
        // A configuration for a different service is logged to standard output and reported with
        // the expected and found keys, then skipped.
        if (!ToolMethods.isEquals(EnumConstConfigServicos.get(config.getChave()), EnumConstConfigServicos.DOWNLOAD_AUTOMATICO_NFE)) {
            System.out.println("ConfigServicos nao encontrada " + idStr);
            result.addError("E.TSK.0023.006", new Object[]{EnumConstConfigServicos.DOWNLOAD_AUTOMATICO_NFE.getChave(), config.getChave()});
            return;
        }
        downloadXMLInternal(config, result);
    }

    /**
     * Stops with an error when the certificate configuration is missing, before any company is
     * resolved.
     */
    private void downloadXMLInternal(ConfigServicos config, TaskProcessResult result) {
        String idCert = helperConfigServicos.build(config).getValue(ConstantsDownloadXMLAutoNFe.ID_CONFIGURACAO_CERTIFICADO.getChave());
        String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsDownloadXMLAutoNFe.ID_EMPRESA.getChave());
        String delayAposConfirmacaoStr = helperConfigServicos.build(config).getValue(ConstantsDownloadXMLAutoNFe.DELAY_APOS_CIENCIA_OU_CONFIRMACAO.getChave());

        idCert = ToolString.onlyNumbers(idCert);
        delayAposConfirmacaoStr = ToolString.onlyNumbers(delayAposConfirmacaoStr);

        ConfiguracaoCertificado configCert = serviceConfigCertificado.get(idCert);
        if (configCert == null) {
            result.addError("E.TSK.0025.002", new Object[]{idCert});
            return;
        }
        Integer delayAposCiencia = DEFAULT_DELAY_APOS_CONFIRMACAO_HORAS;
        // For example, a stored value of 6 gives a delay of 6, while an empty value keeps the
        // default of 1.
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(delayAposConfirmacaoStr))) {
            delayAposCiencia = Integer.valueOf(ToolString.onlyNumbers(delayAposConfirmacaoStr));
        }

        // Each resolved company is processed in turn with the same certificate, result and delay,
        // and the download component does all querying and saving.
        List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
        for (Empresa empresa : empresas) {
            compConsultaNFeDoc.consultaERealizaDownloadXMLPendentes(configCert, empresa, result, delayAposCiencia);
        }
    }
}
