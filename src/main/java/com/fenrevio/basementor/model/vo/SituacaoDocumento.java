package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The situation of a fiscal document, by its code (EnumConstSituacaoDocumento).
 */
@Entity
public class SituacaoDocumento extends EntityBase {

    private String codigo;
}
