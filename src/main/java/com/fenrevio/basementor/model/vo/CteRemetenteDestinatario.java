/*
 * Embeddable pair of references to UnidadeFatTransporte, one for the sender and one for the
 * recipient. Both stored as join columns in the table of the entity that embeds it.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

/**
 * The sender and the recipient of a CT-e.
 */
@Embeddable
public class CteRemetenteDestinatario {

    /**
     * Both fields point at the same entity type. Their join column names are derived from these
     * field names, so renaming either changes the schema.
     */
    @ManyToOne
    private UnidadeFatTransporte pessoaRemetente;
    @ManyToOne
    private UnidadeFatTransporte pessoaDestinatario;

    public UnidadeFatTransporte getPessoaRemetente() {
        return pessoaRemetente;
    }

    public void setPessoaRemetente(UnidadeFatTransporte pessoaRemetente) {
        this.pessoaRemetente = pessoaRemetente;
    }

    public UnidadeFatTransporte getPessoaDestinatario() {
        return pessoaDestinatario;
    }

    public void setPessoaDestinatario(UnidadeFatTransporte pessoaDestinatario) {
        this.pessoaDestinatario = pessoaDestinatario;
    }
}
