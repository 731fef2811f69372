package com.fenrevio.basementor.model.vo;

import javax.persistence.Embedded;
import javax.persistence.Entity;

/**
 * A person or company known to the ERP (customer, supplier, carrier, the group's own companies),
 * with its documents and contacts (Complemento) and its address (Endereco).
 */
@Entity
public class Pessoa extends EntityBase {

    private String nome;
    private String nomeFantasia;
    @Embedded
    private Complemento complemento = new Complemento();
    @Embedded
    private Endereco endereco = new Endereco();

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public Complemento getComplemento() {
        return complemento;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + nome;
    }
}
