package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * What the cargo insurer's answer about one document keeps, accepted (AverbacaoCte) or refused
 * (ErroAverbacaoCte): the document, a CT-e, an MDF-e or an NF-e, the kind (tipoAverbacao 0 its
 * approval, 1 its cancellation) and the document's number, series and branch as the insurer read
 * them.
 */
@MappedSuperclass
public abstract class DocumentoAverbacao extends EntityBase {

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    @ManyToOne
    private Cte cte;
    @ManyToOne
    private ManifestoCteEletronico manifestoCteEletronico;
    @ManyToOne
    private NotaFiscalPropria notaFiscalPropria;
    private Short tipoAverbacao;
    private String numDoc;
    private String serieDoc;
    private String filialDoc;
    @Column(length = 1000)
    private String linhaArq;

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Cte getCte() {
        return cte;
    }

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    public ManifestoCteEletronico getManifestoCteEletronico() {
        return manifestoCteEletronico;
    }

    public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
    }

    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }

    public void setTipoAverbacao(Short tipoAverbacao) {
        this.tipoAverbacao = tipoAverbacao;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public void setSerieDoc(String serieDoc) {
        this.serieDoc = serieDoc;
    }

    public void setFilialDoc(String filialDoc) {
        this.filialDoc = filialDoc;
    }

    public void setLinhaArq(String linhaArq) {
        this.linhaArq = linhaArq;
    }
}
