package com.fenrevio.basementorservice.service.interfaces;

public interface ServiceRelacionamentoPessoaAgEmailLog {

    /**
     * Gives back the saved instance.
     */
    <T> T saveOrUpdate(T entity);
}
