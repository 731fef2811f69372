/*
 * Stores one mail server setup as a JPA entity: SMTP host and port, separate IMAP and POP hosts,
 * sender address, login and password, an authentication switch, extra properties, flags for
 * writing .eml files and for debug output, and a copy address. Every field is a plain column; the
 * class holds no logic, so reading these values into a mail session is left to its callers.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A mail server and account of the ERP. naoAutenticarEmail = 1 sends without logging in;
 * serverProperties holds extra JavaMail properties as key=value lines.
 */
@Entity
public class ServidorEmail extends EntityBase {

    private String servidor;
    private String servidorImap;
    private String servidorPop;
    private String email;
    private String senha;
    /**
     * Integer rather than int, so a missing port stays null instead of becoming 0.
     */
    private Integer portaEmail;
    private Short naoAutenticarEmail;
    /**
     * Login kept apart from email, so the account name can differ from the sender address.
     */
    private String login;
    /**
     * Up to 2000 characters of key=value lines.
     */
    @Column(length = 2000)
    private String serverProperties;
    /**
     * Short flags, nullable because of the wrapper type; naoAutenticarEmail above is mapped the
     * same way.
     */
    private Short gerarArquivoExtensaoEml;
    private Short debugServer;
    /**
     * An address kept beside the sender address; how it is added to outgoing mail is decided by
     * the callers.
     */
    private String emailCopia;

    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public String getServidorImap() {
        return servidorImap;
    }

    public String getServidorPop() {
        return servidorPop;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public Integer getPortaEmail() {
        return portaEmail;
    }

    public void setPortaEmail(Integer portaEmail) {
        this.portaEmail = portaEmail;
    }

    public Short getNaoAutenticarEmail() {
        return naoAutenticarEmail;
    }

    public void setNaoAutenticarEmail(Short naoAutenticarEmail) {
        this.naoAutenticarEmail = naoAutenticarEmail;
    }

    public String getLogin() {
        return login;
    }

    public String getServerProperties() {
        return serverProperties;
    }

    public Short getGerarArquivoExtensaoEml() {
        return gerarArquivoExtensaoEml;
    }

    public Short getDebugServer() {
        return debugServer;
    }

    public String getEmailCopia() {
        return emailCopia;
    }

    public void setEmailCopia(String emailCopia) {
        this.emailCopia = emailCopia;
    }
}
