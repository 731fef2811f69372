package com.fenrevio.basementorservice.components.businessintelligence.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters handed to a business intelligence report or smart component, by name.
 */
public class DefaultBIParamsMap<K, V> extends HashMap<K, V> {

    public DefaultBIParamsMap() {
    }

    public DefaultBIParamsMap(Map<? extends K, ? extends V> m) {
        super(m);
    }
}
