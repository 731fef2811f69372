/*
 * Carries the outcome of a smart component run; the Status enum's predicates let callers test the
 * status without comparing constants.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

/**
 * How a smart component's run ended, and its message.
 */
public class BaseSmartComponenteResult {

    private final Status status;
    private final String mensagem;

    public BaseSmartComponenteResult(Status status, String mensagem) {
        this.status = status;
        this.mensagem = mensagem;
    }

    public Status getStatus() {
        return status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public enum Status {
        /**
         * Each constant answers true to exactly one of the three predicates below.
         */
        OK, ERRO, ADVERTENCIA;

        public boolean isOk() {
            return this == OK;
        }

        public boolean isErro() {
            return this == ERRO;
        }

        public boolean isAdvertencia() {
            return this == ADVERTENCIA;
        }
    }
}
