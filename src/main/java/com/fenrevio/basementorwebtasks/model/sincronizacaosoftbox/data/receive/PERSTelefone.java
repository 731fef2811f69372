/*
 * Phone pair of a received customer, bound as fixo and celular in both XML and JSON. Both are
 * texts, so their formatting stays as sent.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The phones of a customer: one landline and one mobile.
 */
@XStreamAlias("telefones")
public class PERSTelefone implements Serializable {

    @XStreamAlias("fixo")
    @JsonProperty("fixo")
    private String fixo;
    @XStreamAlias("celular")
    @JsonProperty("celular")
    private String celular;

    public String getFixo() {
        return fixo;
    }

    public String getCelular() {
        return celular;
    }
}
