/*
 * Wraps a list of invoice update returns, mapped to "notas" as the XML root, as the inner XML
 * element and as the JSON property.
 */
package com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("notas")
public class RETNotaFiscal implements Serializable {

    @XStreamAlias("notas")
    @JsonProperty("notas")
    private List<RETAtualizacaoNotasFiscais> notasFiscais;

    public List<RETAtualizacaoNotasFiscais> getNotasFiscais() {
        return notasFiscais;
    }

    public void setNotasFiscais(List<RETAtualizacaoNotasFiscais> notasFiscais) {
        this.notasFiscais = notasFiscais;
    }
}
