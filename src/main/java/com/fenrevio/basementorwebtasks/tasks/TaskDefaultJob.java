/*
 * Runs mentor tasks under Quartz with a shared execution flow. execute(context) stores the
 * context, puts statistics from the last logged run into the job data map, creates a fresh
 * TaskProcessResult named after the MentorTask, and calls the subclass's
 * execute(TaskProcessResult). An exception from the subclass is logged and turned into error
 * details on that result, so the run log is still saved and the report can still be mailed. The
 * MentorTask must be in the job data map under "MENTOR.TASK", and jobContext and taskResult are
 * the instance state that every later step reads.
 */
package com.fenrevio.basementorwebtasks.tasks;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstMentorTask;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResultDetalhe;
import com.fenrevio.basementorservice.model.task.TaskStats;
import com.fenrevio.basementorservice.service.impl.mentortask.ServiceLogExecMentorTaskImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerKey;

/**
 * <p>
 * jobDataMap.put("MENTOR.TASK", mentorTask);
 */
public abstract class TaskDefaultJob implements Job {

    /**
     * Used as the group for both the job key and the trigger key, so both keys share one group.
     */
    public String GROUP_NAME = "mentorTask";
    public String JOB_NAME;
    private final TLogger logger = TLogger.get(getClass());
    private JobExecutionContext jobContext;
    private TaskProcessResult taskResult;

    /**
     * The job and trigger keys use the same name; when getJobName returns null, each call builds a
     * new timestamp name, so two calls can produce different keys.
     */
    public JobKey getJobKey() {
        return new JobKey(getJobNameInternal(), GROUP_NAME);
    }

    public TriggerKey getTriggerKey() {
        return new TriggerKey(getJobNameInternal(), GROUP_NAME);
    }

    /**
     * Returns null here, so this class supplies no schedule of its own.
     */
    public SimpleScheduleBuilder getSchedule() {

        return null;
    }

    /**
     * The fallback name is the current time down to milliseconds (day-month-year
     * hour:minute:second.millis), which makes it unique only per millisecond.
     */
    protected String getJobNameInternal() {
        String jobName = getJobName();
        if (jobName == null) {
            jobName = ToolDate.dateToStr(new Date(), "dd-MM-yyyy HH:mm:ss.SSS");
        }
        return jobName;
    }

    /**
     * Needs taskResult to exist already, which execute ensures by calling newTaskResult first;
     * otherwise getResult would be null here.
     */
    public void error(Exception e) {
        logger.error(e.getClass(), e);
        buildTaskResultError(e);
    }

    public void info(String message) {
        logger.info(message);
    }

    /**
     * The order matters: addParams reads the context stored by setJobContext, and the subclass
     * writes into the result made by newTaskResult. The inner catch lets saveLogExec and
     * sendResult run even when the task fails. The outer catch logs I/O and e-mail failures so
     * they never reach Quartz.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            setJobContext(context);
            addParams(context);
            newTaskResult();
            try {

                execute(getResult());
            } catch (Exception e) {
                error(e);
            }
            saveLogExec();
            sendResult();

        } catch (IOException | ExceptionIO | ExceptionEmail ex) {
            logger.error(ex.getClass(), ex);
        }
    }

    protected TaskProcessResult getResult() {
        return taskResult;
    }

    /**
     * Implementations record their outcome through tr (the same object as getResult()); any
     * exception they throw becomes error details rather than failing the job.
     */
    public abstract void execute(TaskProcessResult tr) throws Exception;

    private void setJobContext(JobExecutionContext context) {
        this.jobContext = context;
    }

    /**
     * Reads the JobDetail's own data map, so values that addParams puts here are visible to later
     * getters in the same run.
     */
    protected JobDataMap getParams() {
        return getJobContext().getJobDetail().getJobDataMap();
    }

    public JobExecutionContext getJobContext() {
        return jobContext;
    }

    public abstract String getJobName();

    /**
     * JobDataMap.getString casts the stored value, so the entry must have been stored as a String.
     */
    protected String getStringParam(String key) {
        return getParams().getString(key);
    }

    public Object getObjectParam(String key) {
        return getParams().get(key);
    }

    /**
     * A null or empty value yields null; other text goes to Integer.valueOf, so "12a" throws
     * NumberFormatException.
     */
    protected Integer getIntegerParam(String key) {
        String param = getStringParam(key);
        if ((param == null) || (param.isEmpty())) {
            return null;
        }
        return Integer.valueOf(param);
    }

    protected Long getLongParam(String key) {
        String param = getStringParam(key);
        if ((param == null) || (param.isEmpty())) {
            return null;
        }
        return Long.valueOf(param);
    }

    /**
     * Text outside the short range, such as "40000", makes Short.valueOf throw
     * NumberFormatException.
     */
    protected Short getShortParam(String key) {
        String param = getStringParam(key);
        if ((param == null) || (param.isEmpty())) {
            return null;
        }
        return Short.valueOf(param);
    }

