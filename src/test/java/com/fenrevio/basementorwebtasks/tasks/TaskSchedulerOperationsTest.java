/*
 * Drives the TaskScheduler singleton through the operations the screens call: pause, resume, run
 * now, restart one task, restart all and cron scheduling, then checks what getAllTasks reports.
 * startWith leaves one active task in a built scheduler, and each test starts that scheduler
 * itself. poll waits up to about ten seconds for a result that arrives on another thread. The
 * AfterEach hook shuts the scheduler down, drops it and deactivates tasks so no state carries into
 * the next test. The last test checks that every listed operation refuses to run on a machine that
 * is not permitted.
 */
package com.fenrevio.basementorwebtasks.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.MentorTaskParameter;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.mentortask.ServiceLogExecMentorTaskImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.TestSupport;
import com.fenrevio.basementorwebtasks.constants.EnumTaskStatus;
import com.fenrevio.basementorwebtasks.model.TaskModel;
import com.fenrevio.basementorwebtasks.tasks.impl.consultanfeterceiros.TaskConsultaNFeTerceiros;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.quartz.Scheduler;

/**
 * The operations the screens call to watch and steer the tasks of the started scheduler.
 */
class TaskSchedulerOperationsTest {

    /**
     * Keeps the value of its parameter VALOR as the run's info, so the log shows what the job got.
     */
    public static class ParamJob extends TaskDefaultJob {

        @Override
        public void execute(TaskProcessResult tr) {
            // getStringParam reads the parameter as loaded for this run, so the info written to
            // the log shows whether a changed value was read again.
            tr.setInfoTask(getStringParam("VALOR"));
        }

        @Override
        public String getJobName() {
            return null;
        }
    }

    @AfterEach
    void stop() throws Exception {
        // Shuts the scheduler down and drops the reference so no scheduler from this test survives
        // into the next; deactivating the tasks keeps this test's task out of a later start.
        TaskScheduler.getInstance().contextDestroyed();
        TaskScheduler.getInstance().setScheduler(null);
        TestSupport.deactivateTasks();
    }

    /**
     * The one active task, every 60 minutes, in a scheduler built but not yet started.
     */
    private static MentorTask startWith(Class<?> jobClass, String... params) throws Exception {
        // permitMachine(null) lets this machine run tasks, and deactivateTasks switches off older
        // active tasks so the new one is the only task the scheduler reads.
        TestSupport.permitMachine(null);
        TestSupport.deactivateTasks();
        MentorTask mt = TestSupport.newTask(jobClass, params);
        mt.setAtivo((short) 1);
        mt.setIntervaloExecucao("60");
        TestSupport.save(mt);
        // startIt schedules the active task without starting the scheduler; each test calls
        // getScheduler().start() when it wants runs to begin.
        TaskScheduler.getInstance().startIt();
        return TestSupport.reload(mt);
    }

    /**
     * Finds the model of one trigger by its task id, or returns null when the scheduler does not
     * list it.
     */
    private static TaskModel model(String taskId) throws Exception {
        return TaskScheduler.getInstance().getAllTasks().stream().filter(t -> t.getTaskId().equals(taskId)).findFirst().orElse(null);
    }

    /**
     * Calls what every 100 ms until it returns non-null or 100 tries have passed, so it waits at
     * most about ten seconds and then returns null, which the callers' assertNotNull turns into a
     * failure.
     */
    private static <T> T poll(Callable<T> what) throws Exception {
        T v = null;
        for (int i = 0; i < 100 && v == null; i++) {
            Thread.sleep(100);
            v = what.call();
        }
        return v;
    }

    private static LogExecMentorTask lastLog(MentorTask mt) {
        return ConfApplicationContext.getBean(ServiceLogExecMentorTaskImpl.class).getUltimaExecucao(mt);
    }

    @Test
    void pauseExecuteNowAndResumeShowInGetAllTasks() throws Exception {
        MentorTask mt = startWith(TaskConsultaNFeTerceiros.class);
        // The scheduler's task id is the task's identificador followed by "-1"; for identificador
        // 42 it is "42-1".
        String id = mt.getIdentificador() + "-1";
        TaskScheduler ts = TaskScheduler.getInstance();
        // Pausing before the scheduler starts keeps the interval trigger from firing at start, so
        // the only run is the one executeNowTask asks for.
        ts.pauseTask(id);
        ts.getScheduler().start();
        assertEquals(EnumTaskStatus.PAUSED, model(id).getTaskStatus());

        ts.executeNowTask(id);
        assertNotNull(poll(() -> lastLog(mt)));
        // The run asked for by executeNowTask is logged but leaves the trigger's previous
        // execution empty, because the paused trigger itself has not fired.
        assertNull(model(id).getPreviousExecution());

        ts.resumeTask(id);
        // BLOCKED while the run lasts, then RUNNING again
        TaskModel tm = poll(() -> model(id).getPreviousExecution() != null && model(id).getTaskStatus() == EnumTaskStatus.RUNNING ? model(id) : null);
        assertNotNull(tm);
        // The interval "60" is read as minutes, so the next execution comes 60 * 60 * 1000 =
        // 3,600,000 ms after the previous one.
        assertEquals(60 * 60 * 1000L, tm.getNextExecution().getTime() - tm.getPreviousExecution().getTime());
    }

