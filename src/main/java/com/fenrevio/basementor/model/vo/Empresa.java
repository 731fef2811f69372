package com.fenrevio.basementor.model.vo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A company of the ERP's group; its name, CNPJ and address are those of its Pessoa.
 */
@Entity
public class Empresa extends EntityBase {

    @ManyToOne
    private Pessoa pessoa;

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + (pessoa == null ? "" : pessoa.getNome());
    }

    @Embedded
    private EmpresaDados empresaDados;

    public EmpresaDados getEmpresaDados() {
        return empresaDados;
    }

    public void setEmpresaDados(EmpresaDados empresaDados) {
        this.empresaDados = empresaDados;
    }
}
