package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The ICMS-ST product code (CEST) of products.
 */
@Entity
public class Cest extends EntityBase {
}
