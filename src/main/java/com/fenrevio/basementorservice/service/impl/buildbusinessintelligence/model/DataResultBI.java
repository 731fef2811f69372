package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import java.util.List;
import java.util.Map;

/**
 * The rows of a report, each a map from column name to value, in the order of the query.
 */
public class DataResultBI {

    private final List<Map> data;

    public DataResultBI(List<Map> data) {
        this.data = data;
    }

    public List<Map> getData() {
        return data;
    }
}
