/*
 * Carries one outgoing e-mail for ToolSendEmail: subject, HTML body, optional sender, recipients,
 * attachments and the ServidorEmail that sends it. Recipients are kept in a set of Destinatario
 * values whose equality covers both address and header, so adding the same pair twice keeps one.
 * ServidorEmail's fields are final and set once through its constructor. Email itself is filled
 * through setters and by adding to the collections its getters return.
 */
package com.fenrevio.basementortools.tools.email;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * An e-mail to send with ToolSendEmail: its text, its recipients, its attached files and the
 * server that sends it.
 */
public class Email {

    private String assunto;
    private String corpoMensagem;
    private String descricao;
    /**
     * Null makes ToolSendEmail use the server account's e-mail as the From address.
     */
    private String remetente;
    private ServidorEmail servidor;
    /**
     * A HashSet, so recipients reach the message in hash order rather than insertion order, and
     * equal address-and-header pairs collapse.
     */
    private Set<Destinatario> destinatarios = new HashSet<>();
    /**
     * Has no setter, so callers add files through getAnexos(). While the list stays empty,
     * ToolSendEmail sends one HTML body instead of a multipart message.
     */
    private List<File> anexos = new ArrayList<>();

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getCorpoMensagem() {
        return corpoMensagem;
    }

    public void setCorpoMensagem(String corpoMensagem) {
        this.corpoMensagem = corpoMensagem;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getRemetente() {
        return remetente;
    }

    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public ServidorEmail getServidor() {
        return servidor;
    }

    public void setServidor(ServidorEmail servidor) {
        this.servidor = servidor;
    }

    public Set<Destinatario> getDestinatarios() {
        return destinatarios;
    }

    /**
     * Replaces the whole set, so recipients added before are dropped.
     */
    public void setDestinatarios(Set<Destinatario> destinatarios) {
        this.destinatarios = destinatarios;
    }

    public List<File> getAnexos() {
        return anexos;
    }

    /**
     * Each address goes in the To header.
     */
    public void addDestinatarios(String[] enderecos) {
        for (String e : enderecos) {
            destinatarios.add(new Destinatario(e, EnumConstRecipientType.TO));
        }
    }

    /**
     * The SMTP server and account that send the e-mail.
     */
    public static class ServidorEmail {

        private final String servidor;
        private final String servidorImap;
        private final String servidorPop;
        private final String email;
        private final String senha;
        private final Integer portaEmail;
        /**
         * ToolSendEmail reads this through ToolMethods.isAffirmative; an affirmative value turns
         * SMTP authentication off and sends without credentials.
         */
        private final Short naoAutenticarEmail;
        /**
         * When this is null or blank, the account e-mail serves as the SMTP user name.
         */
        private final String login;
        /**
         * Key=value lines loaded into the session properties after host, port and auth, so a line
         * with one of those keys replaces it.
         */
        private final String serverProperties;
        private final Short gerarArquivoExtensaoEml;
        /**
         * An affirmative value turns on the JavaMail session's debug output.
         */
        private final Short debugServer;

        public ServidorEmail(String servidor, String servidorImap, String servidorPop, String email, String senha,
                Integer portaEmail, Short naoAutenticarEmail, String login, String serverProperties,
                Short gerarArquivoExtensaoEml, Short debugServer) {
            this.servidor = servidor;
            this.servidorImap = servidorImap;
            this.servidorPop = servidorPop;
            this.email = email;
            this.senha = senha;
            this.portaEmail = portaEmail;
            this.naoAutenticarEmail = naoAutenticarEmail;
            this.login = login;
            this.serverProperties = serverProperties;
            this.gerarArquivoExtensaoEml = gerarArquivoExtensaoEml;
            this.debugServer = debugServer;
        }

        public String getServidor() {
            return servidor;
        }

        public String getEmail() {
            return email;
        }

        public String getSenha() {
            return senha;
        }

        public Integer getPortaEmail() {
            return portaEmail;
        }

        public Short getNaoAutenticarEmail() {
            return naoAutenticarEmail;
        }

        public String getLogin() {
            return login;
        }

        public String getServerProperties() {
            return serverProperties;
        }

        public Short getDebugServer() {
            return debugServer;
        }
    }

    /**
     * An address and the header it goes in.
     */
    public static class Destinatario {

        private final String endereco;
        private final EnumConstRecipientType tipo;

        public Destinatario(String endereco, EnumConstRecipientType tipo) {
            this.endereco = endereco;
            this.tipo = tipo;
        }

        public String getEndereco() {
            return endereco;
        }

        public EnumConstRecipientType getTipo() {
            return tipo;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Destinatario && Objects.equals(endereco, ((Destinatario) o).endereco)
                    && tipo == ((Destinatario) o).tipo;
        }

        @Override
        public int hashCode() {
            return Objects.hash(endereco, tipo);
        }
    }
}
