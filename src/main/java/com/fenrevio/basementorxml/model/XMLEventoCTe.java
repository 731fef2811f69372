/*
 * JPA entity holding the XML texts exchanged for one CT-e cancellation event. Its link to the
 * event is set from Java and read only through ServiceXMLEventoCTeImpl's query by the event's
 * identificador.
 */
package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.vo.EntityBase;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * The XML of a CT-e cancellation event: the request sent (conteudoEnviado) and the tax authority's
 * answer (conteudoRecebido).
 */
@Entity
public class XMLEventoCTe extends EntityBase {

    /**
     * Several rows may point at one event; the service takes the one with the highest
     * identificador as current.
     */
    @ManyToOne
    private EvtCTeCancelamento evtCTeCancelamento;
    /**
     * Lob columns keep the whole XML text with no length limit.
     */
    @Lob
    private String conteudoEnviado;
    @Lob
    private String conteudoRecebido;

    public void setEvtCTeCancelamento(EvtCTeCancelamento evtCTeCancelamento) {
        this.evtCTeCancelamento = evtCTeCancelamento;
    }

    public String getConteudoEnviado() {
        return conteudoEnviado;
    }

    public void setConteudoEnviado(String conteudoEnviado) {
        this.conteudoEnviado = conteudoEnviado;
    }

    public String getConteudoRecebido() {
        return conteudoRecebido;
    }

    public void setConteudoRecebido(String conteudoRecebido) {
        this.conteudoRecebido = conteudoRecebido;
    }
}
