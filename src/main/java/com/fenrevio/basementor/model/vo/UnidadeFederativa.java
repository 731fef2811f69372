/*
 * JPA entity for a state known by its sigla, which also serves as its text form.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A Brazilian state, by its two-letter sigla.
 */
@Entity
public class UnidadeFederativa extends EntityBase {

    private String sigla;

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    /**
     * Returns the sigla alone, so a state prints as e.g. "SP", and as "null" in concatenation
     * while sigla is unset.
     */
    @Override
    public String toString() {
        return sigla;
    }
}
