package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * An e-mail template: its subject and its HTML body (modelo), or a dynamic text that takes the
 * body's place when set.
 */
@Entity
public class ModeloEmail extends EntityBase {

    @Lob
    private byte[] modelo;
    private String tituloEmail;
    @ManyToOne
    private ObsDinamica objectObsDinamica;

    public byte[] getModelo() {
        return modelo;
    }

    public void setModelo(byte[] modelo) {
        this.modelo = modelo;
    }

    public String getTituloEmail() {
        return tituloEmail;
    }

    public void setTituloEmail(String tituloEmail) {
        this.tituloEmail = tituloEmail;
    }

    public ObsDinamica getObjectObsDinamica() {
        return objectObsDinamica;
    }

    public void setObjectObsDinamica(ObsDinamica objectObsDinamica) {
        this.objectObsDinamica = objectObsDinamica;
    }
}
