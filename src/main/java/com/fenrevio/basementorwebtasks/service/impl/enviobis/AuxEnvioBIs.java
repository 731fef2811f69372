/*
 * Builds business intelligence (BI) outputs for email deliveries, records a send log for each
 * delivery and sends all the resulting emails in one batch at the end. Control enters through
 * either sendBI overload and reaches sendBIInternal, which dispatches each delivery by its
 * construction mode. In "selected" mode one email is built. In "filters" mode the delivery's own
 * BI is run and one email is built per result row. Every email is collected into one shared list
 * that is sent only after all deliveries are processed. Each outcome is appended to the
 * TaskProcessResult given to the constructor.
 */
package com.fenrevio.basementorwebtasks.service.impl.enviobis;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.geracaoarquivosbi.ConstEnumGeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementor.model.vo.EnvioEmailBIItem;
import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.email.CompEmail;
import com.fenrevio.basementorservice.model.Email;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceBuildBusinessIntelligence;
import com.fenrevio.basementorservice.service.interfaces.ServiceEnvioEmailBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogEnvioEmailBI;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.finder.FinderRestrictionsFactory;
import com.fenrevio.basementortools.tools.finder.OpFinder;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class AuxEnvioBIs {

    /**
     * Both services are looked up from the application context when the object is created, so an
     * instance can only be built once that context can supply them.
     */
    private final ServiceEnvioEmailBI serviceEnvioEmailBI = ConfApplicationContext.getBean(ServiceEnvioEmailBI.class);
    private final ServiceLogEnvioEmailBI serviceLogEnvioEmailBI = ConfApplicationContext.getBean(ServiceLogEnvioEmailBI.class);

    /**
     * Shared by every call on this instance; each delivery adds one OK or ERRO detail, and a
     * failed batch send adds one more ERRO.
     */
    private final TaskProcessResult result;
    private final Logger logger = Logger.getLogger(getClass());

    public AuxEnvioBIs(TaskProcessResult result) {
        this.result = result;
    }

    /**
     * Single-delivery entry point with throwEX set to true. A construction failure is rethrown
     * before the log is saved and before any email is sent.
     */
    void sendBI(EnvioEmailBI envio) throws ExceptionBuildBI {
        sendBIInternal(Arrays.asList(envio), true);
    }

    /**
     * Batch entry point over all pending deliveries with throwEX set to false. Failures are
     * recorded and logged, and processing continues with the next delivery.
     */
    public void sendBI() throws ExceptionBuildBI {
        List<EnvioEmailBI> logs = getLogsBI();
        sendBIInternal(logs, false);
    }

    /**
     * With throwEX false, a delivery that fails to build still gets its log saved, and emails
     * already collected from earlier deliveries are still sent.
     */
    public void sendBIInternal(List<EnvioEmailBI> logs, boolean throwEX) throws ExceptionBuildBI {
        List<Email> emails = new ArrayList<>();
        for (EnvioEmailBI l : logs) {
            try {
                sendBisInternos(l, emails);
                result.addDet(EnumConstantsTaskResult.RESULT_OK, "Contrucao de BI para envio realizado com sucesso. " + l.getIdentificador() + "/" + l.getDescricaoTituloEmail());
            } catch (ExceptionBuildBI ex) {
                logger.error(ex.getClass(), ex);
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao construir BI referente ao envio " + l.getIdentificador() + "/" + l.getDescricaoTituloEmail());
                if (throwEX) {
                    // Leaving here skips saveLogs and sendEmails, so neither a log nor any
                    // collected email goes out.
                    throw ex;
                }
            } catch (ExceptionIO ex) {
                logger.error(ex.getClass(), ex);
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao construir BI referente ao envio " + l.getIdentificador() + "/" + l.getDescricaoTituloEmail());
                if (throwEX) {
                    // An ExceptionIO is wrapped so that callers only ever see ExceptionBuildBI.
                    throw new ExceptionBuildBI("Erro ao recuperar parametros salvos.", ex);
                }
            }
            System.out.println("salvando log para: " + l.getIdentificador());
            // Runs after either catch when nothing was thrown, so the next send date advances even
            // for a delivery whose build failed.
            saveLogs(l);
        }
        try {
            // One call sends every email from every delivery, so a single email failure is
            // reported once for the whole batch.
            sendEmails(emails);
        } catch (ExceptionEmail ex) {
            logger.error(ex.getClass(), ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao enviar emails " + ex.getFormattedMessage());
            if (throwEX) {
                throw new ExceptionBuildBI("Erro ao enviar emails.", ex);
            }
        }
    }

    /**
     * The mode is compared against the enum's numeric values. Selected mode passes an empty
     * parameter map, so no row values are available to the email template. Filters mode produces
     * one email per BI row.
     */
    private void sendBisInternos(EnvioEmailBI l, List<Email> emails) throws ExceptionBuildBI, ExceptionIO {
        if (l.getFormaConstrucao() == ConstEnumGeracaoArquivosBI.GERAR_BI_SELECIONADOS.value) {
            sendBisInternos(l, new HashMap(), emails, null);
        } else if (l.getFormaConstrucao() == ConstEnumGeracaoArquivosBI.GERAR_BI_FILTROS.value) {
            sendBisInternosMultiplos(l, emails);
        } else {
            throw new ExceptionErroProgramacao("Tipo geracao de arquivo nao implementado.");
        }
    }

    /**
     * Each row map becomes the email template parameters. The row value in the column named by
     * getNomeColunaEmailBI becomes one extra recipient. A result with no rows builds no email for
     * this delivery, although sendBIInternal still saves its log.
     */
    private void sendBisInternosMultiplos(EnvioEmailBI l, List<Email> emails) throws ExceptionBuildBI, ExceptionIO {
        DataResultBI out = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligence.class).gerarBI(l.getBusinessIntelligence(), l.getEmpresa(), null);
        for (Map map : out.getData()) {
            Object outrosEmails = map.get(l.getNomeColunaEmailBI());
            sendBisInternos(l, map, emails, outrosEmails);
        }
    }

    /**
     * The row parameters only fill the email body. Each item's BI is generated from its own
     * preferred parameters, with defaults applied after them. Items without a generation format
     * are skipped. A delivery whose items all lack a format still produces an email, just with no
     * attachments.
     */
    private void sendBisInternos(EnvioEmailBI l, Map params, List<Email> emails, Object outrosEmails) throws ExceptionBuildBI, ExceptionIO {
        List<File> files = new LinkedList<>();
        Map<String, Object> paramsFormatted = prepareParamsFormatted(params);
        for (EnvioEmailBIItem i : l.getItensEnvio()) {
            if (i.getFormatoGeracao() != null) {
                BusinessIntelligence bi = i.getBusinessIntelligence();
                CompBIDefaultParams.buildPrefParams(bi, i.getParamsPref());
                CompBIDefaultParams.buildDefValuesParams(bi);
                DataOutputBI out = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligence.class).
                        gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.valueOfByValue(i.getFormatoGeracao().getFormatoGeracaoBI().getTipo().intValue()), i.getEnvioEmailBI().getEmpresa(), null, null, new HashMap<>());
                File ger = out.getFile();
                if ((i.getNomeArquivo() != null) && (i.getNomeArquivo().trim().length() > 0)) {
                    // Renaming happens only for a non-blank configured name; otherwise the
                    // generated file keeps its own name.
                    ger = ToolFile.renameFileName(ger, i.getNomeArquivo(), true);
                }
                files.add(ger);
                System.out.println("Arquivo gerado com sucesso: " + ger.getAbsolutePath());
            }
        }
        l.getModeloEmail().getModeloEmailImagens();
        emails.add(buildEmails(l.getServidorEmail(), l.getModeloEmail(), paramsFormatted, l.getEmailsPessoa(), files, l, outrosEmails));
    }

    private List<EnvioEmailBI> getLogsBI() {
        return serviceEnvioEmailBI.getEnviosEmailBIPendentes();
    }

    /**
     * Recipients are the delivery's person emails plus, if present, the toString of the row's
     * email column value. Collecting them into a HashSet drops any duplicate address.
     */
    private Email buildEmails(ServidorEmail servidorEmail, ModeloEmail modeloEmail, Map<String, Object> paramsFormatted, List<EmailPessoa> emailsPessoa, List<File> files, EnvioEmailBI envio, Object outrosEmails) {
        List<String> emails = new ArrayList<>();
        for (EmailPessoa emailPessoa : emailsPessoa) {
            emails.add(emailPessoa.getEmail());
        }
        if (outrosEmails != null) {
            emails.add(outrosEmails.toString());
        }
        String assunto = modeloEmail.getTituloEmail();
        // A non-blank delivery title overrides the template's title as the subject.
        if (envio.getDescricaoTituloEmail() != null && envio.getDescricaoTituloEmail().trim().length() > 0) {
            assunto = envio.getDescricaoTituloEmail();
        }

        Email email = new Email(false);
        email.setAnexos(files);
        email.setAssunto(assunto);
        // The template content is turned into a String and its placeholders are filled from the
        // formatted parameters.
        email.setCorpoMensagem(preFormatModEmail(new String(modeloEmail.getModelo()), paramsFormatted));
        email.setDestinatarios(new HashSet<>(emails));
        email.setModeloEmail(modeloEmail);
        email.setServidor(servidorEmail);
        return email;
    }

    private String preFormatModEmail(String modeloEmail, Map<String, Object> paramsFormatted) {
        return ToolStringFormater.formatObj(modeloEmail, paramsFormatted);
    }

    private void sendEmails(List<Email> emails) throws ExceptionEmail {
        CompEmail.sendEmail(emails);
    }

    /**
     * The next send time is now plus the interval converted to days. For example, 36 hours becomes
     * 1.5 days. The interval must be non-null, because doubleValue is called on it.
     */
    private void saveLogs(EnvioEmailBI envioEmailBusinessIntelligence) {
        LogEnvioEmailBI log = new LogEnvioEmailBI();
        log.setEnvioEmailBI(envioEmailBusinessIntelligence);
        log.setDataHoraEnvio(new Date());
        log.setDataProximoEnvio(ToolDate.nextDays(log.getDataHoraEnvio(), envioEmailBusinessIntelligence.getIntervaloEnvioHoras().doubleValue() / 24));
        // Only the value 1 keeps the delivery anchored to a fixed time. The date comes from the
        // computed next send, while hour, minute and second are copied from getDataInicial. For
        // example, a 24-hour interval that runs at 08:07, with a start time of 07:00:00, gives the
        // next day at 07:00:00. Milliseconds are not reset.
        if ((envioEmailBusinessIntelligence.getEnviarSempreMesmaHora() != null) && (envioEmailBusinessIntelligence.getEnviarSempreMesmaHora() == (short) 1)) {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(envioEmailBusinessIntelligence.getDataInicial());

            GregorianCalendar g1 = new GregorianCalendar();
            g1.setTime(log.getDataProximoEnvio());
            g1.set(GregorianCalendar.HOUR_OF_DAY, g.get(GregorianCalendar.HOUR_OF_DAY));
            g1.set(GregorianCalendar.MINUTE, g.get(GregorianCalendar.MINUTE));
            g1.set(GregorianCalendar.SECOND, g.get(GregorianCalendar.SECOND));
            log.setDataProximoEnvio(g1.getTime());
        }
        log.setDescricao("Envio de BI em " + ToolDate.dateToStr(log.getDataHoraEnvio(), "dd/MM/yyyy HH:mm:ss"));
        log.setEmailsEnviados(getEmails(envioEmailBusinessIntelligence));
        serviceLogEnvioEmailBI.saveOrUpdate(log);
    }

    /**
     * Joins only the person emails, each one followed by "; ", so the trailing separator stays.
     * Row-derived recipients are not included. The result is cut to its first 2000 characters.
     */
    private String getEmails(EnvioEmailBI envioEmailBusinessIntelligence) {
        StringBuilder sb = new StringBuilder();
        for (EmailPessoa em : envioEmailBusinessIntelligence.getEmailsPessoa()) {
            sb.append(em.getEmail());
            sb.append("; ");
        }
        if (sb.length() > 2000) {
            return sb.substring(0, 2000);
        }
        return sb.toString();
    }

    /**
     * Converts each non-null value to a string using an OpFinder chosen by the value's class,
     * passing the "dd_MM_yyyy" pattern. Null values stay in the map under their keys as null. The
     * result feeds the email template.
     */
    private Map<String, Object> prepareParamsFormatted(Map<String, Object> params) {
        Map temp = new HashMap();
        Set<String> keys = params.keySet();
        keys.forEach((item) -> {
            Object found = params.get(item);
            if (found != null) {
                OpFinder op = FinderRestrictionsFactory.getRestrictions(found.getClass(), "dd_MM_yyyy");
                temp.put(item, op.convertValueToString(found));
            } else {
                temp.put(item, null);
            }
        });
        return temp;
    }

    /**
     * Same key-by-key conversion, but without a pattern and through convertValueToStringNative.
     * Null values are again kept as nulls.
     */
    private Map<String, Object> prepareParams(Map<String, Object> params) {
        Map temp = new HashMap();
        Set<String> keys = params.keySet();
        keys.forEach((item) -> {
            Object found = params.get(item);
            if (found != null) {
                OpFinder op = FinderRestrictionsFactory.getRestrictions(found.getClass());
                temp.put(item, op.convertValueToStringNative(found));
            } else {
                temp.put(item, null);
            }
        });
        return temp;
    }
}
