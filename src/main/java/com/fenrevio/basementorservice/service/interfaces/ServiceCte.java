package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cte;

import java.util.List;

public interface ServiceCte {

    /**
     * The approved CT-e (status 100) waiting to be sent to tracking (statusStratum 0), oldest
     * first, at most max.
     */
    List<Cte> getCtesParaEnviarStratumKrona(int max);

    <T> T saveOrUpdate(T entity);
}
