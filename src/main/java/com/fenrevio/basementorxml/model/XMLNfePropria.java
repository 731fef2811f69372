/*
 * JPA entity storing the XML texts of one own NF-e, linked many-to-one to its NotaFiscalPropria.
 * The link is only written from Java and is read through ServiceXMLNFePropriaImpl's query.
 */
package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.vo.EntityBase;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * The XML of an own NF-e (conteudoXML), its authorisation (conteudoAprovacao) and the request and
 * answer of its cancellation.
 */
@Entity
public class XMLNfePropria extends EntityBase {

    /**
     * A note may have several rows; the service treats the one with the highest identificador as
     * current.
     */
    @ManyToOne
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Lob columns hold whole XML documents; the cancellation pair has getters only here.
     */
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
    @Lob
    private String conteudoPedCancelamento;
    @Lob
    private String conteudoCancelamento;

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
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

    public String getConteudoPedCancelamento() {
        return conteudoPedCancelamento;
    }

    public String getConteudoCancelamento() {
        return conteudoCancelamento;
    }
}
