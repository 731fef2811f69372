package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A sub-species (the finest level of the product classification).
 */
@Entity
public class SubEspecie extends EntityBase {
}
