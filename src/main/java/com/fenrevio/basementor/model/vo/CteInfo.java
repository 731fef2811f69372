package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;

/**
 * The state of a CT-e at the tax authority: status 100 approved, 101 cancelled.
 */
@Embeddable
public class CteInfo {

    private Short status;

    public void setStatus(Short status) {
        this.status = status;
    }
}
