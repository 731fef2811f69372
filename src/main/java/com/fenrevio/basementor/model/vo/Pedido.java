package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A sales order of a company: the customer billed (cliente), the one it is delivered to
 * (pessoaEntrega) and its items. nrPedidoExterno is the order's number in the system it came from.
 */
@Entity
public class Pedido extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    private String nrPedidoExterno;
    @Temporal(TemporalType.DATE)
    private Date dataEmissao;
    private Double valorTotal;
    @ManyToOne
    private Pessoa cliente;
    @ManyToOne
    private Pessoa pessoaEntrega;
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL)
    private List<ItemPedido> itens = new ArrayList<>();

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setNrPedidoExterno(String nrPedidoExterno) {
        this.nrPedidoExterno = nrPedidoExterno;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setCliente(Pessoa cliente) {
        this.cliente = cliente;
    }

    public void setPessoaEntrega(Pessoa pessoaEntrega) {
        this.pessoaEntrega = pessoaEntrega;
    }

    public List<ItemPedido> getItens() {
        return itens;
    }
}
