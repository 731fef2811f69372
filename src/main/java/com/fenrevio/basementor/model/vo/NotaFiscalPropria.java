package com.fenrevio.basementor.model.vo;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An invoice (NF-e) issued by a company of the ERP, with the date of its issue and its items
 * (ItemNotaFiscalPropria): status 100 approved, 101 cancelled; pedido is the order it bills;
 * gerarAverbacao 1 sends it to the cargo insurer, whose answers are averbacaoCte and
 * erroAverbacaoCte.
 */
@Entity
public class NotaFiscalPropria extends EntityBase {

    private String serie;
    private Short status;
    private Short gerarAverbacao;
    @ManyToOne
    private VersaoNfe versaoNfe;
    @OneToMany(mappedBy = "notaFiscalPropria")
    private List<AverbacaoCte> averbacaoCte;
    @OneToMany(mappedBy = "notaFiscalPropria")
    private List<ErroAverbacaoCte> erroAverbacaoCte;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissao;
    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private Pedido pedido;
    private String numero;
    private String chaveNFE;

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setGerarAverbacao(Short gerarAverbacao) {
        this.gerarAverbacao = gerarAverbacao;
    }

    public VersaoNfe getVersaoNfe() {
        return versaoNfe;
    }

    public void setVersaoNfe(VersaoNfe versaoNfe) {
        this.versaoNfe = versaoNfe;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setChaveNFE(String chaveNFE) {
        this.chaveNFE = chaveNFE;
    }
}
