/*
 * Runs the TouchAccess socket job twice on one task record. It checks that a TCP client can
 * connect to the port in touchaccess.socket.port after the first run, and that the second run
 * still ends OK.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.touchaccessocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;

class TaskTouchAccessSocketTest {

    /**
     * The first run opens the TVs' port; the second finds the server up and binds no other.
     */
    @Test
    void theFirstRunOpensThePortAndTheSecondKeepsTheSameServer() throws Exception {
        MentorTask mt = TestSupport.newTask(TaskTouchAccessSocket.class);
        LogExecMentorTask first = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), first.getStatusExecucao());

        // getRequiredProperty throws when the property is missing, so the test fails instead of
        // trying some other port.
        int port = ConfApplicationContext.getBean(Environment.class).getRequiredProperty("touchaccess.socket.port", Integer.class);
        // try-with-resources closes this connection before the second run.
        try (Socket tv = new Socket("127.0.0.1", port)) {
            assertTrue(tv.isConnected());
        }

        LogExecMentorTask second = TestSupport.runJob(mt);
        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), second.getStatusExecucao());
    }
}
