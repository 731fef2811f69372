/*
 * Stores a company's base price table as a JPA entity: an active flag, its product rows, embedded
 * price analysis defaults, price tolerances and the states it serves. Product rows and state rows
 * are inverse sides, mapped by their tabelaPrecoBase field and cascaded with ALL, so saving or
 * removing the table does the same to them. Both lists are loaded in identificador order.
 */
package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * A base price table of a company: its products with their prices, the defaults of the sale price
 * analyses of its products (percentages and tolerances, in percent of the price), and the states
 * it sells in.
 */
@Entity
public class TabelaPrecoBase extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    private Short ativo;
    @OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL)
    @OrderBy("identificador")
    private List<TabelaPrecoBaseProduto> produtos = new ArrayList<>();
    /**
     * The embedded defaults' columns live in this table's own row; the field has no initializer,
     * so it may be null until set.
     */
    @Embedded
    private PadroesAnaPreco padroesAnaPreco;
    /**
     * Percent of the price: 5.0 on a price of 100.00 allows 5.00 less, down to 95.00;
     * toleranciaPrecoAcima does the same above, up to 105.00.
     */
    private Double toleranciaPrecoAbaixo;
    private Double toleranciaPrecoAcima;
    @OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL)
    @OrderBy("identificador")
    private List<TabelaPrecoBaseUF> ufs = new ArrayList<>();

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public List<TabelaPrecoBaseProduto> getProdutos() {
        return produtos;
    }

    public PadroesAnaPreco getPadroesAnaPreco() {
        return padroesAnaPreco;
    }

    public void setPadroesAnaPreco(PadroesAnaPreco padroesAnaPreco) {
        this.padroesAnaPreco = padroesAnaPreco;
    }

    public Double getToleranciaPrecoAbaixo() {
        return toleranciaPrecoAbaixo;
    }

    public void setToleranciaPrecoAbaixo(Double toleranciaPrecoAbaixo) {
        this.toleranciaPrecoAbaixo = toleranciaPrecoAbaixo;
    }

    public Double getToleranciaPrecoAcima() {
        return toleranciaPrecoAcima;
    }

    public void setToleranciaPrecoAcima(Double toleranciaPrecoAcima) {
        this.toleranciaPrecoAcima = toleranciaPrecoAcima;
    }

    public List<TabelaPrecoBaseUF> getUfs() {
        return ufs;
    }
}
