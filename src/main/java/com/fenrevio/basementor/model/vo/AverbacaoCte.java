package com.fenrevio.basementor.model.vo;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

/**
 * The cargo insurer's acceptance (averbação) of one document, with the insurer's protocol.
 */
@Entity
public class AverbacaoCte extends DocumentoAverbacao {

    @OneToOne(cascade = CascadeType.ALL)
    private ProtocoloAverbacao protocoloAverbacao;

    public void setProtocoloAverbacao(ProtocoloAverbacao protocoloAverbacao) {
        this.protocoloAverbacao = protocoloAverbacao;
    }
}
