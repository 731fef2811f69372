/*
 * Stores a received NFS-e for a company. Only setters are shown, so the row is filled field by
 * field and then persisted.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An NFS-e taken by a company, as the NFS-e distribution gave it: its access key and its XML.
 */
@Entity
public class ConsultaNFSeDestDocsDist extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    private String chave;
    /**
     * The distribution sequence number this document arrived under; ControleNSUDistribuicao keeps
     * the last of these per company and kind.
     */
    private Long nsu;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRecebimento;
    @Lob
    private String conteudoXML;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setNsu(Long nsu) {
        this.nsu = nsu;
    }

    public void setDataRecebimento(Date dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }
}
