package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The format in which a generated or mailed report is written.
 */
@Entity
public class FormatoGeracao extends EntityBase {

    @ManyToOne
    private FormatoGeracaoBI formatoGeracaoBI;

    public FormatoGeracaoBI getFormatoGeracaoBI() {
        return formatoGeracaoBI;
    }

    public void setFormatoGeracaoBI(FormatoGeracaoBI formatoGeracaoBI) {
        this.formatoGeracaoBI = formatoGeracaoBI;
    }
}
