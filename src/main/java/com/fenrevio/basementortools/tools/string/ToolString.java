package com.fenrevio.basementortools.tools.string;

import com.fenrevio.basementortools.model.string.StringToken;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Text helpers shared by the ERP's modules. All of them give null back for a null text.
 */
public final class ToolString {

    private static final char[] DEFAULT_SEPARATORS = {';', ','};

    private ToolString() {
    }

    /**
     * The pieces between any of the separators; empty pieces are dropped, and with no separator
     * the whole text is one piece.
     */
    public static String[] splitString(String s, char[] separators) {
        if (s == null) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(s, new String(separators));
        List<String> ret = new ArrayList<>();
        while (st.hasMoreTokens()) {
            ret.add(st.nextToken());
        }
        return ret.toArray(new String[0]);
    }

    /**
     * Splits a list written with ';' or ','.
     */
    public static String[] splitString(String s) {
        return splitString(s, DEFAULT_SEPARATORS);
    }

    public static boolean stringIsANumberInteger(String s) {
        return s != null && s.trim().matches("-?\\d+");
    }

    /**
     * Whole or decimal, with a dot: "1.5" is a number.
     */
    public static boolean stringIsANumber(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static String onlyNumbers(String s) {
        return s == null ? null : s.replaceAll("\\D", "");
    }

    /**
     * Accents taken off and the characters that XML does not allow removed; the markup stays.
     */
    public static String clearSpecialCharacXML(String s) {
        if (s == null) {
            return null;
        }
        return removeIllegalXMLChar(Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
    }

    /**
     * Removes the characters that cannot stand in UTF-8 text: the replacement character and
     * those that XML does not allow.
     */
    public static String clearInvalidUTF8Char(String s) {
        if (s == null) {
            return null;
        }
        return removeIllegalXMLChar(s).replace("\uFFFD", "");
    }

    /**
     * Keeps only the characters of the XML 1.0 Char production.
     */
    public static String removeIllegalXMLChar(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
    }

    public static String clearMultipleSpaces(String s) {
        return s == null ? null : s.replaceAll("\\s{2,}", " ");
    }

    /**
     * A text made fit for a URL path: no accents, lower case, words joined by '-'.
     */
    public static String buildStrValidURL(String s) {
        if (s == null) {
            return null;
        }
        String ret = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
        return ret.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /**
     * The numbers of a list written with the given separator; blank pieces are skipped.
     */
    public static List<Long> toListLongByCharacter(String s, String separator) {
        List<Long> ret = new ArrayList<>();
        if (s == null) {
            return ret;
        }
        for (String piece : s.split(java.util.regex.Pattern.quote(separator))) {
            if (!piece.trim().isEmpty()) {
                ret.add(Long.valueOf(piece.trim()));
            }
        }
        return ret;
    }

    /**
     * Fills each {TOKEN} of the template with its value.
     */
    public static String build(String template, List<StringToken> tokens) {
        String ret = template;
        for (StringToken t : tokens) {
            ret = ret.replace("{" + t.getToken() + "}", t.getValue() == null ? "" : t.getValue());
        }
        return ret;
    }

    public static String cut(String s, int size) {
        return (s == null || s.length() <= size) ? s : s.substring(0, size);
    }
}
