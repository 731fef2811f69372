package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A billing unit of a supplier: the Pessoa (CNPJ) that issues its invoices.
 */
@Entity
public class UnidadeFatFornecedor extends EntityBase {

    @ManyToOne
    private Fornecedor fornecedor;
    @ManyToOne
    private Pessoa pessoa;

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }
}
