package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A status of purchase quotations (released to the suppliers' portal, suppliers told, closed...).
 */
@Entity
public class SituacaoCotacaoCompra extends EntityBase {

    private String descricao;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + descricao;
    }
}
