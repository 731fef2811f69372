package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A third-party (purchase) invoice, with the date it was entered; its items are
 * ItemNotaFiscalTerceiros.
 */
@Entity
public class NotaFiscalTerceiros extends EntityBase {

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEntrada;
}
