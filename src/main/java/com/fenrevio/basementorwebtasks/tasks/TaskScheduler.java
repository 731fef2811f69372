/*
 * Drives a single Quartz scheduler whose jobs come from the active task records that
 * ServiceMentorTask returns, and lets callers list, pause, resume, fire, interrupt and remove
 * those jobs. startIt builds one TaskModel per interval of each record into the shared tasks list.
 * It then turns each model into a durable job with a simple or cron trigger and starts the
 * scheduler after a delay. The tasks list and the job store share ids: each job is named by its
 * model's task id in one fixed group, and lookups from either side depend on that match. Most
 * public operations first check that this machine's MAC address appears in the system options, and
 * throw otherwise.
 */
package com.fenrevio.basementorwebtasks.tasks;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstMentorTaskType;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.MentorTaskParameter;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.hardware.ExceptionHardware;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.mentortask.ServiceLogExecMentorTaskImpl;
import com.fenrevio.basementorservice.service.impl.opcoessistema.ServiceOpcoesSistemaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceMentorTask;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.system.ToolSystem;
import com.fenrevio.basementorwebtasks.constants.EnumTaskStatus;
import com.fenrevio.basementorwebtasks.model.TaskModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Singleton: the constructor is private and getInstance hands out one lazily created instance, so
 * all callers share the same scheduler and task list.
 */
public class TaskScheduler {

    private Scheduler scheduler = null;
    private static final TLogger logger = TLogger.get(TaskScheduler.class);
    private static TaskScheduler instance;
    /**
     * Both services are looked up from the Spring context when the instance is built, so
     * getInstance must not be called before that context is ready.
     */
    private final ServiceMentorTask serviceMentorTask = ConfApplicationContext.getBean(ServiceMentorTask.class);
    private final ServiceOpcoesSistemaImpl serviceOpcoesSistema = ConfApplicationContext.getBean(ServiceOpcoesSistemaImpl.class);

    /**
     * Models for every scheduled job, in scheduling order; buildTasks refills it and shutdownTask
     * removes from it. getAllTasks returns this very list, not a copy.
     */
    private final List<TaskModel> tasks = new LinkedList<>();

    private TaskScheduler() {
    }

    /**
     * With true, a denied permission check throws ExceptionInvalidState instead of reaching the
     * return below. A ClassNotFoundException from a task of type CLASSE aborts the start before
     * the scheduler is started.
     */
    public synchronized void startIt() throws SchedulerException, ClassNotFoundException, ExceptionInvalidState {
        if (!isPermittedTasksOrThrow(true)) {
            return;
        }
        // StdSchedulerFactory hands back an existing scheduler of the same name that has not been
        // shut down, so the restart paths shut the old one down first to get a fresh, empty one;
        // reusing the old one would hit job keys that already exist.
        SchedulerFactory sf = new StdSchedulerFactory();
        setScheduler(sf.getScheduler());
        buildTasks();
        scheduleTasks();
        // The delay is in seconds: no job fires until 60 seconds after start, even those whose
        // triggers start now.
        getScheduler().startDelayed(60);

        ServiceLogExecMentorTaskImpl service = ConfApplicationContext.getBean(ServiceLogExecMentorTaskImpl.class);
        // Old execution logs are purged on each successful start, including restarts through
        // restartAllTasks and rebuildScheduler.
        service.deleteOlderLogs(5);
    }

