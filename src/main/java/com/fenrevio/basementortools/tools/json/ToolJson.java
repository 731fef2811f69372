/*
 * Converts objects to and from JSON text with Jackson, using a new ObjectMapper on each call that
 * ignores unknown properties. Every Jackson processing failure is rethrown as ExceptionIO, so
 * callers handle one exception type.
 */
package com.fenrevio.basementortools.tools.json;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * JSON with Jackson. Fields the target class does not have are ignored.
 */
public final class ToolJson {

    private ToolJson() {
    }

    /**
     * A fresh mapper per call keeps the feature switches set in readJson from reaching any other
     * call.
     */
    private static ObjectMapper mapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static String toJson(Object o) throws ExceptionIO {
        try {
            return mapper().writeValueAsString(o);
        } catch (JsonProcessingException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The parser features given are switched on or off before reading.
     */
    public static <T> T readJson(String json, Class<T> c, Map<JsonParser.Feature, Boolean> features) throws ExceptionIO {
        ObjectMapper m = mapper();
        if (features != null) {
            // Each entry calls configure(feature, value), so true enables and false disables that
            // parser feature on this call's mapper only.
            features.forEach(m::configure);
        }
        try {
            return m.readValue(json, c);
        } catch (JsonProcessingException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public static <T> List<T> readJsonList(String json, Class<T> c) throws ExceptionIO {
        ObjectMapper m = mapper();
        try {
            // Builds the List-of-c type at run time, so the elements are read as instances of c
            // rather than as maps.
            return m.readValue(json, m.getTypeFactory().constructCollectionType(List.class, c));
        } catch (JsonProcessingException ex) {
            throw new ExceptionIO(ex);
        }
    }
}
