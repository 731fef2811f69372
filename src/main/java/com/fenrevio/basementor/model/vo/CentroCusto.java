package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A cost centre of the companies, known by its code.
 */
@Entity
public class CentroCusto extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
