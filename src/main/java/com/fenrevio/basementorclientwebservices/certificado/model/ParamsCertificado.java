package com.fenrevio.basementorclientwebservices.certificado.model;

/**
 * What a call to the tax authority's web services needs of the company's A1 certificate: the
 * PKCS#12 file, its password, and the environment (tpAmb) the messages are for.
 */
public class ParamsCertificado {

    private final String caminhoCertificado;
    private final String senha;
    private final int tpAmb;

    public ParamsCertificado(String caminhoCertificado, String senha, int tpAmb) {
        this.caminhoCertificado = caminhoCertificado;
        this.senha = senha;
        this.tpAmb = tpAmb;
    }

    public String getCaminhoCertificado() {
        return caminhoCertificado;
    }

    public String getSenha() {
        return senha;
    }

    public int getTpAmb() {
        return tpAmb;
    }
}
