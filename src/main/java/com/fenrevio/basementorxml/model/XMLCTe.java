package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.vo.EntityBase;
import com.fenrevio.basementor.model.vo.Cte;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * The XML of a CT-e as sent to the tax authority (conteudoXML, the signed CTe) and its
 * authorisation (conteudoAprovacao, protCTe).
 */
@Entity
public class XMLCTe extends EntityBase {

    @ManyToOne
    private Cte cte;
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }

    public String getConteudoAprovacao() {
        return conteudoAprovacao;
    }

    public void setConteudoAprovacao(String conteudoAprovacao) {
        this.conteudoAprovacao = conteudoAprovacao;
    }
}
