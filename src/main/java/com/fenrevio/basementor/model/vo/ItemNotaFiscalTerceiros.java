package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A product of a third-party invoice.
 */
@Entity
public class ItemNotaFiscalTerceiros extends EntityBase {

    @ManyToOne
    private NotaFiscalTerceiros notaFiscalTerceiros;
    @ManyToOne
    private Produto produto;
}
