package com.fenrevio.basementorservice.helpers.impl.configservicos;

import com.fenrevio.basementor.model.vo.ConfigServicos;

import org.springframework.stereotype.Component;

/**
 * Reads the parameters of a service configuration: build(config).getValue(name).
 */
@Component
public class HelperConfigServicos {

    private ConfigServicos config;

    public HelperConfigServicos build(ConfigServicos config) {
        HelperConfigServicos h = new HelperConfigServicos();
        h.config = config;
        return h;
    }

    /**
     * The parameter's value, or null when the configuration does not have it.
     */
    public String getValue(String chave) {
        return config.getParametros().get(chave);
    }
}
