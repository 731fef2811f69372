/*
 * Serializable transfer object that groups entry records under one registration date string and
 * company CNPJ string. Each field uses the same name for XStream XML and Jackson JSON.
 */
package com.fenrevio.basementorwebtasks.model.integradorlancgerencial;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("logLancGerencial")
public class LogLancGerencialTemp implements Serializable {

    /**
     * Same value as in LancamentoGerencialTemp, but declared final here.
     */
    private static final long serialVersionUID = 6345777947140924394L;

    /**
     * Kept as a String, so no date format is checked or parsed by this class.
     */
    @XStreamAlias("dataCadastro")
    @JsonProperty("dataCadastro")
    private String dataCadastro;
    @XStreamAlias("cnpjEmpresa")
    @JsonProperty("cnpjEmpresa")
    private String cnpjEmpresa;
    /**
     * Starts as an empty ArrayList, so a fresh object yields an empty list rather than null until
     * setLancamentos replaces it.
     */
    @XStreamAlias("lancamentos")
    @JsonProperty("lancamentos")
    private List<LancamentoGerencialTemp> lancamentos = new ArrayList<>();

    public LogLancGerencialTemp() {

    }

    /**
     * @return the lancamentos
     */
    public List<LancamentoGerencialTemp> getLancamentos() {
        // Returns the live list, so callers can add entries to it directly.
        return lancamentos;
    }

    /**
     * @param lancamentos the lancamentos to set
     */
    public void setLancamentos(List<LancamentoGerencialTemp> lancamentos) {
        // Stores the caller's reference itself, so later changes to that list show here, and null
        // makes getLancamentos return null.
        this.lancamentos = lancamentos;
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

}
