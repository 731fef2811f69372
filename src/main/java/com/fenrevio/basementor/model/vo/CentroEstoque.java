package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A stock centre (warehouse) of a company, in which stock is kept.
 */
@Entity
public class CentroEstoque extends EntityBase {
}
