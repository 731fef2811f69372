package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A code of the Mercosur common nomenclature (NCM), which classifies a product.
 */
@Entity
public class Ncm extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
