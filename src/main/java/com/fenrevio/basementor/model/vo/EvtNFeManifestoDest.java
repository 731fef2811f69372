/*
 * JPA entity that stores one manifestation event and the answer to it. It has many-to-one links to
 * the query that found the document, to the company and to the event type, plus the access key,
 * sequence, event timestamp and the answer fields. The class holds only fields and plain
 * accessors. The query link has a setter but no getter in this class.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A recipient's event on an NF-e (ciência, confirmação...) and the tax authority's answer to it:
 * status (cStat, null while unsent), motivo and protocolo.
 */
@Entity
public class EvtNFeManifestoDest extends EntityBase {

    /**
     * Owning side of the link, so the foreign key is stored in this entity's table. It is written
     * through setConsultaNFeDestDocDist and cannot be read back through this class.
     */
    @ManyToOne
    private ConsultaNFeDestDocsDist consultaNFeDestDocDist;
    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private TipoEventoManifestoNFe tipoEvento;
    /**
     * Held as a String, so any leading zeros of the key are kept as they are.
     */
    private String chave;
    /**
     * Boxed Integer, so it stays null until it is set.
     */
    private Integer sequenciaEvento;
    /**
     * TIMESTAMP precision keeps both the date and the time of day of the event.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEvento;
    private Short status;
    private String motivo;
    private String protocolo;

    public void setConsultaNFeDestDocDist(ConsultaNFeDestDocsDist consultaNFeDestDocDist) {
        this.consultaNFeDestDocDist = consultaNFeDestDocDist;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public TipoEventoManifestoNFe getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(TipoEventoManifestoNFe tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public Integer getSequenciaEvento() {
        return sequenciaEvento;
    }

    public void setSequenciaEvento(Integer sequenciaEvento) {
        this.sequenciaEvento = sequenciaEvento;
    }

    public Date getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(Date dataEvento) {
        this.dataEvento = dataEvento;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
