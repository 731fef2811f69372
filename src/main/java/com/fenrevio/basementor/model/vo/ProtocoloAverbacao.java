package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The protocol that the cargo insurer gave an averbação, with its date and time.
 */
@Entity
public class ProtocoloAverbacao extends EntityBase {

    @Temporal(TemporalType.DATE)
    private Date data;
    @Temporal(TemporalType.TIME)
    private Date hora;
    private String numeroProtocolo;

    public void setData(Date data) {
        this.data = data;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }
}
