package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A layout version of the MDF-e, its codigo as the XML's versao attribute gives it (e.g. "3.00").
 */
@Entity
public class VersaoManifestoCte extends EntityBase {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
