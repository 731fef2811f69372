package com.fenrevio.basementor.model.vo;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A generation of the price table file (TaskGeracaoArquivoXMLTabelaPreco): when, for which
 * operation nature, stock centres and tables (ids separated by ';').
 */
@Entity
public class LogGeracaoArquivoXMLTabPreco extends EntityBase {

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataGeracao;
    private String idNaturezaOperacao;
    private String idsCentroEstoque;
    private String idsTabelaBase;

    public void setDataGeracao(Date dataGeracao) {
        this.dataGeracao = dataGeracao;
    }

    public void setIdNaturezaOperacao(String idNaturezaOperacao) {
        this.idNaturezaOperacao = idNaturezaOperacao;
    }

    public void setIdsCentroEstoque(String idsCentroEstoque) {
        this.idsCentroEstoque = idsCentroEstoque;
    }

    public void setIdsTabelaBase(String idsTabelaBase) {
        this.idsTabelaBase = idsTabelaBase;
    }
}
