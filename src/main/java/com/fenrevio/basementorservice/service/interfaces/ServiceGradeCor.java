/*
 * Declares the lookup of one GradeCor by any serializable identifier.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;

import java.io.Serializable;

public interface ServiceGradeCor {

    GradeCor get(Serializable id);
}
