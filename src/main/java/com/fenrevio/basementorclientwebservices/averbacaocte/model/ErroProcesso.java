/*
 * Plain holder for one error the averbação service reports. DocAverbaCteMdfeNfe fills it from the
 * Codigo, Descricao, ValorEsperado and ValorInformado children of an Erro element, and any field
 * stays null when its element is absent.
 */
package com.fenrevio.basementorclientwebservices.averbacaocte.model;

/**
 * One error of a refused document.
 */
public class ErroProcesso {

    private String codigo;
    private String descricao;
    /**
     * The value the service expected, to be set beside valorInformado, the value it received.
     */
    private String valorEsperado;
    private String valorInformado;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getValorEsperado() {
        return valorEsperado;
    }

    public void setValorEsperado(String valorEsperado) {
        this.valorEsperado = valorEsperado;
    }

    public String getValorInformado() {
        return valorInformado;
    }

    public void setValorInformado(String valorInformado) {
        this.valorInformado = valorInformado;
    }
}
