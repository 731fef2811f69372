package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The invoicing options of a company.
 */
@Entity
public class OpcoesFaturamento extends EntityBase {

    @ManyToOne
    private Empresa empresa;
}
