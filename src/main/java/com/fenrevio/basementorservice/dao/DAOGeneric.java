package com.fenrevio.basementorservice.dao;

/**
 * Marks the DAOs of the ERP; their implementations extend DaoGenericImpl.
 */
public interface DAOGeneric {
}
