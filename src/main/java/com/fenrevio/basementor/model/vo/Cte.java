package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * An electronic bill of lading (CT-e) issued by the ERP. gerarAverbacao 1 sends it to the cargo
 * insurer; averbacaoCte and erroAverbacaoCte hold the insurer's answers.
 */
@Entity
public class Cte extends EntityBase {

    private String serie;
    private Short gerarAverbacao;
    @Embedded
    private CteInfo cteInfo = new CteInfo();
    @ManyToOne
    private VersaoCte versaoCte;
    @OneToMany(mappedBy = "cte")
    private List<AverbacaoCte> averbacaoCte;
    @OneToMany(mappedBy = "cte")
    private List<ErroAverbacaoCte> erroAverbacaoCte;

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setGerarAverbacao(Short gerarAverbacao) {
        this.gerarAverbacao = gerarAverbacao;
    }

    public CteInfo getCteInfo() {
        return cteInfo;
    }

    public VersaoCte getVersaoCte() {
        return versaoCte;
    }

    public void setVersaoCte(VersaoCte versaoCte) {
        this.versaoCte = versaoCte;
    }
}
