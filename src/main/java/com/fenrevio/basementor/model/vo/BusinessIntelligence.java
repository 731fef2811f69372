package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

/**
 * A report of the ERP: its SQL, whose :NAME parameters are given by its parameters (with their
 * defaults) and by the caller, and whose rows are the report.
 */
@Entity
public class BusinessIntelligence extends EntityBase {

    private String descricao;
    @Column(length = 4000)
    private String consultaSql;
    @OneToMany(mappedBy = "businessIntelligence")
    private List<BusinessIntelligenceParam> parametros;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getConsultaSql() {
        return consultaSql;
    }

    public void setConsultaSql(String consultaSql) {
        this.consultaSql = consultaSql;
    }

    public List<BusinessIntelligenceParam> getParametros() {
        return parametros;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + descricao;
    }
}
