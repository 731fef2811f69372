package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A fiscal operation code (CFOP): first digit 1/2 entries and 5/6 exits, within the state
 * or to another state.
 */
@Entity
public class Cfop extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
