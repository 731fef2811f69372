/*
 * Checks how a task of type SMART_COMPONENT behaves when it runs through TestSupport.runJob.
 * smartTask builds, saves and reloads the task, and each test reads the run log for the result
 * status and its details.
 */
package com.fenrevio.basementorwebtasks.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstMentorTaskType;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorwebtasks.TestSupport;

import org.junit.jupiter.api.Test;

/**
 * Tasks of type SMART_COMPONENT run as TaskDefaultJobSmartComponent.
 */
class TaskDefaultJobSmartComponentTest {

    /**
     * The task is saved and then reloaded, so the run sees it as stored, with its type and
     * component preference set; a null pref gives a task with no component.
     */
    private static MentorTask smartTask(SmartComponentPref pref) {
        MentorTask mt = TestSupport.newTask(TaskDefaultJobSmartComponent.class);
        mt.setTipoTask(EnumConstMentorTaskType.SMART_COMPONENT.value);
        mt.setSmartComponentPref(pref);
        TestSupport.save(mt);
        return TestSupport.reload(mt);
    }

    @Test
    void withoutAComponentTheRunLogsE_ERP_1673_001() throws Exception {
        // Only the prefix of the details is fixed, so the message text after the code can change
        // without breaking the test.
        LogExecMentorTask log = TestSupport.runJob(smartTask(null));
        assertEquals(EnumConstantsTaskResult.RESULT_ERRO.getValue(), log.getStatusExecucao());
        assertTrue(log.getDetalhesUltExec().startsWith("E.ERP.1673.001: "));
    }

    @Test
    void withAComponentTheRunGoesThroughBuildSCAndLogsOk() throws Exception {
        SmartComponentPref pref = new SmartComponentPref();
        pref.setDescricao("Componente de teste");
        // The preference is saved first so that the task saved in smartTask refers to a stored
        // row.
        TestSupport.save(pref);
        LogExecMentorTask log = TestSupport.runJob(smartTask(pref));
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao());
    }
}
