package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.MentorTask;

import java.io.Serializable;
import java.util.List;

public interface ServiceMentorTask {

    /**
     * The tasks to schedule, with their parameters, mail server and smart component loaded.
     */
    List<MentorTask> getActiveTasks();

    MentorTask get(Serializable id);
}
