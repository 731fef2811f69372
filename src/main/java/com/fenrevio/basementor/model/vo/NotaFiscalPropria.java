package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * An invoice (NF-e) issued by a company of the ERP: status 100 approved, 101 cancelled; pedido is
 * the order it bills.
 */
@Entity
public class NotaFiscalPropria extends EntityBase {

    private String serie;
    private Short status;
    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private Pedido pedido;
    private String numero;
    private String chaveNFE;

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setChaveNFE(String chaveNFE) {
        this.chaveNFE = chaveNFE;
    }
}
