package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The financial options of a company.
 */
@Entity
public class OpcoesFinanceiras extends EntityBase {

    @ManyToOne
    private Empresa empresa;
}
