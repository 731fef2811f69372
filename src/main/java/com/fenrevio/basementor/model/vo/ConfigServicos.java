/*
 * Stores a service configuration as a JPA entity whose parameters sit in a separate name-value
 * table, one row per parameter name.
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
 * A configuration of an automatic service with the tax authority: its kind (chave, an
 * EnumConstConfigServicos key) and its parameters by name.
 */
@Entity
public class ConfigServicos extends EntityBase {

    /**
     * Holds an EnumConstConfigServicos key; EnumConstConfigServicos.get returns null for a key it
     * doesn't recognise.
     */
    private String chave;
    private String descricao;
    /**
     * Loaded eagerly with the entity, so the map stays readable once the entity is detached. Every
     * value is text of up to 1000 characters, so numbers and dates such as DATA_BASE's dd/MM/yyyy
     * must be parsed.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "CONFIG_SERVICOS_PARAM", joinColumns = @JoinColumn(name = "CONFIG_SERVICOS"))
    @MapKeyColumn(name = "NOME_PARAM")
    @Column(name = "VALOR_PARAM", length = 1000)
    private Map<String, String> parametros = new HashMap<>();

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Map<String, String> getParametros() {
        return parametros;
    }
}
