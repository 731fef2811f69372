/*
 * Spring service for task execution logs: it reads a task's latest run and bulk-deletes runs older
 * than a number of days.
 */
package com.fenrevio.basementorservice.service.impl.mentortask;

import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogExecMentorTaskImpl extends ServiceGenericImpl<LogExecMentorTask> {

    /**
     * The task's most recent log, or null when it never ran.
     */
    public LogExecMentorTask getUltimaExecucao(MentorTask mt) {
        // Ties on dataHoraExecucao go to the higher identifier.
        List<LogExecMentorTask> l = getSession().createQuery("from LogExecMentorTask l where l.mentorTask = :mt "
                + "order by l.dataHoraExecucao desc, l.identificador desc", LogExecMentorTask.class)
                .setParameter("mt", mt).setMaxResults(1).list();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Deletes the logs of runs more than that many days ago.
     */
    public void deleteOlderLogs(int dias) {
        // A bulk HQL delete runs in the database without loading the logs, so LogExecMentorTask
        // objects already in the session are not updated. Runs dated exactly at the cut-off from
        // ToolDate.previousDays stay.
        getSession().createQuery("delete from LogExecMentorTask l where l.dataHoraExecucao < :limite")
                .setParameter("limite", ToolDate.previousDays(new Date(), dias)).executeUpdate();
    }
}
