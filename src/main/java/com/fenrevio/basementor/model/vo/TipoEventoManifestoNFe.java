package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A kind of the recipient's event on an NF-e (ciência, confirmação...), by its tpEvento code.
 */
@Entity
public class TipoEventoManifestoNFe extends EntityBase {

    private String codEvento;
    private String descricao;

    public String getCodEvento() {
        return codEvento;
    }

    public void setCodEvento(String codEvento) {
        this.codEvento = codEvento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
