/*
 * Declares the lookup of one ModeloEmail by any serializable identifier.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ModeloEmail;

import java.io.Serializable;

public interface ServiceModeloEmail {

    ModeloEmail get(Serializable id);
}
