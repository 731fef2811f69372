package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A billing unit of a transport person: a party (sender, recipient, shipper, receiver) of a CT-e.
 */
@Entity
public class UnidadeFatTransporte extends EntityBase {

    @ManyToOne
    private PessoaTransporte pessoaTransporte;

    public PessoaTransporte getPessoaTransporte() {
        return pessoaTransporte;
    }

    public void setPessoaTransporte(PessoaTransporte pessoaTransporte) {
        this.pessoaTransporte = pessoaTransporte;
    }
}
