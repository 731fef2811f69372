package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The production planning options of a company.
 */
@Entity
public class OpcoesPCP extends EntityBase {

    @ManyToOne
    private Empresa empresa;
}
