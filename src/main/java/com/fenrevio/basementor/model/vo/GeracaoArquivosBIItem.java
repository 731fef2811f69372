package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A report file of a GeracaoArquivosBI: the report, its format, and the folder and file name it
 * is written to, where {KEY} stands for the value of column KEY of the row.
 */
@Entity
public class GeracaoArquivosBIItem extends EntityBase {

    @ManyToOne
    private GeracaoArquivosBI geracaoArquivosBI;
    @ManyToOne
    private FormatoGeracao formatoGeracao;
    @ManyToOne
    private BusinessIntelligence businessIntelligence;
    private String nomeArquivo;
    private String caminhoArquivo;

    public void setGeracaoArquivosBI(GeracaoArquivosBI geracaoArquivosBI) {
        this.geracaoArquivosBI = geracaoArquivosBI;
    }

    public FormatoGeracao getFormatoGeracao() {
        return formatoGeracao;
    }

    public void setFormatoGeracao(FormatoGeracao formatoGeracao) {
        this.formatoGeracao = formatoGeracao;
    }

    public BusinessIntelligence getBusinessIntelligence() {
        return businessIntelligence;
    }

    public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
        this.businessIntelligence = businessIntelligence;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getCaminhoArquivo() {
        return caminhoArquivo;
    }

    public void setCaminhoArquivo(String caminhoArquivo) {
        this.caminhoArquivo = caminhoArquivo;
    }
}
