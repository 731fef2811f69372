package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * A parameter of a report's SQL (:nome) and its default value; valor is the value of the report
 * being built, not stored.
 */
@Entity
public class BusinessIntelligenceParam extends EntityBase {

    @ManyToOne
    private BusinessIntelligence businessIntelligence;
    private String nome;
    private String valorPadrao;
    @Transient
    private Object valor;

    public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
        this.businessIntelligence = businessIntelligence;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getValorPadrao() {
        return valorPadrao;
    }

    public void setValorPadrao(String valorPadrao) {
        this.valorPadrao = valorPadrao;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }
}
