package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A base price table of a company; its products and prices are TabelaPrecoBaseProduto rows.
 */
@Entity
public class TabelaPrecoBase extends EntityBase {
}
