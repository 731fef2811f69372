/*
 * Gathers a CT-e's parts: three embedded value objects whose columns live in this entity's table,
 * references to its layout version and to the transport set, and inverse lists of the insurer's
 * answers and of the linked NF-e. The embedded parts are created with the object and have no
 * setters, so callers fill them through their getters.
 */
package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * An electronic bill of lading (CT-e) issued by the ERP. gerarAverbacao 1 sends it to the cargo
 * insurer; averbacaoCte and erroAverbacaoCte hold the insurer's answers. statusStratum 0 waits
 * to be sent to the tracking services (Stratum, Krona), 1 was sent.
 */
@Entity
public class Cte extends EntityBase {

    private String serie;
    private Short gerarAverbacao;
    /**
     * Created here so getCteInfo never returns null on a new Cte; set its fields rather than
     * replacing it.
     */
    @Embedded
    private CteInfo cteInfo = new CteInfo();
    @ManyToOne
    private VersaoCte versaoCte;
    /**
     * Inverse side of DocumentoAverbacao's cte field; the persistence provider fills these two
     * lists from the answer rows, and no accessor exposes them here.
     */
    @OneToMany(mappedBy = "cte")
    private List<AverbacaoCte> averbacaoCte;
    @OneToMany(mappedBy = "cte")
    private List<ErroAverbacaoCte> erroAverbacaoCte;
    private Long numero;
    private Short statusStratum;
    @Embedded
    private CteRemetenteDestinatario remetenteDestinatario = new CteRemetenteDestinatario();
    @ManyToOne
    private ConjuntoTransportador conjuntoTransportador;
    /**
     * Not initialised, so getCteNfe returns null on a new, unsaved Cte; the list is only filled
     * once the persistence provider loads it.
     */
    @OneToMany(mappedBy = "cte")
    private List<CTeNFe> cteNfe;
    @Embedded
    private CteInfCarga cteInfCarga = new CteInfCarga();

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setGerarAverbacao(Short gerarAverbacao) {
        this.gerarAverbacao = gerarAverbacao;
    }

    public CteInfo getCteInfo() {
        return cteInfo;
    }

    public VersaoCte getVersaoCte() {
        return versaoCte;
    }

    public void setVersaoCte(VersaoCte versaoCte) {
        this.versaoCte = versaoCte;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public void setStatusStratum(Short statusStratum) {
        this.statusStratum = statusStratum;
    }

    public CteRemetenteDestinatario getRemetenteDestinatario() {
        return remetenteDestinatario;
    }

    public ConjuntoTransportador getConjuntoTransportador() {
        return conjuntoTransportador;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }

    public List<CTeNFe> getCteNfe() {
        return cteNfe;
    }

    public CteInfCarga getCteInfCarga() {
        return cteInfCarga;
    }
}
