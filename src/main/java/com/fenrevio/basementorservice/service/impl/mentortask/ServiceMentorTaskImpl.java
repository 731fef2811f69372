/*
 * Spring service implementing ServiceMentorTask, listing the tasks marked active.
 */
package com.fenrevio.basementorservice.service.impl.mentortask;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceMentorTask;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceMentorTaskImpl extends ServiceGenericImpl<MentorTask> implements ServiceMentorTask {

    @Override
    public List<MentorTask> getActiveTasks() {
        // Only tasks whose ativo equals the SIM value, ordered by identifier so that every call
        // returns them in the same order; none gives an empty list.
        return getSession().createQuery("from MentorTask m where m.ativo = :ativo order by m.identificador", MentorTask.class)
                .setParameter("ativo", EnumConstantsMentorSimNao.SIM.value).list();
    }
}
