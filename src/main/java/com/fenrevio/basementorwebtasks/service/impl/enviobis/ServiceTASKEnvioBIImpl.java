/*
 * Builds and sends BI message batches for EnvioEmailBI entries and records a LogEnvioEmailBI with
 * the next send date after each one. The pending-entry sweep and the single-entry calls all go
 * through sendBIInternal. For each entry it builds an EnvioMensagens, saves it with a flush, sends
 * it, then calls saveLogs. saveLogs gets its next date from getDataProximoEnvio, either from a
 * cron expression or from a day count. The throwEX flag decides whether an error only goes into
 * the task result or also aborts the call.
 */
package com.fenrevio.basementorwebtasks.service.impl.enviobis;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceBuildMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnviarMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnvioMensagensImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEnvioEmailBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogEnvioEmailBI;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKEnvioBIImpl extends ServiceGenericImpl {

    /**
     * Constructor injection; the five collaborators stay fixed for the bean's life.
     */
    public ServiceTASKEnvioBIImpl(ServiceEnvioEmailBI serviceEnvioEmailBI, ServiceLogEnvioEmailBI serviceLogEnvioEmailBI, ServiceBuildMensagensImpl serviceBuildMensagensImpl, ServiceEnviarMensagensImpl serviceEnviarMensagensImpl, ServiceEnvioMensagensImpl serviceEnvioMensagensImpl) {
        this.serviceEnvioEmailBI = serviceEnvioEmailBI;
        this.serviceLogEnvioEmailBI = serviceLogEnvioEmailBI;
        this.serviceBuildMensagensImpl = serviceBuildMensagensImpl;
        this.serviceEnviarMensagensImpl = serviceEnviarMensagensImpl;
        this.serviceEnvioMensagensImpl = serviceEnvioMensagensImpl;
    }

    private final ServiceEnvioEmailBI serviceEnvioEmailBI;
    private final ServiceLogEnvioEmailBI serviceLogEnvioEmailBI;
    private final ServiceBuildMensagensImpl serviceBuildMensagensImpl;
    private final ServiceEnviarMensagensImpl serviceEnviarMensagensImpl;
    private final ServiceEnvioMensagensImpl serviceEnvioMensagensImpl;

    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * Batch mode: throwEX is false, so an entry that fails with a handled exception is reported in
     * the result and the loop moves on.
     */
    public void consultarEnviarBIs(TaskProcessResult result) throws ExceptionBuildBI {
        List<EnvioEmailBI> logs = serviceEnvioEmailBI.getEnviosEmailBIPendentes();
        sendBIInternal(logs, false, result);
    }

    /**
     * Looks the entry up by id and sends it on its own.
     */
    public void enviarBIEmail(Long idEnvioBI, TaskProcessResult result) throws ExceptionBuildBI {
        enviarBIEmail(serviceEnvioEmailBI.get(idEnvioBI),result);
    }

    /**
     * Wraps the entry in a one-element list with throwEX true, so a handled failure comes back to
     * the caller as ExceptionBuildBI.
     */
    public void enviarBIEmail(EnvioEmailBI envio, TaskProcessResult result) throws ExceptionBuildBI {
        sendBIInternal(Arrays.asList(envio), true, result);
    }

    /**
     * Only the listed exceptions are handled, an interval that is no number among them; any other
     * one stops the loop. With throwEX, entries sent before the failing one keep their logs.
     */
    public void sendBIInternal(List<EnvioEmailBI> envioEmaisBI, boolean throwEX, TaskProcessResult result) throws ExceptionBuildBI {
        for (EnvioEmailBI l : envioEmaisBI) {
            try {
                EnvioMensagens envio = serviceBuildMensagensImpl.buildEnvioMensagens(l.getModeloEnvioMensagens());
                // The saved, flushed instance replaces the built one, so the sender and the
                // todasMsgEnviadas check below work on the persisted batch.
                envio = serviceEnvioMensagensImpl.saveOrUpdateFlush(envio);
                serviceEnviarMensagensImpl.enviarMensagens(envio);
                // The log and its next date are saved once sending returns, even when not every
                // message went out; that case is only marked as an error in the result.
                saveLogs(l);
                if(ToolMethods.isAffirmative(envio.getTodasMsgEnviadas())) {
                    result.addDet(EnumConstantsTaskResult.RESULT_OK, "Contrucao de BI para envio realizado com sucesso. "+l.getIdentificador()+"/"+l.getModeloEnvioMensagens());
                } else {
                    result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Nao foi possivel enviar todas as mensagens. Confira o envio de mensagens. "+envio);
                }
            } catch (ExceptionBuildBI | ExceptionInvalidData | ExceptionIO | ExceptionReflection | ExceptionInvalidState
                    | NumberFormatException | NullPointerException e) {
                logger.error(e.getClass(), e);
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao construir BI referente ao envio: "+l.getIdentificador()+"/"+l.getModeloEnvioMensagens());
                if (throwEX) {
                    // Wraps the original exception together with the failing entry.
                    throw new ExceptionBuildBI("E.TSK.000001", e, l);
                }
            }

        }
    }

    /**
     * The send time is taken once here and used for both the next date and the description text,
     * formatted as day/month/year with 24-hour time.
     */
    private void saveLogs(EnvioEmailBI envioEmailBusinessIntelligence) {
        LogEnvioEmailBI log = new LogEnvioEmailBI();
        log.setEnvioEmailBI(envioEmailBusinessIntelligence);
        log.setDataHoraEnvio(new Date());
        // getDataProximoEnvio also sets the date on the log itself, so this setter stores the same
        // value again.
        log.setDataProximoEnvio(getDataProximoEnvio(log, envioEmailBusinessIntelligence));
        log.setDescricao("Envio de BI em " + ToolDate.dateToStr(log.getDataHoraEnvio(), "dd/MM/yyyy HH:mm:ss"));
        serviceLogEnvioEmailBI.saveOrUpdate(log);
    }

    /**
     * A non-blank, non-numeric interval is read as a cron expression. Anything else is parsed as a
     * number of days from the send time: "1.5" passes 1.5 to nextDays. A null or empty interval
     * fails in Double.valueOf, and the caller reports that entry.
     */
    private Date getDataProximoEnvio(LogEnvioEmailBI log, EnvioEmailBI envioEmailBusinessIntelligence) {
        Date next = log.getDataHoraEnvio();
        // a non-numeric interval is a cron expression, otherwise it is a number of days
        if (ToolMethods.isStrWithData(envioEmailBusinessIntelligence.getIntervalo())
                && !ToolString.stringIsANumber(envioEmailBusinessIntelligence.getIntervalo())) {
            next = ToolDate.nextDateCronExp(envioEmailBusinessIntelligence.getIntervalo(), next);
        } else {
            // For an interval of "2", Double.valueOf gives 2.0, and the next date is
            // ToolDate.nextDays of the send time and 2.0.
            Double intervalo = Double.valueOf(envioEmailBusinessIntelligence.getIntervalo());
            next = ToolDate.nextDays(next, intervalo);
        }

        log.setDataProximoEnvio(next);
        return next;
    }

}
