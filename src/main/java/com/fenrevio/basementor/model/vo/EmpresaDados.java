package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

/**
 * The group data of a company: the company group it belongs to.
 */
@Embeddable
public class EmpresaDados {

    @ManyToOne
    private GrupoEmpresa grupoEmpresa;

    public GrupoEmpresa getGrupoEmpresa() {
        return grupoEmpresa;
    }

    public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        this.grupoEmpresa = grupoEmpresa;
    }
}