    /**
     * The accepted date format is whatever ToolDate.strToDate parses.
     */
    protected Date getDateParam(String key) {
        String param = getStringParam(key);
        if ((param == null) || (param.isEmpty())) {
            return null;
        }

        return ToolDate.strToDate(param);
    }

    /**
     * Looks up beans in the application context held by ConfApplicationContext, because Quartz
     * creates job instances outside that context.
     */
    public <T> T getBean(Class<T> aClass) {
        return ConfApplicationContext.getBean(aClass);
    }

    private void sendResult() throws IOException, ExceptionIO, ExceptionEmail {
        TaskProcessResult result = getResult();
        if (result == null) {
            return;
        }
        MentorTask mt = (MentorTask) getObjectParam("MENTOR.TASK");
        // No e-mail is sent when there is no task, no status setting or no recipients.
        if ((mt == null)
                || (mt.getEnviarEmailStatus() == null)
                || (mt.getDestinatarios() == null)) {
            return;
        }

        if (mt.getEnviarEmailStatus() == null) {
            return;//padrao não enviar mensgens
        }
        if (ToolMethods.isEqualsNumber(mt.getEnviarEmailStatus(), EnumConstMentorTask.LOG_TASK_NAO_ENVIAR.value)) {
            return;
        }
        // In error-only mode a report is mailed only if the result has errors; the next check does
        // the same for warnings, and any other status value always sends.
        if ((ToolMethods.isEqualsNumber(mt.getEnviarEmailStatus(), EnumConstMentorTask.LOG_TASK_ENVIAR_ERRO.value))
                && result.hasErrors() == false) {
            return;
        }
        if ((ToolMethods.isEqualsNumber(mt.getEnviarEmailStatus(), EnumConstMentorTask.LOG_TASK_ENVIAR_ADVERTENCIA.value))
                && result.hasWarnings() == false) {
            return;
        }

        // The HTML template is loaded from the classpath root on every send.
        String emailContent = ToolFile.getConteudoArquivo(this.getClass().getResourceAsStream("/email.html"));
        String observacao = result.getObservacao();
        if (observacao == null) {
            // When the task gave no observation, the summary is chosen from hasErrors alone, so a
            // run with only warnings reads as successful.
            observacao = (result.hasErrors() ? "ATENCAO: Ocorreram problemas, verifique abaixo :(" : "A tarefa foi desempenhada com sucesso ;)");
        }

        // ToolString.build substitutes each token into the template, so these names must match the
        // placeholders in email.html.
        List<StringToken> tokens = new LinkedList<>();
        tokens.add(new StringToken("TASK.NAME", result.getNome()));
        tokens.add(new StringToken("TASK.ID", mt.getIdentificador().toString()));
        tokens.add(new StringToken("TASK.OBS", observacao));
        tokens.add(new StringToken("TASK.DETAILS", buildDetails(result)));

        tokens.add(new StringToken("SERVER.NAME", getServerName()));
        tokens.add(new StringToken("SERVER.MAC", getServerMac()));
        tokens.add(new StringToken("SERVER.IP", getServerIp()));
        tokens.add(new StringToken("SERVER.IP.PUBLICO", getServerIpPulico()));
        tokens.add(new StringToken("SERVER.USER.NAME", getServerUserName()));
        tokens.add(new StringToken("SERVER.SYSTEM", getServerSystem()));
        emailContent = ToolString.build(emailContent, tokens);

        String titulo = mt.getTituloEmail();
        if ((titulo == null) || (titulo.length() == 0)) {
            titulo = "Touch Comp ERP ERP - Tarefas Automaticas";
        }

        Email em = new Email();
        em.setAssunto(titulo);
        em.setCorpoMensagem(emailContent);
        em.setDescricao(mt.getTaskName());
        // The mail server settings come from the task's configured server, and the sender address
        // is that same account's address.
        em.setServidor(new Email.ServidorEmail(
                mt.getServidorEmail().getServidor(),
                mt.getServidorEmail().getServidorImap(),
                mt.getServidorEmail().getServidorPop(),
                mt.getServidorEmail().getEmail(),
                mt.getServidorEmail().getSenha(),
                mt.getServidorEmail().getPortaEmail(),
                mt.getServidorEmail().getNaoAutenticarEmail(),
                mt.getServidorEmail().getLogin(),
                mt.getServidorEmail().getServerProperties(),
                mt.getServidorEmail().getGerarArquivoExtensaoEml(),
                mt.getServidorEmail().getDebugServer()
        ));
        em.setRemetente(mt.getServidorEmail().getEmail());
        // The recipients string is passed as a single array element.
        em.addDestinatarios(new String[]{mt.getDestinatarios()});

        // Send failures propagate to the outer catch in execute, where they are logged.
        ToolSendEmail.sendEmailWithException(em);
    }

