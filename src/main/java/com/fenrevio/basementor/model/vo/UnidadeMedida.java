package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A unit of measure of products, by its sigla (UN, KG...).
 */
@Entity
public class UnidadeMedida extends EntityBase {

    private String sigla;

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
