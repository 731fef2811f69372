/*
 * Sends scheduled relationship emails and keeps one log row per send. enviaEmailAgendRelPessoa
 * first gathers due logs through getLogsToSend, which creates logs for schedules that have none.
 * For each log it resolves the server, model and company options, then builds and sends the email
 * and stamps the log. For a repeating schedule it also saves a new log whose next date comes from
 * getFieldType and the schedule's cycle count. Company options are cached in hashOpcoes for the
 * life of the instance, and each send outcome is added to the shared result.
 */
package com.fenrevio.basementorwebtasks.service.impl.emailagendrelpessoa;

import com.fenrevio.basementor.constants.enums.relacionamentopessoa.EnumConstRelPessoaTpRepEnvioAuto;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmail;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.email.builders.CompEmailBuilderRelPessoa;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloEmail;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesRelacionamento;
import com.fenrevio.basementorservice.service.interfaces.ServiceRelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.service.interfaces.ServiceServidorEmail;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskEmailAgendRelPessoa;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AuxEmailAgendRelPessoa {

    /**
     * The class is created with new by the task service, so its collaborators are pulled from the
     * application context as each instance is built rather than injected.
     */
    DaoTaskEmailAgendRelPessoa daoTaskEnvioEmail = ConfApplicationContext.getBean(DaoTaskEmailAgendRelPessoa.class);
    ServiceModeloEmail serviceModeloEmail = ConfApplicationContext.getBean(ServiceModeloEmail.class);
    ServiceServidorEmail serviceServidorEmail = ConfApplicationContext.getBean(ServiceServidorEmail.class);
    ServiceRelacionamentoPessoaAgEmailLog serviceRelacionamentoPessoaAgEmailLog = ConfApplicationContext.getBean(ServiceRelacionamentoPessoaAgEmailLog.class);
    ServiceOpcoesRelacionamento serviceOpcoesRelacionamento = ConfApplicationContext.getBean(ServiceOpcoesRelacionamento.class);

    /**
     * Filled lazily by getOpcoesRelacionamento and keyed by the Empresa's equals and hashCode;
     * each task run makes a new instance, so the cache lasts one run.
     */
    HashMap<Empresa, OpcoesRelacionamento> hashOpcoes = new HashMap<Empresa, OpcoesRelacionamento>();

    /**
     * Supplied by the caller; each processed log adds one OK or error detail to it.
     */
    final TaskProcessResult result;
    private final TLogger logger = TLogger.get(getClass());

    public AuxEmailAgendRelPessoa(TaskProcessResult result) {
        this.result = result;
    }

    /**
     * When the server or model id gives null, the options of each log's company supply it.
     */
    public void enviaEmailAgendRelPessoa(Long idServidorEmail, Long idModeloEmail) {

        ServidorEmail serv = serviceServidorEmail.get(idServidorEmail);
        ModeloEmail mod = serviceModeloEmail.get(idModeloEmail);
        // One timestamp serves both the due-log queries and the base of every next-send date in
        // this run.
        Date data = new Date();
        List<RelacionamentoPessoaAgEmailLog> relacionamentos = getLogsToSend(data);
        for (RelacionamentoPessoaAgEmailLog rel : relacionamentos) {
            OpcoesRelacionamento op = getOpcoesRelacionamento(rel.getRelacionamentoPessoaAgEmail().getRelacionamentoPessoa().getEmpresa());
            ServidorEmail servRel = serv;
            if (servRel == null) {
                servRel = op.getServidorEmailMarketing();
            }

            ModeloEmail modRel = mod;
            if (modRel == null) {
                modRel = op.getModeloAgendamentoRel();
            }
            HashSet<String> dest = new HashSet<>();
            // The schedule's destinatarios value goes in unchanged as a single element.
            dest.add(rel.getRelacionamentoPessoaAgEmail().getDestinatarios());

            Email em = CompEmailBuilderRelPessoa.get().criarEmail(rel.getRelacionamentoPessoaAgEmail().getRelacionamentoPessoa(), modRel, servRel, op, dest);
            // Only ExceptionEmail is caught, so after a send failure the loop continues to the
            // next log; any other exception leaves this method.
            try {
                ToolSendEmail.sendEmailWithException(em);

                result.addDet(EnumConstantsTaskResult.RESULT_OK, "Relacionamento enviado " + rel);

            } catch (ExceptionEmail e) {
                logger.error(e);
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao enviar o relacionamento " + rel + ", erro: " + e.getMessage());
            }

            // Runs whether the send succeeded or not, so a failed log also gets a send date and is
            // saved, and a repeating schedule still gets its next log.
            rel.setDataEnvio(new Date());
            rel.setDestinatarios(rel.getRelacionamentoPessoaAgEmail().getDestinatarios());
            serviceRelacionamentoPessoaAgEmailLog.saveOrUpdate(rel);

            // A repeating schedule moves forward by one new unsent log per send. With type DIA and
            // a cycle of 7, the new log's next date is ToolDate.nextDays(data, Calendar.DATE, 7),
            // counted from the run time and not from the old log's date.
            if (EnumConstRelPessoaTpRepEnvioAuto.NAO_REPETIR.value != rel.getRelacionamentoPessoaAgEmail().getTipoRepeticaoEnvio()) {
                RelacionamentoPessoaAgEmailLog log = new RelacionamentoPessoaAgEmailLog();
                log.setDataEnvio(null);
                log.setDestinatarios(rel.getRelacionamentoPessoaAgEmail().getDestinatarios());
                log.setRelacionamentoPessoaAgEmail(rel.getRelacionamentoPessoaAgEmail());
                log.setDataProximoEnvio(ToolDate.nextDays(data, getFieldType(rel.getRelacionamentoPessoaAgEmail().getTipoRepeticaoEnvio()), rel.getRelacionamentoPessoaAgEmail().getNumeroCicloEnvio().shortValue()));
                serviceRelacionamentoPessoaAgEmailLog.saveOrUpdate(log);
            }
        }
    }

    /**
     * Returns the DAO's existing due logs, followed by one newly saved log for each due schedule
     * that had none. Each new log's next date is the run time, so it is sent in this same run, and
     * the instance returned by saveOrUpdate is the one added.
     */
    private List<RelacionamentoPessoaAgEmailLog> getLogsToSend(Date data) {
        List<RelacionamentoPessoaAgEmail> agendamentosSemLog = daoTaskEnvioEmail.getRelacionamentosAptosEnvio(data);
        List<RelacionamentoPessoaAgEmailLog> agendamentoscomLog = daoTaskEnvioEmail.getRelacionamentosAptosEnvioLog(data);

        for (RelacionamentoPessoaAgEmail aux : agendamentosSemLog) {
            RelacionamentoPessoaAgEmailLog r = new RelacionamentoPessoaAgEmailLog();
            r.setDataEnvio(null);
            r.setDataProximoEnvio(data);
            r.setDestinatarios(aux.getDestinatarios());
            r.setRelacionamentoPessoaAgEmail(aux);
            r = serviceRelacionamentoPessoaAgEmailLog.saveOrUpdate(r);
            agendamentoscomLog.add(r);
        }

        return agendamentoscomLog;
    }

    /**
     * Maps a repetition type to the Calendar field used by ToolDate.nextDays. Any type outside the
     * four cases, including NAO_REPETIR, falls through to ExceptionErroProgramacao, which is why
     * the caller checks NAO_REPETIR first.
     */
    private int getFieldType(Short tipoRepeticaoEnvio) {
        EnumConstRelPessoaTpRepEnvioAuto tipo = EnumConstRelPessoaTpRepEnvioAuto.get(tipoRepeticaoEnvio);
        switch (tipo) {
            case HORA:
                return Calendar.HOUR;
            case MES:
                return Calendar.MONTH;
            case DIA:
                return Calendar.DATE;
            case ANO:
                return Calendar.YEAR;

        }
        throw new ExceptionErroProgramacao("Tipo Envio de relacionamentos nao definido");
    }

    private OpcoesRelacionamento getOpcoesRelacionamento(Empresa empresa) {
        // A null from the service is stored but reads as a miss here, so that company is queried
        // again on its next log.
        OpcoesRelacionamento op = hashOpcoes.get(empresa);
        if (op == null) {
            op = serviceOpcoesRelacionamento.get(empresa);
            hashOpcoes.put(empresa, op);
        }
        return op;
    }

}
