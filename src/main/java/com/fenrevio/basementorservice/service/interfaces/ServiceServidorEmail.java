/*
 * Declares the lookup of one ServidorEmail by any serializable identifier.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ServidorEmail;

import java.io.Serializable;

public interface ServiceServidorEmail {

    ServidorEmail get(Serializable id);
}
