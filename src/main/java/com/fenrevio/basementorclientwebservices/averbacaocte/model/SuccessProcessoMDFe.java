/*
 * Plain holder for an accepted MDF-e, the counterpart of SuccessProcesso with dhChancela in place
 * of dhAverbacao.
 */
package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The acceptance of an MDF-e: when, and under which protocol.
 */
public class SuccessProcessoMDFe {

    /**
     * Parsed from the trimmed dhChancela text as an XML date-time; null when that element is
     * absent.
     */
    private XMLGregorianCalendar dhChancela;
    private String protocolo;

    public XMLGregorianCalendar getDhChancela() {
        return dhChancela;
    }

    public void setDhChancela(XMLGregorianCalendar dhChancela) {
        this.dhChancela = dhChancela;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
