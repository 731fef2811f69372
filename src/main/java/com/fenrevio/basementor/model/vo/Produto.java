package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A product of the ERP; codigoAuxiliar is the code it is known by outside the ERP.
 */
@Entity
public class Produto extends EntityBase {

    private String nome;
    private String codigoAuxiliar;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public void setCodigoAuxiliar(String codigoAuxiliar) {
        this.codigoAuxiliar = codigoAuxiliar;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + nome;
    }
}
