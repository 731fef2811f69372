package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A company's options of the CTF fleet fuel control: its client code there, whose fuellings
 * become the company's consumptions.
 */
@Entity
public class OpcoesCtf extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    private String codigoCliente;

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
