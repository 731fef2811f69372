package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;

import java.util.List;

public interface ServiceLogSincLancCtbGerencial {

    /**
     * Saves each log of the list.
     */
    void saveOrUpdate(List<LogSincLancCtbGerencial> logs);
}
