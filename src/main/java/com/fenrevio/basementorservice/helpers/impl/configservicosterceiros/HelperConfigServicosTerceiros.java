package com.fenrevio.basementorservice.helpers.impl.configservicosterceiros;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Reads the parameters of a third-party service's settings: build(config), then getValue(key).
 * The parameters are kept per thread, so that runs of two tasks at once each read their own.
 */
@Component
public class HelperConfigServicosTerceiros {

    private final ThreadLocal<Map<String, String>> parametros = ThreadLocal.withInitial(HashMap::new);

    public HelperConfigServicosTerceiros build(ConfigServicosTerceiros config) {
        parametros.set(new HashMap<>(config.getParametros()));
        return this;
    }

    /**
     * The value of the key, or null when the settings do not have it.
     */
    public String getValue(String chave) {
        return parametros.get().get(chave);
    }
}
