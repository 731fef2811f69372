package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A supplier of the companies; its name and CNPJ are those of its Pessoa.
 */
@Entity
public class Fornecedor extends EntityBase {

    @ManyToOne
    private Pessoa pessoa;

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }
}
