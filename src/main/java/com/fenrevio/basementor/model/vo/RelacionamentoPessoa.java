/*
 * Stores one company-person relationship as a JPA entity and carries the agendarEnvioEmail flag
 * for its e-mail schedules. The schedules themselves are RelacionamentoPessoaAgEmail rows that
 * point back here.
 */
package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * A company's relationship with a person; agendarEnvioEmail = 1 lets its e-mail schedules run.
 */
@Entity
public class RelacionamentoPessoa extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private Pessoa pessoa;
    private Short agendarEnvioEmail;
    /**
     * Inverse side mapped by RelacionamentoPessoaAgEmail.relacionamentoPessoa, with no cascade:
     * schedules are stored by saving them with that field set.
     */
    @OneToMany(mappedBy = "relacionamentoPessoa")
    private List<RelacionamentoPessoaAgEmail> relacionamentoPessoaAgEmail;

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public void setAgendarEnvioEmail(Short agendarEnvioEmail) {
        this.agendarEnvioEmail = agendarEnvioEmail;
    }
}
