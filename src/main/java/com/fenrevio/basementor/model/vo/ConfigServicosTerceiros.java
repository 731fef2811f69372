/*
 * Stores an outside service's settings as a key-value map in its own collection table, with one
 * row per parameter.
 */
package com.fenrevio.basementor.model.vo;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;

/**
 * The settings of an integration with a third-party service: its parameters by key.
 */
@Entity
public class ConfigServicosTerceiros extends EntityBase {

    /**
     * Fetched eagerly with the entity. Keys are names such as those of
     * ConstantsWebEcommerceApiary, and every value is text, so ids and lists like
     * COD_ITENS_SINCRONIZACAO must be parsed.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "ConfigServTercParametro", joinColumns = @JoinColumn(name = "configServicosTerceiros"))
    @MapKeyColumn(name = "chave")
    @Column(name = "valor")
    private Map<String, String> parametros = new HashMap<>();

    public Map<String, String> getParametros() {
        return parametros;
    }
}
