/*
 * Plain holder for the insurer's answer to a declaraMDFe call, built by DocAverbaCteMdfeNfe from
 * the RetornoMDFe element. Unlike Retorno, it carries no CNPJCli or InfAdic.
 */
package com.fenrevio.basementorclientwebservices.averbacaocte.model;

/**
 * The insurer's answer to an MDF-e: declarado when it was accepted, erros when refused.
 */
public class RetornoMDFe {

    private String numero;
    private String serie;
    private String filial;
    /**
     * Non-null only when a Declarado element came back.
     */
    private SuccessProcessoMDFe declarado;
    /**
     * Null without an Erros element, and an empty list when Erros has no Erro children.
     */
    private ErrosProcesso erros;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public SuccessProcessoMDFe getDeclarado() {
        return declarado;
    }

    public void setDeclarado(SuccessProcessoMDFe declarado) {
        this.declarado = declarado;
    }

    public ErrosProcesso getErros() {
        return erros;
    }

    public void setErros(ErrosProcesso erros) {
        this.erros = erros;
    }
}
