/*
 * Declares a generic save-or-update that returns a value of the argument's type.
 */
package com.fenrevio.basementorservice.service.interfaces;

public interface ServiceLogGeracaoArquivosBI {

    <T> T saveOrUpdate(T entity);
}
