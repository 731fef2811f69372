/*
 * Automatically sends the recipient's operation-confirmation manifest event for third-party
 * invoices that are not yet confirmed. The public entry point splits a list of
 * service-configuration ids. Each configuration must carry the automatic-confirmation key and
 * supplies a certificate id, the companies, a delay in days, a released-only flag and a base date.
 * For each company, unconfirmed invoices are fetched in pages until a page comes back empty. Each
 * invoice with an access key is linked to a distribution-query record, paired with an existing or
 * new confirmation event, sent with production certificate parameters and saved. Every outcome is
 * recorded in the shared TaskProcessResult.
 */
package com.fenrevio.basementorwebtasks.service.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsConfirmacaoAutoNFe;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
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
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe.ServiceTipoEventoManifestoNFeImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.PersistenceException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTASKConfOperacaoAutoNFeImpl {

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicos;
    @Autowired
    HelperConfigServicos helperConfigServicos = new HelperConfigServicos();
    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfigCertificado;
    @Autowired
    ServiceTipoEventoManifestoNFeImpl serviceTipoEventoManifesto;
    @Autowired
    ServiceEvtNFeManifestoDestImpl serviceEvtNFeManifestoDestImpl;
    @Autowired
    CompEmpresa compEmpresa;
    @Autowired
    HelperConfiguracaoCertificado helperConfigCertificado;
    @Autowired
    ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl;
    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;
    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;
    @Autowired
    CompEvtManifestoDest compEvtManifestoDest;
    @Autowired
    CompStatusConsNFeDoc compStatusConsDoc;
    @Autowired
    HelperEvtNFeManifestoDest helperEvtNFeManifestoDest;

    /**
     * Page size for each invoice query, and also the amount the page argument grows by after each
     * pass, so requests go 0, 3, 6 and so on.
     */
    private final Integer MAX_REGS_PER_TIME = 3;

    /**
     * An empty or blank id list adds one error and stops. Otherwise each id is handled in turn,
     * and a failing id only adds its own error, so the remaining ids are still processed.
     */
    public void confirmacaoAutomaticaNFe(String idConfigTerc, TaskProcessResult result) throws Exception {
        if (!ToolMethods.isStrWithData(idConfigTerc)) {
            result.addError("E.TSK.0024.001", new Object[]{idConfigTerc});
            return;
        }
        String[] ids = ToolString.splitString(idConfigTerc);
        for (String idStr : ids) {
            // Each piece is passed through ToolString.onlyNumbers before the lookup; the download
            // task does not do this step.
            idStr = ToolString.onlyNumbers(idStr);
            confirmacaoAutomaticaNFeInternal(idStr, result);
        }
    }

    private void confirmacaoAutomaticaNFeInternal(String idStr, TaskProcessResult result) {
        ConfigServicos config = serviceConfigServicos.get(idStr);
        if (config == null) {
            result.addError("E.TSK.0024.001", new Object[]{idStr});
            return;
        }
        // A configuration that exists but belongs to another service is rejected, and the error
        // shows the expected key next to the key that was found.
        if (!ToolMethods.isEquals(EnumConstConfigServicos.get(config.getChave()), EnumConstConfigServicos.CONFIRMACAO_AUTOMATICA_NFE)) {
            result.addError("E.TSK.0023.006", new Object[]{EnumConstConfigServicos.CONFIRMACAO_AUTOMATICA_NFE.getChave(), config.getChave()});
            return;
        }

        // The helper is rebuilt from the same configuration for each of these five reads; each
        // read fetches one parameter by its key.
        String idCert = helperConfigServicos.build(config).getValue(ConstantsConfirmacaoAutoNFe.ID_CONFIGURACAO_CERTIFICADO.getChave());
        String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsConfirmacaoAutoNFe.ID_EMPRESA.getChave());
        String delayDiasLancamento = helperConfigServicos.build(config).getValue(ConstantsConfirmacaoAutoNFe.DELAY_DIAS_LANCAMENTO.getChave());
        String somenteNotasConf = helperConfigServicos.build(config).getValue(ConstantsConfirmacaoAutoNFe.SOMENTE_NOTAS_LIBERADAS.getChave());
        String dataBaseS = helperConfigServicos.build(config).getValue(ConstantsConfirmacaoAutoNFe.DATA_BASE.getChave());

        idCert = ToolString.onlyNumbers(idCert);
        delayDiasLancamento = ToolString.onlyNumbers(delayDiasLancamento);
        somenteNotasConf = ToolString.onlyNumbers(somenteNotasConf);

        ConfiguracaoCertificado configCert = serviceConfigCertificado.get(idCert);
        if (configCert == null) {
            result.addError("E.TSK.0024.002", new Object[]{idCert});
            return;
        }
        // The base date is required. A missing value stops this configuration before any company
        // is processed.
        if (!ToolMethods.isStrWithData(dataBaseS)) {
            result.addError("E.TSK.0024.005", new Object[]{dataBaseS});
            return;
        }
        Date dataBase = ToolDate.strToDate(dataBaseS);
        // The base date is clamped to at most 180 days before now. A configured date older than
        // that is replaced by now minus 180 days, while a more recent date is kept unchanged.
        if (dataBase.before(ToolDate.previousDays(new Date(), 180))) {
            dataBase = ToolDate.previousDays(new Date(), 180);
        }

        Integer delayDiasLanc = 0;
        // With no usable digits after filtering, the delay stays 0 and is passed to the invoice
        // queries as is.
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(delayDiasLancamento))) {
            delayDiasLanc = Integer.valueOf(ToolString.onlyNumbers(delayDiasLancamento));
        }

        // Defaults to NAO, so all unconfirmed invoices are queried unless the configuration holds
        // a value that ToolMethods.isAffirmative accepts.
        Short somenteNFConf = EnumConstantsMentorSimNao.NAO.value;
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(somenteNotasConf))) {
            somenteNFConf = Short.valueOf(ToolString.onlyNumbers(somenteNotasConf));
        }

        // Companies are resolved from the raw id text; problems with that text are reported
        // through the same result.
        List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
        for (Empresa empresa : empresas) {
            efetuarConfirmacao(configCert, dataBase, empresa, result, delayDiasLanc, somenteNFConf);
        }
    }

    /**
     * Keeps requesting pages until a query returns no invoices. A page whose batch is stopped
     * early by a send failure still counts its size, so the loop goes on to the next page.
     */
    private void efetuarConfirmacao(ConfiguracaoCertificado configCert, Date dataBase, Empresa empresa, TaskProcessResult result, Integer delayDiasLancamento,
            Short somenteNotasConf) {
        List<NotaFiscalTerceiros> docs;
        int count = 0;
        int page = 0;
        do {
            // The flag selects between two queries with the same arguments: one restricted to
            // released invoices and one without that restriction.
            if (ToolMethods.isAffirmative(somenteNotasConf)) {
                docs = serviceNotaTerceiros.getNotasSemConfirmarOperacaoLiberadas(empresa, dataBase, delayDiasLancamento, MAX_REGS_PER_TIME, page);
            } else {
                docs = serviceNotaTerceiros.getNotasSemConfirmarOperacao(empresa, dataBase, delayDiasLancamento, MAX_REGS_PER_TIME, page);
            }
            count = docs.size();
            efetuarConfirmacao(docs, configCert, empresa, result);
            page = page + MAX_REGS_PER_TIME;

        } while (count > 0);
    }

    /**
     * The event type and the certificate parameters are loaded once per batch and shared by every
     * invoice in it. The parameters are always built for the production environment.
     */
    private void efetuarConfirmacao(List<NotaFiscalTerceiros> docs, ConfiguracaoCertificado configCert, Empresa empresa, TaskProcessResult result) {
        TipoEventoManifestoNFe tipoEvento = serviceTipoEventoManifesto.get(NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO);
        ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(ConstAmbiente.PRODUCAO);
        for (NotaFiscalTerceiros nfTerceiros : docs) {
            // Invoices without an access key cannot be manifested and are skipped silently.
            if (!ToolMethods.isStrWithData(nfTerceiros.getChaveNFE())) {
                continue;
            }
            ConsultaNFeDestDocsDist consulta = getConsultaDoc(nfTerceiros, empresa);

            // Event choice for each invoice: first a confirmation event whose status counts as
            // valid; otherwise a confirmation event dated within the last two days, whatever its
            // status, which is sent again; only when neither exists is a new event built. This
            // keeps a second confirmation from being created while a recent one is still pending.
            EvtNFeManifestoDest ret = getEventoManAutorizado(consulta);
            if (ret == null) {
                ret = getEventoPrepEnvioRecente(consulta);
            }
            if (ret == null) {
                ret = helperEvtNFeManifestoDest.getNovoEvento(consulta, empresa, tipoEvento);
                ret.setConsultaNFeDestDocDist(consulta);
            }
            // A false return, which means an unexpected exception during the send, abandons the
            // rest of this batch. Persistence errors return true and processing continues.
            if (!verificaEEnvia(consulta, ret, params, empresa, result)) {
                break;
            }
            try {
                // Pauses one second after each send before the next invoice. If the sleep is
                // interrupted, the exception is logged and the loop goes on.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(ServiceTASKConfOperacaoAutoNFeImpl.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Copies the event's status and reason onto the query record, then flushes the query first and
     * the event second.
     */
    private void atualizaConsultaStatDoc(ConsultaNFeDestDocsDist consulta, EvtNFeManifestoDest ev) {
        compStatusConsDoc.definirStatusConsultaDoc(consulta, ev.getStatus(), ev.getMotivo());
        serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(consulta);
        serviceEvtNFeManifestoDestImpl.saveOrUpdateFlush(ev);
    }

    /**
     * Looks only at events whose type code equals the confirmation code and whose status
     * NFeConstStatusEventoNFe.isEventoValido accepts. Events with a null type are ignored, and the
     * first match in list order wins.
     */
    private EvtNFeManifestoDest getEventoManAutorizado(ConsultaNFeDestDocsDist doc) {
        Optional<EvtNFeManifestoDest> found = doc.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo())
                && NFeConstStatusEventoNFe.isEventoValido(i.getStatus())).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * Accepts a confirmation-coded event of any status when the day difference between now and its
     * event date is at most 2.
     */
    private EvtNFeManifestoDest getEventoPrepEnvioRecente(ConsultaNFeDestDocsDist doc) {
        Optional<EvtNFeManifestoDest> found = doc.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo())
                && ToolDate.difBetweenDatesInDays(new Date(), i.getDataEvento()) <= 2).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * The return value tells the caller whether to go on with the batch: true after a normal send
     * or a PersistenceException, false after any other exception. Whichever path is taken, the
     * finally block saves the query and the event. When the send itself throws, ev is still the
     * event as it was before the call.
     */
    private boolean verificaEEnvia(ConsultaNFeDestDocsDist consulta, EvtNFeManifestoDest ev, ParamsCertificado params, Empresa empresa, TaskProcessResult result) {
        try {
            try {
                ev = compEvtManifestoDest.manifestarNFeEnviarEvento(ev, params);
                ev.setConsultaNFeDestDocDist(consulta);
                // A returned event whose status is not final is reported as an error line with the
                // company, access key and reason; a final status is reported as OK.
                if (!NFeConstStatusEventoNFe.isStatusFinal(ev.getStatus())) {
                    result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0024.004", new Object[]{empresa, ev.getChave(), ev.getMotivo()});
                } else {
                    result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0024.001", new Object[]{ev.getEmpresa(), ev.getChave()});
                }
            } catch (PersistenceException e) {
                TLogger.get(getClass()).error(e);
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0024.004", new Object[]{ev.getChave(), e.getMessage()}) + ": " + empresa);
                return true;
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0024.004", new Object[]{ev.getChave(), ex.getMessage()}) + ": " + empresa);
                return false;
            }
        } finally {
            // o status da consulta e o evento sao gravados mesmo quando o envio falha
            try {
                atualizaConsultaStatDoc(consulta, ev);
            } catch (PersistenceException e) {
                TLogger.get(getClass()).error(e);
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0024.004", new Object[]{ev.getChave(), e.getMessage()}) + ": " + empresa);
            }
        }
        return true;
    }

    /**
     * Reuses the query already linked to the invoice unchanged. Otherwise it looks one up by
     * access key, or creates one marked as authorized when none exists. In both of those cases the
     * company, supplier unit, key and both CNPJs are filled in, the invoice and the query are
     * linked in both directions, the status is computed and the record is flushed.
     */
    private ConsultaNFeDestDocsDist getConsultaDoc(NotaFiscalTerceiros nfTerceiros, Empresa emp) {
        ConsultaNFeDestDocsDist consulta = nfTerceiros.getConsultaNFeDestDocDist();
        if (consulta != null) {
            return consulta;
        }
        consulta = serviceConsultaNFeDestDocImpl.getByChave(nfTerceiros.getChaveNFE());
        if (consulta == null) {
            consulta = new ConsultaNFeDestDocsDist();
            consulta.setStatusSefaz(EnumConstNFeStatus.AUTORIZADA.getValue().shortValue());
        }
        consulta.setEmpresa(emp);
        consulta.setUnidadeFatFornecedor(nfTerceiros.getUnidadeFatFornecedor());
        consulta.setChave(nfTerceiros.getChaveNFE());
        // Reads the issuer CNPJ through the supplier unit's person complement and the recipient
        // CNPJ through the company's person complement.
        consulta.setCnpjEmitente(nfTerceiros.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj());
        consulta.setCnpjDestinatarioTomador(emp.getPessoa().getComplemento().getCnpj());
        consulta.setNotaFiscalTerceiros(nfTerceiros);
        nfTerceiros.setConsultaNFeDestDocDist(consulta);
        consulta.setNotaFiscalTerceiros(nfTerceiros);
        compStatusConsDoc.definirStatusConsultaDoc(consulta);
        // The record returned by the save is the one handed back and linked to events, not the
        // instance built above.
        consulta = serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(consulta);
        return consulta;
    }
}
