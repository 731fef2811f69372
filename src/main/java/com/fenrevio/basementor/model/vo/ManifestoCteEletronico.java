package com.fenrevio.basementor.model.vo;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * An electronic cargo manifest (MDF-e): status 100 approved, 101 cancelled; gerarAverbacao 1
 * declares it to the cargo insurer, whose answers are averbacaoCte and erroAverbacaoCte.
 */
@Entity
public class ManifestoCteEletronico extends EntityBase {

    private String serie;
    private Short status;
    private Short gerarAverbacao;
    @ManyToOne
    private VersaoManifestoCte versaoManifestoCte;
    @OneToMany(mappedBy = "manifestoCteEletronico")
    private List<AverbacaoCte> averbacaoCte;
    @OneToMany(mappedBy = "manifestoCteEletronico")
    private List<ErroAverbacaoCte> erroAverbacaoCte;
    /**
     * The averbações again, under the name that DaoTaskAverbaMdfeImpl's queries use.
     */
    @OneToMany(mappedBy = "manifestoCteEletronico")
    private List<AverbacaoCte> averbacaoManifestoCte;

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setGerarAverbacao(Short gerarAverbacao) {
        this.gerarAverbacao = gerarAverbacao;
    }

    public VersaoManifestoCte getVersaoManifestoCte() {
        return versaoManifestoCte;
    }

    public void setVersaoManifestoCte(VersaoManifestoCte versaoManifestoCte) {
        this.versaoManifestoCte = versaoManifestoCte;
    }
}
