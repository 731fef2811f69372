package com.fenrevio.basementorservice.helpers.impl.configservicosterceiros;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Reads the parameters of a third-party service's settings: build(config), then getValue(key).
 */
@Component
public class HelperConfigServicosTerceiros {

    private Map<String, String> parametros = new HashMap<>();

    public HelperConfigServicosTerceiros build(ConfigServicosTerceiros config) {
        parametros = new HashMap<>(config.getParametros());
        return this;
    }

    /**
     * The value of the key, or null when the settings do not have it.
     */
    public String getValue(String chave) {
        return parametros.get(chave);
    }
}
