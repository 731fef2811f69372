/*
 * JPA entity that stores a file-generation schedule: its own report, the company, a start date, an
 * interval and a flag, with its items on the inverse side of a one-to-many. This class only holds
 * the values and has no scheduling logic of its own. dataInicial and construirSempreMesmaHora can
 * be read through getters, but the class offers no setter for them.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A scheduled writing of report files: from dataInicial, every intervaloConstrucaoHoras hours
 * (at dataInicial's time of day when construirSempreMesmaHora = 1), each item's report is
 * written once (formaConstrucao GERAR_BI_SELECIONADOS) or once per row of this record's own
 * report (GERAR_BI_FILTROS).
 */
@Entity
public class GeracaoArquivosBI extends EntityBase {

    private String descricao;
    /**
     * Boxed Short, so it is null until a construction mode is set.
     */
    private Short formaConstrucao;
    /**
     * Inverse side: mappedBy points at GeracaoArquivosBIItem.geracaoArquivosBI, so adding an item
     * to this list stores nothing. The item's own field must be set instead. The getter returns
     * this field itself, and there is no setter.
     */
    @OneToMany(mappedBy = "geracaoArquivosBI")
    private List<GeracaoArquivosBIItem> itensEnvio;
    @ManyToOne
    private BusinessIntelligence businessIntelligence;
    @ManyToOne
    private Empresa empresa;
    /**
     * A Double allows fractional hours; for example, 0.5 stands for every thirty minutes.
     */
    private Double intervaloConstrucaoHoras;
    /**
     * Flag stored as a boxed Short; this class offers only a getter for it.
     */
    private Short construirSempreMesmaHora;
    /**
     * TIMESTAMP precision keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataInicial;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Short getFormaConstrucao() {
        return formaConstrucao;
    }

    public void setFormaConstrucao(Short formaConstrucao) {
        this.formaConstrucao = formaConstrucao;
    }

    public List<GeracaoArquivosBIItem> getItensEnvio() {
        return itensEnvio;
    }

    public BusinessIntelligence getBusinessIntelligence() {
        return businessIntelligence;
    }

    public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
        this.businessIntelligence = businessIntelligence;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public Double getIntervaloConstrucaoHoras() {
        return intervaloConstrucaoHoras;
    }

    public void setIntervaloConstrucaoHoras(Double intervaloConstrucaoHoras) {
        this.intervaloConstrucaoHoras = intervaloConstrucaoHoras;
    }

    public Short getConstruirSempreMesmaHora() {
        return construirSempreMesmaHora;
    }

    public Date getDataInicial() {
        return dataInicial;
    }
}
