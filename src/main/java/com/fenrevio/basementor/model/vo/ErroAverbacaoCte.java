package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * The averbação of one document that the insurer refused, or whose XML could not be built, one
 * record per document and tipoAverbacao, with the insurer's errors. A document with such a
 * record is not sent again.
 */
@Entity
public class ErroAverbacaoCte extends DocumentoAverbacao {

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "erroAverbacaoCte")
    private List<ErroDetalheAverbacao> erroDetalheAverbacao = new ArrayList<>();

    public List<ErroDetalheAverbacao> getErroDetalheAverbacao() {
        return erroDetalheAverbacao;
    }

    /**
     * The details take the place of the ones held; the list itself stays, as Hibernate removes
     * the orphans of the list it knows.
     */
    public void setErroDetalheAverbacao(List<ErroDetalheAverbacao> erroDetalheAverbacao) {
        this.erroDetalheAverbacao.clear();
        this.erroDetalheAverbacao.addAll(erroDetalheAverbacao);
    }
}
