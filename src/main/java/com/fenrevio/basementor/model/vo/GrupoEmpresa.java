package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A group of companies, which shares its tax options.
 */
@Entity
public class GrupoEmpresa extends EntityBase {
}
