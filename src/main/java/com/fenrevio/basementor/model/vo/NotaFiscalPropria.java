package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An invoice issued by the ERP, with the date of its issue; its items are ItemNotaFiscalPropria.
 */
@Entity
public class NotaFiscalPropria extends EntityBase {

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissao;
}
