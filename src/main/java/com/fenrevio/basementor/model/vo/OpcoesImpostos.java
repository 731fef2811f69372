package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The tax options of a company group.
 */
@Entity
public class OpcoesImpostos extends EntityBase {

    @ManyToOne
    private GrupoEmpresa grupoEmpresa;
}
