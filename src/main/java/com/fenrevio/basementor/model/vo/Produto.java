package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A product of the ERP.
 */
@Entity
public class Produto extends EntityBase {

    private String codigo;
    private String nome;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
