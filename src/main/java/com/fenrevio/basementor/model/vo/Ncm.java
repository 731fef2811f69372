package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The fiscal classification (NCM) of products.
 */
@Entity
public class Ncm extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
