/*
 * Spring service implementing ServiceLogSincLancCtbGerencial, with a batch save of logs through
 * the inherited session.
 */
package com.fenrevio.basementorservice.service.impl.logsinclancctbgerencial;

import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogSincLancCtbGerencial;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogSincLancCtbGerencialImpl extends ServiceGenericImpl<LogSincLancCtbGerencial> implements ServiceLogSincLancCtbGerencial {

    @Override
    public void saveOrUpdate(List<LogSincLancCtbGerencial> logs) {
        // Each log is saved or updated in the current session, one at a time; an empty list does
        // nothing, and no flush happens here.
        for (LogSincLancCtbGerencial l : logs) {
            getSession().saveOrUpdate(l);
        }
    }
}
