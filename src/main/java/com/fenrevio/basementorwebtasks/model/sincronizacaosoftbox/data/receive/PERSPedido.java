/*
 * Carries one order exchanged as XML through XStream or JSON through Jackson, including its
 * customer, delivery data, product lines and payments as nested objects and lists. Several fields
 * use Java names that differ from their wire names, such as nrPedido for id_pedido and itensPedido
 * for produtos, so the annotations, not the field names, define the payload. Dates stay as raw
 * strings and are not parsed here.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("pedidos")
public class PERSPedido {

    private static long serialVersionUID = 6345777947140924394L;

    @XStreamAlias("id_pedido")
    @JsonProperty("id_pedido")
    private String nrPedido;

    /**
     * Dates are kept as text in whatever format the payload carries; any parsing or comparison has
     * to happen outside this class.
     */
    @XStreamAlias("data_pedido")
    @JsonProperty("data_pedido")
    private String dataEmissao;

    @XStreamAlias("data_limite")
    @JsonProperty("data_limite")
    private String dataLimite;

    @XStreamAlias("data_prevista")
    @JsonProperty("data_prevista")
    private String dataPrevista;

    @XStreamAlias("data_prometida")
    @JsonProperty("data_prometida")
    private String dataPrometida;

    @XStreamAlias("data_limite_cd")
    @JsonProperty("data_limite_cd")
    private String dataLimiteCd;

    /**
     * A boxed Double, so an absent valor_pedido leaves it null rather than zero, and unboxing it
     * without a check throws NullPointerException.
     */
    @XStreamAlias("valor_pedido")
    @JsonProperty("valor_pedido")
    private Double valorTotal;

    @XStreamAlias("cliente")
    @JsonProperty("cliente")
    private PERSCliente cliente;

    @XStreamAlias("entrega")
    @JsonProperty("entrega")
    private PERSClienteEntrega dadosEntregaPedido;

    /**
     * The getter returns this same list instance, so callers that add or remove items change this
     * order object directly.
     */
    @XStreamAlias("produtos")
    @JsonProperty("produtos")
    private List<PERSProduto> itensPedido;

    @XStreamAlias("pagamentos")
    @JsonProperty("pagamentos")
    private List<PERSPagamentos> pagamentos;

    /**
     * Kept as the raw text from the payload; no set of allowed values is enforced here.
     */
    @XStreamAlias("status")
    @JsonProperty("status")
    private String status;

    @XStreamAlias("id_unidade_negocio")
    @JsonProperty("id_unidade_negocio")
    private String idUnidadeNegocio;

    @XStreamAlias("nome_unidade_negocio")
    @JsonProperty("nome_unidade_negocio")
    private String nomeUnidadeNegocio;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static void setSerialVersionUID(long aSerialVersionUID) {
        serialVersionUID = aSerialVersionUID;
    }

    public String getNrPedido() {
        return nrPedido;
    }

    public void setNrPedido(String nrPedido) {
        this.nrPedido = nrPedido;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getDataLimite() {
        return dataLimite;
    }

    public void setDataLimite(String dataLimite) {
        this.dataLimite = dataLimite;
    }

    public String getDataPrevista() {
        return dataPrevista;
    }

    public void setDataPrevista(String dataPrevista) {
        this.dataPrevista = dataPrevista;
    }

    public String getDataPrometida() {
        return dataPrometida;
    }

    public void setDataPrometida(String dataPrometida) {
        this.dataPrometida = dataPrometida;
    }

    public String getDataLimiteCd() {
        return dataLimiteCd;
    }

    public void setDataLimiteCd(String dataLimiteCd) {
        this.dataLimiteCd = dataLimiteCd;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public PERSCliente getCliente() {
        return cliente;
    }

    public void setCliente(PERSCliente cliente) {
        this.cliente = cliente;
    }

    public PERSClienteEntrega getDadosEntregaPedido() {
        return dadosEntregaPedido;
    }

    public void setDadosEntregaPedido(PERSClienteEntrega dadosEntregaPedido) {
        this.dadosEntregaPedido = dadosEntregaPedido;
    }

    public List<PERSProduto> getItensPedido() {
        return itensPedido;
    }

    public void setItensPedido(List<PERSProduto> itensPedido) {
        this.itensPedido = itensPedido;
    }

    public List<PERSPagamentos> getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(List<PERSPagamentos> pagamentos) {
        this.pagamentos = pagamentos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
