/*
 * JPA entity that ties a customer to the Pessoa acting as one of its billing units, with a Short
 * activity flag written through setAtivo.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A billing unit (address) of a customer; active 1.
 */
@Entity
public class UnidadeFatCliente extends EntityBase {

    @ManyToOne
    private Cliente cliente;
    /**
     * The Pessoa whose identity the billing unit uses, separate from the Cliente it belongs to.
     */
    @ManyToOne
    private Pessoa pessoa;
    private Short ativo;

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }
}
