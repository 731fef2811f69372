package com.fenrevio.basementorwebtasks.model.integradorlancgerencial;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Bound by both XStream and Jackson; every alias equals its field name, so the XML elements and
 * JSON keys are identical.
 */
@XStreamAlias("lancamentoGerencial")
public class LancamentoGerencialTemp implements Serializable {

    private static long serialVersionUID = 6345777947140924394L;

    @XStreamAlias("identificador")
    @JsonProperty("identificador")
    private Long identificador;
    /**
     * debCred, gerado, provRealizado and tipoLancamento are nullable Short codes; this class never
     * checks their values, so absent keys arrive as null.
     */
    @XStreamAlias("debCred")
    @JsonProperty("debCred")
    private Short debCred;
    @XStreamAlias("valor")
    @JsonProperty("valor")
    private Double valor;
    @XStreamAlias("historico")
    @JsonProperty("historico")
    private String historico;
    @XStreamAlias("centroCusto")
    @JsonProperty("centroCusto")
    private String centroCusto;
    @XStreamAlias("planoContaGerencial")
    @JsonProperty("planoContaGerencial")
    private String planoContaGerencial;
    /**
     * Dates travel as plain strings and no format is enforced here; both sides of the exchange
     * must agree on the pattern.
     */
    @XStreamAlias("dataCadastro")
    @JsonProperty("dataCadastro")
    private String dataCadastro;
    @XStreamAlias("gerado")
    @JsonProperty("gerado")
    private Short gerado;
    @XStreamAlias("provRealizado")
    @JsonProperty("provRealizado")
    private Short provRealizado;
    @XStreamAlias("tipoLancamento")
    @JsonProperty("tipoLancamento")
    private Short tipoLancamento;
    @XStreamAlias("dataPrevista")
    @JsonProperty("dataPrevista")
    private String dataPrevista;
    /**
     * cnpjEmpresa is a free string with no mask or digit count checked, so formatted and
     * unformatted forms of one CNPJ will not compare equal.
     */
    @XStreamAlias("cnpjEmpresa")
    @JsonProperty("cnpjEmpresa")
    private String cnpjEmpresa;

    /**
     * Jackson needs this no-arg constructor to create the object before setting fields.
     */
    public LancamentoGerencialTemp() {

    }

    /**
     * @return the serialVersionUID
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * @param aSerialVersionUID the serialVersionUID to set
     */
    public static void setSerialVersionUID(long aSerialVersionUID) {
        serialVersionUID = aSerialVersionUID;
    }

    /**
     * @return the identificador
     */
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * @param identificador the identificador to set
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * @return the debCred
     */
    public Short getDebCred() {
        return debCred;
    }

    /**
     * @param debCred the debCred to set
     */
    public void setDebCred(Short debCred) {
        this.debCred = debCred;
    }

    /**
     * @return the valor
     */
    public Double getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * @return the historico
     */
    public String getHistorico() {
        return historico;
    }

    /**
     * @param historico the historico to set
     */
    public void setHistorico(String historico) {
        this.historico = historico;
    }

    /**
     * @return the centroCusto
     */
    public String getCentroCusto() {
        return centroCusto;
    }

    /**
     * @param centroCusto the centroCusto to set
     */
    public void setCentroCusto(String centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * @return the planoContaGerencial
     */
    public String getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    /**
     * @param planoContaGerencial the planoContaGerencial to set
     */
    public void setPlanoContaGerencial(String planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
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
     * @return the gerado
     */
    public Short getGerado() {
        return gerado;
    }

    /**
     * @param gerado the gerado to set
     */
    public void setGerado(Short gerado) {
        this.gerado = gerado;
    }

    /**
     * @return the provRealizado
     */
    public Short getProvRealizado() {
        return provRealizado;
    }

    /**
     * @param provRealizado the provRealizado to set
     */
    public void setProvRealizado(Short provRealizado) {
        this.provRealizado = provRealizado;
    }

    /**
     * @return the tipoLancamento
     */
    public Short getTipoLancamento() {
        return tipoLancamento;
    }

    /**
     * @param tipoLancamento the tipoLancamento to set
     */
    public void setTipoLancamento(Short tipoLancamento) {
        this.tipoLancamento = tipoLancamento;
    }

    /**
     * @return the dataPrevista
     */
    public String getDataPrevista() {
        return dataPrevista;
    }

    /**
     * @param dataPrevista the dataPrevista to set
     */
    public void setDataPrevista(String dataPrevista) {
        this.dataPrevista = dataPrevista;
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

}
