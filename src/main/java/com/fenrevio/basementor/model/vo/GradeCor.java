package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A grade (colour variant) of a product, in which its stock is kept.
 */
@Entity
public class GradeCor extends EntityBase {
}
