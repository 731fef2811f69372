package com.fenrevio.basementortools.tools.stringformat;

import java.util.Map;

/**
 * Fills the {KEY} tokens of a text, as ToolString.build does.
 */
public final class ToolStringFormater {

    private ToolStringFormater() {
    }

    /**
     * Each {KEY} becomes the value under KEY (empty for a null value); other tokens stay. A null
     * text gives null.
     */
    public static String formatObj(String template, Map<String, Object> values) {
        if (template == null) {
            return null;
        }
        String ret = template;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            ret = ret.replace("{" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue().toString());
        }
        return ret;
    }
}
