/*
 * Holds one e-mail address with two yes/no flags. It has no reference back to its Pessoa, so that
 * link is kept on the other side.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * An e-mail address of a Pessoa; ativo and enviarDadosCotacao are 1 for yes.
 */
@Entity
public class EmailPessoa extends EntityBase {

    private String email;
    /**
     * As a Short, each flag can be null as well as 0 or 1; comparing it through unboxing throws
     * when it is null.
     */
    private Short ativo;
    private Short enviarDadosCotacao;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public Short getEnviarDadosCotacao() {
        return enviarDadosCotacao;
    }

    public void setEnviarDadosCotacao(Short enviarDadosCotacao) {
        this.enviarDadosCotacao = enviarDadosCotacao;
    }
}
