/*
 * Serializable record pairing a registration date string and a company CNPJ string with an entry
 * count. It uses matching XStream and Jackson names for each field.
 */
package com.fenrevio.basementorwebtasks.model.integradorlancgerencial;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("logSincLancGerencial")
public class LogSincLancGerencialTemp implements Serializable {

    /**
     * Kept as a String, so the date text passes through serialization unparsed.
     */
    @XStreamAlias("dataCadastro")
    @JsonProperty("dataCadastro")
    private String dataCadastro;

    @XStreamAlias("cnpjEmpresa")
    @JsonProperty("cnpjEmpresa")
    private String cnpjEmpresa;

    /**
     * Boxed Integer, so an absent count stays null instead of defaulting to zero.
     */
    @XStreamAlias("nrLancamentos")
    @JsonProperty("nrLancamentos")
    private Integer nrLancamentos;

    /**
     * The no-argument constructor lets Jackson create the object before filling its fields.
     */
    public LogSincLancGerencialTemp() {

    }

    /**
     * @return the dataCadastro
     */
    public String getDataCadastro() {
        return dataCadastro;
    }

    /**
     * @param dataCadastro the dataCadastro to set
     */
    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * @return the cnpjEmpresa
     */
    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    /**
     * @param cnpjEmpresa the cnpjEmpresa to set
     */
    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    /**
     * @return the nrLancamentos
     */
    public Integer getNrLancamentos() {
        return nrLancamentos;
    }

    /**
     * @param nrLancamentos the nrLancamentos to set
     */
    public void setNrLancamentos(Integer nrLancamentos) {
        this.nrLancamentos = nrLancamentos;
    }

}
