/*
 * Keeps where a company's certificate file is and the password that opens it, as columns of a JPA
 * entity.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * A company's A1 digital certificate: the PKCS#12 file and its password.
 */
@Entity
public class ConfiguracaoCertificado extends EntityBase {

    private String descricao;
    /**
     * Only the path is stored; the certificate itself stays in that file.
     */
    private String caminhoCertificado;
    /**
     * Kept as written in its column and returned unchanged by getSenhaCertificado.
     */
    private String senhaCertificado;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCaminhoCertificado() {
        return caminhoCertificado;
    }

    public void setCaminhoCertificado(String caminhoCertificado) {
        this.caminhoCertificado = caminhoCertificado;
    }

    public String getSenhaCertificado() {
        return senhaCertificado;
    }

    public void setSenhaCertificado(String senhaCertificado) {
        this.senhaCertificado = senhaCertificado;
    }
}
