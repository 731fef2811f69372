package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The acceptance of a CT-e or NF-e: when, and under which protocol.
 */
public class SuccessProcesso {

    private XMLGregorianCalendar dhAverbacao;
    private String protocolo;

    public XMLGregorianCalendar getDhAverbacao() {
        return dhAverbacao;
    }

    public void setDhAverbacao(XMLGregorianCalendar dhAverbacao) {
        this.dhAverbacao = dhAverbacao;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
