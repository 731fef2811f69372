/*
 * JPA entity keeping the XML texts of one MDF-e, linked many-to-one to its ManifestoCteEletronico.
 * The link has a setter only and is read back through ServiceXMLManifestoCTeImpl's query on its
 * identificador.
 */
package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.vo.EntityBase;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * The XML of an MDF-e (conteudoXML), its authorisation (conteudoAprovacao) and the requests and
 * answers of its cancellation and closing (encerramento) events.
 */
@Entity
public class XMLManifestoCte extends EntityBase {

    /**
     * Several rows may share one manifesto; the service returns the one with the highest
     * identificador.
     */
    @ManyToOne
    private ManifestoCteEletronico manifestoCteEletronico;
    /**
     * Each content field is a Lob, so a whole XML document fits without a length limit; each
     * starts null and may stay null.
     */
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
    /**
     * The cancellation and encerramento fields have getters only in this class, so this class
     * itself never sets them.
     */
    @Lob
    private String conteudoPedCancelamento;
    @Lob
    private String conteudoCancelamento;
    @Lob
    private String conteudoPedEncerramento;
    @Lob
    private String conteudoEncerramento;

    public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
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

    public String getConteudoPedEncerramento() {
        return conteudoPedEncerramento;
    }

    public String getConteudoEncerramento() {
        return conteudoEncerramento;
    }
}
