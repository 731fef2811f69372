/*
 * Ties a customer record to its Pessoa, many-to-one so that several customers may share one
 * person. Its invoicing settings are embedded as columns of the customer's own table.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A customer: its Pessoa and how it is invoiced.
 */
@Entity
public class Cliente extends EntityBase {

    @ManyToOne
    private Pessoa pessoa;
    @Embedded
    private FaturamentoCliente faturamento;

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public FaturamentoCliente getFaturamento() {
        return faturamento;
    }

    public void setFaturamento(FaturamentoCliente faturamento) {
        this.faturamento = faturamento;
    }
}
