/*
 * Records one fuelling of a vehicle as imported from a fuel control system: who supplied it, when,
 * which fuel, how much, at what price and at what odometer reading. Fields are written through
 * setters. Getters exist only for the vehicle, odometer, quantity and prices, which are the values
 * read back from this object.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A fuelling of a company's vehicle: where (fornecedor), when, the fuel, quantity, prices and the
 * odometer. codigoCTF and nrDocOrigem are the fuelling's number at the fuel control system it
 * came from; tipoConsumo is ConstantsConsumoEquipamento's CONSUMO_INTERNO or CONSUMO_EXTERNO.
 */
@Entity
public class ConsumoAtivo extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private Veiculo veiculo;
    @ManyToOne
    private Fornecedor fornecedor;
    /**
     * Kept as text, while nrDocOrigem is numeric; the two identify the same fuelling at its source
     * in different forms.
     */
    private String codigoCTF;
    private Long nrDocOrigem;
    private Short tipoConsumo;
    /**
     * TIMESTAMP keeps the time of day, so two fuellings of one vehicle on the same day stay
     * ordered.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataConsumo;
    private String combustivel;
    /**
     * The driver is plain text here, not a reference to a Motorista entity as
     * ConjuntoTransportador uses, so it is not checked against the driver register.
     */
    private String motorista;
    private Double hodometro;
    /**
     * Quantity, unit price and total are all stored, and nothing here derives one from the others.
     * Callers must keep them consistent; for example, 40.0 litres at 5.5 gives a valorTotal of
     * 220.0.
     */
    private Double quantidade;
    private Double valorUnitario;
    private Double valorTotal;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setCodigoCTF(String codigoCTF) {
        this.codigoCTF = codigoCTF;
    }

    public void setNrDocOrigem(Long nrDocOrigem) {
        this.nrDocOrigem = nrDocOrigem;
    }

    public void setTipoConsumo(Short tipoConsumo) {
        this.tipoConsumo = tipoConsumo;
    }

    public void setDataConsumo(Date dataConsumo) {
        this.dataConsumo = dataConsumo;
    }

    public void setCombustivel(String combustivel) {
        this.combustivel = combustivel;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }

    public Double getHodometro() {
        return hodometro;
    }

    public void setHodometro(Double hodometro) {
        this.hodometro = hodometro;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }
}
