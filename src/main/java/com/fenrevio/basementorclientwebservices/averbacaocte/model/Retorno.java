/*
 * Plain holder for the insurer's answer to an averbaCTe or averbaNFe call, filled by
 * DocAverbaCteMdfeNfe from the children of the Retorno element. Each text field is null when its
 * element is missing.
 */
package com.fenrevio.basementorclientwebservices.averbacaocte.model;

/**
 * The insurer's answer to a CT-e or NF-e: averbado when it was accepted, erros when refused.
 */
public class Retorno {

    private String numero;
    private String serie;
    private String filial;
    /**
     * Keeps the element's own capitalisation, matching the getCNPJCli and setCNPJCli pair.
     */
    private String CNPJCli;
    private String infAdic;
    /**
     * Set only when the answer carries an Averbado element; otherwise it stays null.
     */
    private SuccessProcesso averbado;
    /**
     * Null when the answer has no Erros element. An Erros element without Erro children gives an
     * empty list instead.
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

    public String getCNPJCli() {
        return CNPJCli;
    }

    public void setCNPJCli(String CNPJCli) {
        this.CNPJCli = CNPJCli;
    }

    public String getInfAdic() {
        return infAdic;
    }

    public void setInfAdic(String infAdic) {
        this.infAdic = infAdic;
    }

    public SuccessProcesso getAverbado() {
        return averbado;
    }

    public void setAverbado(SuccessProcesso averbado) {
        this.averbado = averbado;
    }

    public ErrosProcesso getErros() {
        return erros;
    }

    public void setErros(ErrosProcesso erros) {
        this.erros = erros;
    }
}
