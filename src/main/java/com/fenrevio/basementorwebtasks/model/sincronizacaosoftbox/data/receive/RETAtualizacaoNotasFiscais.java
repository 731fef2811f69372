/*
 * Result record for one invoice, filled only through setters and serialised under the XML and JSON
 * names given on each field. No getters are declared.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The result of one invoice sent back to Softbox: integrated, with the ERP's invoice, or not, with
 * the reason.
 */
@XStreamAlias("nota")
public class RETAtualizacaoNotasFiscais implements Serializable {

    @XStreamAlias("id_nota_fiscal")
    @JsonProperty("id_nota_fiscal")
    private String idNotaFiscal;
    /**
     * A boxed Boolean, so it stays null, not false, until setIntegrado is called.
     */
    @XStreamAlias("integrado")
    @JsonProperty("integrado")
    private Boolean integrado;
    /**
     * A Long, so it is null until setIdNotaErp is called.
     */
    @XStreamAlias("id_nota_erp")
    @JsonProperty("id_nota_erp")
    private Long idNotaErp;
    @XStreamAlias("mensagem")
    @JsonProperty("mensagem")
    private String mensagem;

    public void setIdNotaFiscal(String idNotaFiscal) {
        this.idNotaFiscal = idNotaFiscal;
    }

    public void setIntegrado(Boolean integrado) {
        this.integrado = integrado;
    }

    public void setIdNotaErp(Long idNotaErp) {
        this.idNotaErp = idNotaErp;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