    /**
     * Stops the scheduler without waiting for running jobs. A null scheduler means startIt was
     * never called or was refused before creating one, so there is nothing to stop; a failed
     * shutdown is logged and rethrown unchecked.
     */
    public void contextDestroyed() {
        if (getScheduler() == null) {
            return;
        }
        try {
            getScheduler().shutdown();
        } catch (SchedulerException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Rebuilds the tasks list from scratch on each start, so models from an earlier start do not
     * linger.
     */
    private void buildTasks() {
        List<MentorTask> jobs = serviceMentorTask.getActiveTasks();
        tasks.clear();
        for (MentorTask m : jobs) {
            // Each piece of the interval field becomes its own task. For example, "15,60" yields
            // tasks "7-1" every 15 minutes and "7-2" every 60 minutes for identifier 7. A field that
            // is not a list of minutes is one cron expression, and so one task.
            String[] intervalos = ToolString.splitString(m.getIntervaloExecucao(), new char[]{' ', ',', '-'});
            // For example "0 0/30 * * * ?" splits into pieces such as "0/30" and "?", which fail
            // the integer test, so the trimmed original string is kept as the single interval.
            if (!Arrays.stream(intervalos).allMatch(ToolString::stringIsANumberInteger)) {
                intervalos = new String[]{m.getIntervaloExecucao().trim()};
            }
            // Numbering restarts at 1 for each record, so task ids stay unique only because the
            // record identifier is part of them.
            int countIntervalos = 1;
            // one task model per interval, each with its own suffixed id
            for (String intervaloSTR : intervalos) {
                // The record's type code decides the job class later, in scheduleTasks.
                TaskModel tm = new TaskModel(EnumConstMentorTaskType.get(m.getTipoTask()));
                tm.setDescricao(m.getTaskName());
                tm.setTaskSourceId(m.getIdentificador());
                tm.setTaskId(m.getIdentificador().toString() + "-" + countIntervalos);
                tm.setTaskClass(m.getTaskClass());
                tm.setTaskInterval(intervaloSTR);
                // Each model gets its own map, but all maps built for one record point at the same
                // MentorTask and parameter objects.
                Map params = new HashMap();
                params.putAll(getParameters(m.getParamConf()));
                // The record itself travels under this key; getJobData recognises it by type and
                // copies it into the job data under the same key.
                params.put("MENTOR.TASK", m);
                tm.setParams(params);
                tasks.add(tm);
                countIntervalos++;
            }
        }

    }

    /**
     * Keys parameters by name; with duplicate names the later one wins, and a null list gives an
     * empty map.
     */
    private Map getParameters(List<MentorTaskParameter> parameters) {
        Map ret = new HashMap();
        if (parameters != null) {
            for (MentorTaskParameter p : parameters) {
                ret.put(p.getNomeParametro(), p);
            }
        }
        return ret;
    }

    private void scheduleTasks() throws SchedulerException, ClassNotFoundException {
        for (TaskModel m : tasks) {
            // Goes to standard output, not to the class logger.
            System.out.println("Criando task: " + m.getDescricao() + " Intervalo: " + m.getTaskInterval());
            Class<? extends TaskDefaultJob> c = null;
            // Only CLASSE and SMART_COMPONENT yield a job class; any other type leaves c null and
            // stops scheduling with an error, with earlier tasks already stored in the unstarted
            // scheduler.
            switch (m.getTipoTask()) {
                case CLASSE:
                    // Loads the job class named in the record; a missing class propagates
                    // ClassNotFoundException out of startIt.
                    c = (Class<? extends TaskDefaultJob>) Class.forName(m.getTaskClass());
                    break;
                case SMART_COMPONENT:
                    c = TaskDefaultJobSmartComponent.class;
                    break;
            }
            if (c == null) {
                throw new ExceptionRuntimeBase("E.ERP.1673.002");
            }
            // Jobs are stored durably; updateParams relies on this, since Quartz's addJob refuses
            // to store a job on its own unless it is durable.
            JobDetail job = JobBuilder.newJob(c)
                    .usingJobData(getJobData(m))
                    .withIdentity(m.getTaskId(), getDefaultGroupName())
                    .storeDurably()
                    .build();
            // The job's name equals the task id in the default group; getAllTasksInternal and
            // getTask match models to jobs through that id.
            getScheduler().scheduleJob(job, getTrigger(m, m.getTaskInterval()));
        }

    }

    /**
     * Flattens a model's params into Quartz job data: the MentorTask goes in as an object, and
     * every other entry is taken to be a MentorTaskParameter that contributes its name and value.
     * Null values are skipped, and a value of any other type fails the cast.
     */
    private JobDataMap getJobData(TaskModel m) {
        Map<String, Object> paramConf = m.getParams();
        JobDataMap j = new JobDataMap();
        Set<String> keys = paramConf.keySet();
        for (String key : keys) {
            Object value = paramConf.get(key);
            if (value instanceof MentorTask) {
                j.put("MENTOR.TASK", value);
            } else if (value != null) {
                MentorTaskParameter parameter = (MentorTaskParameter) value;
                j.put(parameter.getNomeParametro(), parameter.getValorParametro());
            }
        }
        return j;
    }

    /**
     * Creating the instance only looks up the services; it does not start the scheduler.
     */
    public static TaskScheduler getInstance() throws ExceptionInvalidState {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Throws if this machine is not permitted, then refreshes status and fire times of each model
     * that has a job in the default group.
     */
    public List<TaskModel> getAllTasks() throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        return getAllTasksInternal();
    }

    private List<TaskModel> getAllTasksInternal() throws ExceptionInvalidState {
        try {
            Set<JobKey> jobKeys = getScheduler().getJobKeys(GroupMatcher.groupEquals(getDefaultGroupName()));
            for (JobKey jobKey : jobKeys) {
                String idTask = jobKey.getName();
                // Each job in the group must have a model with the same id, or get() throws
                // NoSuchElementException; models without a job are returned without being
                // refreshed.
                TaskModel tm = tasks.stream().filter(i -> i.getTaskId().equals(idTask)).findFirst().get();
                completeInfoTask(tm);
            }
            return tasks;
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Unlike the other operations, a denied permission check yields null here instead of an
     * exception. One record with several intervals yields several models with the same class, so
     * the first of them in list order is returned.
     */
    public TaskModel getTasks(String taskClass) throws ExceptionInvalidState {
        try {
            isPermittedTasksOrThrow();
        } catch (ExceptionInvalidState ex) {
            return null;
        }
        List<TaskModel> tasks = getAllTasksInternal();
        Optional<TaskModel> found = tasks.stream().filter(i -> ToolMethods.isEquals(i.getTaskClass(), taskClass)).findFirst();
        return found.isPresent() ? found.get() : null;
    }

    public void restartAllTasks() throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // shutdown(true) waits for running jobs to finish before startIt builds a new
            // scheduler and reloads the records. Any failure, including a refused start, is
            // rethrown as ExceptionInvalidState.
            getScheduler().shutdown(true);
            startIt();
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Lists only the jobs of this scheduler that are executing at this moment; no permission check
     * is made here.
     */
    public List<JobExecutionContext> getRunningTasks() throws ExceptionInvalidState {
        try {
            return getScheduler().getCurrentlyExecutingJobs();
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    /**
     * An unknown id is ignored without error. The job data is refreshed from the stored record
     * before the immediate run, so that run already sees changed parameters.
     */
    public void restartTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            TaskModel task = getTask(taskId);
            if (task == null) {
                return;
            }
            // Pausing and then resuming leaves the trigger active whatever its state was, so a
            // task that was paused becomes active again.
            pauseTask(taskId);
            resumeTask(taskId);
            updateParams(task);
            executeNowTask(taskId);
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void pauseTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            getScheduler().pauseJob(getJobKey(taskId));
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void resumeTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            getScheduler().resumeJob(getJobKey(taskId));
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void shutdownTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // deleteJob also removes the job's triggers. The model leaves the list only when
            // Quartz reports that a job was actually deleted, so an unknown id changes nothing.
            boolean res = getScheduler().deleteJob(getJobKey(taskId));
            if (res) {
                tasks.remove(getTask(taskId));
            }
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void interruptTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // Quartz can interrupt only jobs that implement InterruptableJob; for others it
            // throws, which surfaces here as ExceptionInvalidState.
            getScheduler().interrupt(getJobKey(taskId));
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void executeNowTask(String taskId) throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // Fires the job once right away, apart from its trigger; the regular schedule is left
            // unchanged.
            getScheduler().triggerJob(getJobKey(taskId));
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    private JobKey getJobKey(TaskModel m) {
        return getJobKey(m.getTaskId());
    }

    private JobKey getJobKey(String taskId) {
        return new JobKey(taskId, getDefaultGroupName());
    }

    /**
     * Used both for job keys and for the simple triggers' keys; Quartz keeps job keys and trigger
     * keys apart, so sharing the name and id does not clash.
     */
    private String getDefaultGroupName() {
        return "DEFAULT.GROUP.JOB";
    }

    /**
     * Only the first trigger returned for the job is read. A job without triggers is reported as
     * UNKNOWN and keeps its old fire times in the model.
     */
    private void completeInfoTask(TaskModel m) throws ExceptionInvalidState {
        try {
            JobKey jobKey = getJobKey(m);
            JobDetail jobDetail = getScheduler().getJobDetail(jobKey);
            List<? extends Trigger> triggers = getScheduler().getTriggersOfJob(jobDetail.getKey());
            Iterator<? extends Trigger> iterator = triggers.iterator();
            if (iterator.hasNext()) {
                Trigger trigger = iterator.next();
                Trigger.TriggerState triggerState = getScheduler().getTriggerState(trigger.getKey());
                m.setTaskStatus(converStatus(triggerState));
                m.setPreviousExecution(trigger.getPreviousFireTime());
                m.setNextExecution(trigger.getNextFireTime());
            } else {
                m.setTaskStatus(converStatus(Trigger.TriggerState.NONE));
            }
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Reloads the record by its source id; if it is gone, the job keeps its old data. Otherwise
     * the model's params and the job data map are both replaced, not merged, so parameters deleted
     * from the record disappear.
     */
    private void updateParams(TaskModel task) throws SchedulerException {
        MentorTask m = serviceMentorTask.get(task.getTaskSourceId());
        if (m == null) {
            return;
        }
        task.setParams(getParameters(m.getParamConf()));
        task.getParams().put("MENTOR.TASK", m);
        JobDetail j = getScheduler().getJobDetail(getJobKey(task));
        j.getJobDataMap().clear();
        j.getJobDataMap().putAll(getJobData(task));
        // The store hands out a copy of the job, so the edited one is stored back.
        getScheduler().addJob(j, true);
    }

    /**
     * A plain integer means a repeat interval in minutes, e.g. "15" fires now and then every 15
     * minutes forever. Anything else is parsed as a Quartz cron expression, and one that does not
     * parse makes cronSchedule throw.
     */
    private Trigger getTrigger(TaskModel m, String intervaloSTR) {
        Trigger trigger;
        if (ToolString.stringIsANumberInteger(intervaloSTR)) {
            Integer intervalo = new Integer(intervaloSTR);
            trigger = TriggerBuilder.newTrigger()
                    .withIdentity(m.getTaskId(), getDefaultGroupName())
                    .startNow()
                    .withSchedule(SimpleScheduleBuilder
                            .simpleSchedule()
                            .repeatForever()
                            .withIntervalInMinutes(intervalo))
                    .build();
        } else {
            CronScheduleBuilder cs = CronScheduleBuilder.cronSchedule(intervaloSTR);
            // The cron trigger gets no identity, so Quartz generates its key; only the job it is
            // scheduled with ties it to its task.
            trigger = TriggerBuilder.newTrigger()
                    .startNow()
                    .withSchedule(cs)
                    .build();
        }
        return trigger;
    }

    /**
     * NORMAL, an active trigger waiting for its next fire time, is reported as RUNNING, so that
     * status does not mean the job is executing now; getRunningTasks answers that.
     */
    private EnumTaskStatus converStatus(Trigger.TriggerState triggerState) {
        switch (triggerState) {
            case BLOCKED:
                return EnumTaskStatus.BLOCKED;
            case ERROR:
                return EnumTaskStatus.ERROR;
            case COMPLETE:
                return EnumTaskStatus.COMPLETE;
            case NORMAL:
                return EnumTaskStatus.RUNNING;
            case PAUSED:
                return EnumTaskStatus.PAUSED;
            case NONE:
                return EnumTaskStatus.UNKNOWN;
            default:
                return EnumTaskStatus.UNKNOWN;
        }
    }

    /**
     * Linear search of the list by task id; null when no model matches.
     */
    private TaskModel getTask(String taskId) {
        Optional<TaskModel> tm = tasks.stream().filter(i -> i.getTaskId().equals(taskId)).findFirst();
        return tm.isPresent() ? tm.get() : null;
    }

    /**
     * Unlike restartAllTasks, the old scheduler is shut down without waiting for running jobs, and
     * a missing scheduler is tolerated.
     */
    public void rebuildScheduler() throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            if (getScheduler() != null) {
                getScheduler().shutdown();
                setScheduler(null);
            }
            startIt();
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        } catch (ClassNotFoundException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void resumeAllTask() throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // Applies to every group in the scheduler, not only the default group.
            getScheduler().resumeAll();
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    public void pauseAllTask() throws ExceptionInvalidState {
        isPermittedTasksOrThrow();
        try {
            // Applies to every group in the scheduler, not only the default group.
            getScheduler().pauseAll();
        } catch (SchedulerException ex) {
            logger.error(ex);
            throw new ExceptionInvalidState("E.TSK.000001", new Object[]{ex.getMessage()});
        }
    }

    /**
     * With throwEx false a denied machine yields false; every caller in this class passes true, so
     * a denial always throws.
     */
    private boolean isPermittedTasksOrThrow(boolean throwEx) throws ExceptionInvalidState {
        if (!isMacLiberadoExecutarTarefas()) {
            if (throwEx) {
                throw new ExceptionInvalidState("E.ERP.0493.008", new Object[]{});
            }
            return false;
        }
        return true;
    }

    private boolean isPermittedTasksOrThrow() throws ExceptionInvalidState {
        return isPermittedTasksOrThrow(true);
    }

    /**
     * Permission comes from the first system options record. The configured text is split at '-'
     * and ':', and each piece, upper-cased, is compared with each upper-cased local MAC address
     * string; one match is enough. A missing record, empty text or a hardware failure while
     * reading the addresses all deny.
     */
    private boolean isMacLiberadoExecutarTarefas() {
        try {
            OpcoesSistema op = (OpcoesSistema) serviceOpcoesSistema.getFirst();
            if (op == null || !ToolMethods.isStrWithData(op.getMacAddressLibTasks())) {
                return false;
            }
            String[] macs = ToolSystem.getAllMacAddress();
            String[] macsOP = ToolString.splitString(op.getMacAddressLibTasks(), new char[]{'-', ':'});
            for (String mac : macs) {
                // String.valueOf turns a null entry into the text "null" instead of throwing.
                mac = String.valueOf(mac).toUpperCase();
                for (String macOp : macsOP) {
                    macOp = String.valueOf(macOp).toUpperCase();
                    if (ToolMethods.isEquals(mac, macOp)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ExceptionHardware ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            return false;
        }
    }

    /**
     * @return the scheduler
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * @param scheduler the scheduler to set
     */
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * True whenever a scheduler reference is held; contextDestroyed and restartAllTasks keep the
     * reference, so this does not show whether the scheduler is running.
     */
    public boolean isStarted() {
        return this.scheduler != null;
    }
}
