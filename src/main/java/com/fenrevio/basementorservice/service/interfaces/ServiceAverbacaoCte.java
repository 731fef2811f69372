package com.fenrevio.basementorservice.service.interfaces;

public interface ServiceAverbacaoCte {

    /**
     * Saves an averbação (AverbacaoCte) with its protocol.
     */
    <T> T saveOrUpdate(T entity);
}
