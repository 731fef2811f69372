/*
 * Scheduled job whose run only calls SocketTVServer.get() and reports any failure through error.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.touchaccessocket;

import com.fenrevio.basementorservice.sockets.touchaccess.SocketTVServer;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

/**
 * Quartz will not start overlapping runs of the same job definition.
 */
@DisallowConcurrentExecution
public class TaskTouchAccessSocket
        extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            SocketTVServer.get();
        } catch (Exception ex) {
            error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "SOCKET_TOUCH_ACCESS";
    }

}
