/*
 * Automatically sends the "ciencia da emissao" manifest event for received NFe documents, driven
 * by service configurations. The entry method splits a list of configuration ids and, for each
 * one, checks the configuration and reads the certificate id, company ids and ciencia mode from
 * it. It then pages through each company's documents from the last ten days. For each document it
 * reuses an already valid ciencia event or builds a new one, sends it with production certificate
 * parameters, and saves and flushes both document and event. Outcomes are recorded as details or
 * errors on the shared TaskProcessResult.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsCienciaAutoNFe;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.components.evtmanifestodest.CompEvtManifestoDest;
import com.fenrevio.basementorservice.components.nfe.consultanfedoc.CompStatusConsNFeDoc;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.helpers.impl.evtnfemanifestodest.HelperEvtNFeManifestoDest;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.evtnfemanifestodest.ServiceEvtNFeManifestoDestImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe.ServiceTipoEventoManifestoNFeImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKCienciaAutoNFeImpl {

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicos;

    /**
     * Spring field injection replaces this initial instance once the bean is built, so the inline
     * value only matters when the class is constructed outside Spring.
     */
    @Autowired
    HelperConfigServicos helperConfigServicos = new HelperConfigServicos();

    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfigCertificado;

    @Autowired
    ServiceTipoEventoManifestoNFeImpl serviceTipoEventoManifesto;

    @Autowired
    ServiceEvtNFeManifestoDestImpl serviceEvtNFeManifestoDestImpl;

    @Autowired
    HelperConfiguracaoCertificado helperConfigCertificado;

    @Autowired
    ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl;

    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;

    @Autowired
    CompEmpresa compEmpresa;

    @Autowired
    HelperEvtNFeManifestoDest helperEvtNFeManifestoDest;

    @Autowired
    CompEvtManifestoDest compEvtManifestoDest;

    @Autowired
    ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;

    @Autowired
    CompStatusConsNFeDoc compStatusConsDoc;

    /**
     * Serves as the row limit of each document query and as the step added to the page value,
     * which therefore runs 0, 50, 100 and so on.
     */
    private final Integer MAX_REG_PER_TIME = 50;

    /**
     * A blank idConfigTerc records E.TSK.0023.001 and stops. Otherwise each id is reduced to
     * digits and handled on its own; a configuration that fails a check adds its error and
     * returns, and the remaining ids still run.
     */
    public void cienciaAutomaticaNFe(String idConfigTerc, TaskProcessResult result) throws Exception {
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            System.out.println("ConfigServicos nao encontrada " + idConfigTerc);
            result.addError("E.TSK.0023.001");
            return;
        }

        String[] ids = ToolString.splitString(idConfigTerc);
        for (String idStr : ids) {
            idStr = ToolString.onlyNumbers(idStr);
            cienciaAutomaticaNFeEmp(idStr, result);
        }
    }

    private void cienciaAutomaticaNFeEmp(String idStr, TaskProcessResult result) {
        ConfigServicos config = serviceConfigServicos.get(idStr);
        if (config == null) {
            System.out.println("ConfigServicos nao encontrada " + idStr);
            result.addError("E.TSK.0023.001");
            return;
        }
        // The configuration must carry the CIENCIA_AUTOMATICA_NFE key; otherwise E.TSK.0023.006 is
        // recorded with the expected and the actual key.
        if (!ToolMethods.isEquals(EnumConstConfigServicos.get(config.getChave()), EnumConstConfigServicos.CIENCIA_AUTOMATICA_NFE)) {
            System.out.println("ConfigServicos nao encontrada " + idStr);
            result.addError("E.TSK.0023.006", EnumConstConfigServicos.CIENCIA_AUTOMATICA_NFE.getChave(), config.getChave());
            return;
        }
        // Each value is read through a helper built on the same configuration. The certificate id
        // and ciencia mode are then reduced to digits, while the company ids go to getEmpresas
        // exactly as stored.
        String idCert = helperConfigServicos.build(config).getValue(ConstantsCienciaAutoNFe.ID_CONFIGURACAO_CERTIFICADO.getChave());
        String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsCienciaAutoNFe.ID_EMPRESA.getChave());
        String tipoCiencia = helperConfigServicos.build(config).getValue(ConstantsCienciaAutoNFe.TIPO_CIENCIA.getChave());

        idCert = ToolString.onlyNumbers(idCert);
        // The digit string is mapped by ConstantsTipoCiencia.get, where an unknown code falls back
        // to NAO_EFETUAR_CIENCIA_AUTO and records E.TSK.0023.003 for each company.
        tipoCiencia = ToolString.onlyNumbers(tipoCiencia);

        ConfiguracaoCertificado configCert = serviceConfigCertificado.get(idCert);
        if (configCert == null) {
            System.out.println("ConfiguracaoCertificado nao encontrada " + idCert);
            result.addError("E.TSK.0023.002");
            return;
        }
        // Every returned company is processed with the same certificate and ciencia mode.
        List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
        for (Empresa emp : empresas) {
            efetuarCiencia(configCert, emp, ConstantsTipoCiencia.get(tipoCiencia), result);
        }
    }

    /**
     * Queries pages of documents dated from dataIn, which is set ten days before now, and sends a
     * ciencia for each page until a query returns an empty page. For example, pages of 50, 50, 20
     * and 0 documents mean four queries at page 0, 50, 100 and 150; a short page does not end the
     * loop, only an empty one does.
     */
    private void efetuarCiencia(ConfiguracaoCertificado configCert, Empresa empresa, ConstantsTipoCiencia tipoCiencia, TaskProcessResult result) {
        List<ConsultaNFeDestDocsDist> docs;
        int count = 0;
        int page = 0;
        Date dataIn = ToolDate.previousDays(new Date(), 10);
        // Fetches the documents page by page until a page comes back empty
        do {
            // The mode is checked on every pass. NAO_EFETUAR_CIENCIA_AUTO returns before any
            // query, so it never sends anything.
            switch (tipoCiencia) {
                case NAO_EFETUAR_CIENCIA_AUTO:
                    result.addError("E.TSK.0023.003", tipoCiencia.descricao);
                    return;
                case EFETUAR_CIENCIA_TODOS_DOCS:
                    docs = serviceConsultaNFeDestDocImpl.getAllDocsEfetuarCiencia(dataIn, empresa, page, MAX_REG_PER_TIME);
                    break;
                case EFETUAR_CIENCIA_FORN_CADASTRADOS:
                    docs = serviceConsultaNFeDestDocImpl.getDocsCienciaFornCadastrados(dataIn, empresa, page, MAX_REG_PER_TIME);
                    break;
                case EFETUAR_CIENCIA_FORN_OCS_ABERTAS:
                    docs = serviceConsultaNFeDestDocImpl.getDocsCienciaOCAbertas(dataIn, empresa, page, MAX_REG_PER_TIME);
                    break;
                // With all four constants handled above, this branch is reached by none of them;
                // it records E.TSK.0023.004.
                default:
                    result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0023.004", tipoCiencia.descricao);
                    return;
            }
            efetuarCienciaDocs(docs, configCert, empresa, result);
            // The size is taken after the page has been processed, so every fetched page is sent
            // before the loop decides whether to continue.
            count = docs.size();
            page += MAX_REG_PER_TIME;
        } while (count > 0);
    }

    /**
     * Loads the ciencia event type and the certificate parameters once per page, then sends one
     * event per document and pauses one second after each successful send. An exception during a
     * send stops the rest of this page, but efetuarCiencia still requests the next page, because
     * it counts the full fetched size.
     */
    private void efetuarCienciaDocs(List<ConsultaNFeDestDocsDist> docs, ConfiguracaoCertificado configCert, Empresa empresa, TaskProcessResult result) {
        TipoEventoManifestoNFe tipoEvento = serviceTipoEventoManifesto.get(NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO);
        // The parameters are always built for the production environment.
        ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(ConstAmbiente.PRODUCAO);
        EvtNFeManifestoDest ret;
        for (ConsultaNFeDestDocsDist doc : docs) {
            // An already valid ciencia event on the document is reused and passed to the send
            // step. Otherwise a new event is built from the document, company and type, and is
            // linked back to the document.
            ret = getEventoManAutorizado(doc);
            if (ret == null) {
                ret = helperEvtNFeManifestoDest.getNovoEvento(doc, empresa, tipoEvento);
                ret.setConsultaNFeDestDocDist(doc);
            }
            if (!verificaEEnvia(doc, ret, params, empresa, result)) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(ServiceTASKCienciaAutoNFeImpl.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Sets the document's query status from the event's status and reason, then saves and flushes
     * the document and then the event.
     */
    private void atualizaConsultaStatDoc(ConsultaNFeDestDocsDist consulta, EvtNFeManifestoDest ev) {
        compStatusConsDoc.definirStatusConsultaDoc(consulta, ev.getStatus(), ev.getMotivo());
        serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(consulta);
        serviceEvtNFeManifestoDestImpl.saveOrUpdateFlush(ev);
    }

    /**
     * Returns the first event whose type code is CIENCIA_DA_EMISSAO and whose status
     * NFeConstStatusEventoNFe counts as valid, or null. Events without a type are skipped rather
     * than dereferenced.
     */
    private EvtNFeManifestoDest getEventoManAutorizado(ConsultaNFeDestDocsDist doc) {
        Optional<EvtNFeManifestoDest> found = doc.getEvtNFeManifestoDest().stream().filter((i) -> {
            return i.getTipoEvento() != null && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO.getCodigo()) && NFeConstStatusEventoNFe.isEventoValido(i.getStatus());
        }).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * A non-final status after sending records E.TSK.0023.005 but still returns true, so the page
     * continues; only an exception returns false. The finally block saves the document and the
     * event in every case. After an exception ev is still the unsent event, because the
     * reassignment from the send never happened.
     */
    private boolean verificaEEnvia(ConsultaNFeDestDocsDist consulta, EvtNFeManifestoDest ev, ParamsCertificado params, Empresa empresa, TaskProcessResult result) {
        try {
            // The event returned by the send replaces ev and is linked to the document again
            // before its status is checked.
            ev = compEvtManifestoDest.manifestarNFeEnviarEvento(ev, params);
            ev.setConsultaNFeDestDocDist(consulta);
            if (!NFeConstStatusEventoNFe.isStatusFinal(ev.getStatus())) {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0023.005", ev.getChave(), ev.getMotivo());
            } else {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0023.001", ev.getEmpresa(), ev.getChave());
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0023.005", ev.getChave(), ex.getMessage());
            return false;
        } finally {
            atualizaConsultaStatDoc(consulta, ev);
        }
        return true;
    }

    /**
     * Ciencia modes keyed by the digit string stored in the configuration; descricao is the text
     * placed into the error messages above.
     */
    public static enum ConstantsTipoCiencia {
        NAO_EFETUAR_CIENCIA_AUTO("0", "Nao efetuar Ciencia Automaticamente"),
        EFETUAR_CIENCIA_TODOS_DOCS("1", "Efetuar Ciencia de Todos os Documentos"),
        EFETUAR_CIENCIA_FORN_CADASTRADOS("2", "Efetuar Ciencia, desde que fornecedor esteja cadastrado"),
        EFETUAR_CIENCIA_FORN_OCS_ABERTAS("3", "Efetuar Ciencia somente Fornecedores com Ordens em Aberto");

        private final String chave;
        private final String descricao;

        ConstantsTipoCiencia(String chave, String descricao) {
            this.chave = chave;
            this.descricao = descricao;
        }

        /**
         * Compares String.valueOf of the value with each key, ignoring case, so "2" gives
         * EFETUAR_CIENCIA_FORN_CADASTRADOS. A null value becomes "null" and, like any other
         * unmatched value, yields NAO_EFETUAR_CIENCIA_AUTO.
         */
        public static ConstantsTipoCiencia get(Object value) {
            for (ConstantsTipoCiencia tipo : values()) {
                if (String.valueOf(value).equalsIgnoreCase(String.valueOf(tipo.chave))) {
                    return tipo;
                }
            }
            return NAO_EFETUAR_CIENCIA_AUTO;
        }
    }

}
