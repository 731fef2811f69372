package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A product of the ERP.
 */
@Entity
public class Produto extends EntityBase {
}
