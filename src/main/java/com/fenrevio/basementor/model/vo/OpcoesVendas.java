package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The sales options of a company.
 */
@Entity
public class OpcoesVendas extends EntityBase {

    @ManyToOne
    private Empresa empresa;
}
