/*
 * Declares the lookup of one NaturezaOperacao by any serializable identifier it accepts.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;

import java.io.Serializable;

public interface ServiceNaturezaOperacao {

    NaturezaOperacao get(Serializable id);
}