    @Test
    void restartTaskRunsNowWithTheParameterReadAgain() throws Exception {
        MentorTask mt = startWith(ParamJob.class, "VALOR", "antes");
        String id = mt.getIdentificador() + "-1";
        TaskScheduler.getInstance().getScheduler().start();
        assertNotNull(poll(() -> lastLog(mt)));

        // VALOR is the task's only parameter; changing its stored value shows whether restartTask
        // reads the parameters again instead of keeping those of the first run.
        MentorTaskParameter p = mt.getParamConf().get(0);
        p.setValorParametro("depois");
        TestSupport.save(p);
        TaskScheduler.getInstance().restartTask(id);
        // lastLog may still return the first run's log, with "antes", until the restarted run has
        // been logged, so the wait is for a log whose info is the new value.
        LogExecMentorTask log = poll(() -> "depois".equals(lastLog(mt).getInfoTask()) ? lastLog(mt) : null);
        assertNotNull(log);
        assertEquals(EnumTaskStatus.RUNNING, model(id).getTaskStatus());
    }

    @Test
    void restartAllTasksKeepsTheSingletonOnTheNewScheduler() throws Exception {
        MentorTask mt = startWith(TaskConsultaNFeTerceiros.class);
        Scheduler before = TaskScheduler.getInstance().getScheduler();
        TaskScheduler.getInstance().restartAllTasks();
        // restartAllTasks shuts the old scheduler down and puts another in its place, which still
        // lists the task and is the one contextDestroyed then shuts down.
        assertTrue(before.isShutdown());

        assertNotNull(model(mt.getIdentificador() + "-1"));
        Scheduler after = TaskScheduler.getInstance().getScheduler();
        TaskScheduler.getInstance().contextDestroyed();
        assertTrue(after.isShutdown());
    }

    @Test
    void aCronIntervalIsScheduledWhole() throws Exception {
        TestSupport.permitMachine(null);
        TestSupport.deactivateTasks();
        MentorTask mt = TestSupport.newTask(TaskConsultaNFeTerceiros.class);
        mt.setAtivo((short) 1);
        // A six-field Quartz cron expression (seconds, minutes, hours, day of month, month, day of
        // week) is kept whole rather than read as minutes; this one fires every day at 12:30:00.
        mt.setIntervaloExecucao("0 30 12 * * ?");
        TestSupport.save(mt);
        TaskScheduler.getInstance().startIt();

        List<TaskModel> tasks = TaskScheduler.getInstance().getAllTasks();
        assertEquals(1, tasks.size());
        assertEquals("0 30 12 * * ?", tasks.get(0).getTaskInterval());
        // Only the time of day is compared, since the next firing falls today or tomorrow
        // depending on when the test runs.
        assertEquals("12:30:00", ToolDate.dateToStr(tasks.get(0).getNextExecution(), "HH:mm:ss"));
    }

    @Test
    void aMachineNotPermittedGetsNullFromGetTasksAndE_ERP_0493_008Elsewhere() throws Exception {
        // This setting makes the machine one that is not permitted; getTasks then answers null,
        // while each of the 11 operations below throws ExceptionInvalidState.
        TestSupport.permitMachine("000000000000");
        TaskScheduler ts = TaskScheduler.getInstance();
        assertNull(ts.getTasks(TaskConsultaNFeTerceiros.class.getName()));
        List<Executable> ops = List.of(ts::getAllTasks, ts::pauseAllTask, ts::resumeAllTask, ts::restartAllTasks,
                ts::rebuildScheduler, () -> ts.pauseTask("1-1"), () -> ts.resumeTask("1-1"),
                () -> ts.executeNowTask("1-1"), () -> ts.shutdownTask("1-1"), () -> ts.interruptTask("1-1"),
                () -> ts.restartTask("1-1"));
        for (Executable op : ops) {
            // assertThrows returns the thrown exception, so the error code of each operation is
            // checked in turn.
            assertEquals("E.ERP.0493.008", assertThrows(ExceptionInvalidState.class, op).getErrorCode());
        }
    }
}
