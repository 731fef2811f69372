package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The accounting data of a company.
 */
@Entity
public class EmpresaContabilidade extends EntityBase {

    @ManyToOne
    private Empresa empresa;
}