    /**
     * Builds one HTML table row per result detail with status, code and observation; only
     * RESULT_ERRO prints "ERRO", so warning details print "OK".
     */
    private String buildDetails(TaskProcessResult result) {
        StringBuilder sb = new StringBuilder();
        for (TaskProcessResultDetalhe detalhe : result.getDetalhes()) {
            String obs = detalhe.getObservacao();
            if (obs != null) {
                // Turns line breaks into <br> so multi-line messages keep their layout in the HTML
                // mail.
                obs = obs.replaceAll("\n", "<br>");
            }
            sb.append("<tr>");
            sb.append("<td>");
            sb.append(detalhe.getResult() == EnumConstantsTaskResult.RESULT_ERRO ? "ERRO" : "OK");
            sb.append("</td>");
            sb.append("<td>");
            sb.append(detalhe.getCodigo() != null ? detalhe.getCodigo() : "");
            sb.append("</td>");
            sb.append("<td>");
            sb.append(obs);
            sb.append("</td>");
            sb.append("</tr>");
        }
        return sb.toString();
    }

    /**
     * An ExceptionBase yields two error details, first its code with the formatted message and
     * then the full stack trace; any other exception yields only the stack trace.
     */
    private void buildTaskResultError(Exception e) {
        if (e instanceof ExceptionBase) {
            ExceptionBase base = (ExceptionBase) e;
            getResult().addDet(EnumConstantsTaskResult.RESULT_ERRO, base.getErrorCode(), base.getFormattedMessage());
        }
        getResult().addDet(EnumConstantsTaskResult.RESULT_ERRO, ToolException.getFullPrintStrack(e));
    }

    /**
     * Each run starts from an empty result carrying the task name, so details from earlier runs
     * never carry over.
     */
    private void newTaskResult() {
        MentorTask mt = ((MentorTask) getObjectParam("MENTOR.TASK"));
        taskResult = new TaskProcessResult();
        taskResult.setNome(mt.getTaskName());
    }

    /**
     * Saves one execution log for the run, with the fire time and the next fire time from Quartz.
     */
    private void saveLogExec() {
        try {
            TaskProcessResult result = getResult();
            ServiceLogExecMentorTaskImpl service = getBean(ServiceLogExecMentorTaskImpl.class);
            MentorTask mt = (MentorTask) getObjectParam("MENTOR.TASK");
            LogExecMentorTask l = new LogExecMentorTask();
            l.setDataHoraExecucao(getJobContext().getFireTime());
            l.setDataProximaExecucao(getJobContext().getNextFireTime());
            l.setInfoTask(result.getInfoTask());
            l.setMentorTask(mt);

            // Errors take precedence over warnings: with both present, the status is error and
            // only the error text is stored, cut to 5000 characters.
            if (result.hasErrors()) {
                l.setStatusExecucao(EnumConstantsTaskResult.RESULT_ERRO.getValue());
                l.setDetalhesUltExec(ToolString.cut(result.getStrErros(), 5000));
            } else if (result.hasWarnings()) {
                l.setStatusExecucao(EnumConstantsTaskResult.RESULT_ADVERTENCIA.getValue());
                l.setDetalhesUltExec(ToolString.cut(result.getStrWarnings(), 5000));
            } else {
                l.setStatusExecucao(EnumConstantsTaskResult.RESULT_OK.getValue());
            }
            service.saveOrUpdate(l);

        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    /**
     * Runs before this run's log is saved, so the statistics describe the previous run; with no
     * earlier log, only the current fire time is set.
     */
    private void addParams(JobExecutionContext context) {
        ServiceLogExecMentorTaskImpl service = getBean(ServiceLogExecMentorTaskImpl.class);
        LogExecMentorTask l = service.getUltimaExecucao((MentorTask) getObjectParam("MENTOR.TASK"));
        TaskStats st = new TaskStats();
        st.setAtualExec(getJobContext().getFireTime());
        if (l != null) {
            st.setUltimaExec(l.getDataHoraExecucao());
            st.setDescricaoUltimaExec(l.getDetalhesUltExec());
            st.setStatusUltimaExec(EnumConstantsTaskResult.get(l.getStatusExecucao()));
            st.setInfoUltimaExec(l.getInfoTask());
        }

        // Published in the job data map under "paramTaskStats" so subclasses can read it through
        // getObjectParam or getParams.
        getParams().put("paramTaskStats", st);

    }

    /**
     * Like the other server helpers below, this returns "NA" when the lookup throws any Throwable,
     * so a failed lookup never stops the e-mail from being built.
     */
    private String getServerName() {
        String ret = "NA";
        try {
            ret = ToolSystem.getHostName();
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }

    private String getServerSystem() {
        String ret = "NA";
        try {
            ret = ToolSystem.getSystemName();
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }

    private String getServerMac() {
        String ret = "NA";
        try {
            // All MAC addresses are joined into one bracketed, comma-separated text by
            // Arrays.toString.
            ret = Arrays.toString(ToolSystem.getAllMacAddress());
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }

    private String getServerIp() {

        String ret = "NA";
        try {
            ret = ToolSystem.getHostAddress();
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }

    private String getServerUserName() {

        String ret = "NA";
        try {
            ret = ToolSystem.getUserName();
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }

    private String getServerIpPulico() {
        String ret = "NA";
        try {
            ret = ToolSystem.getIpPublico();
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
        }
        return ret;
    }
}
