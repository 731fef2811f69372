package com.fenrevio.basementortools.tools.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number formatting and rounding.
 */
public final class ToolFormatter {

    private ToolFormatter() {
    }

    /**
     * The number with that many decimals and a dot as separator; null gives an empty text.
     */
    public static String formataNumero(Double v, int decimais) {
        return v == null ? "" : String.format(Locale.ROOT, "%." + decimais + "f", v);
    }

    /**
     * Rounded half up to that many places; null places leave the value as it is.
     */
    public static Double arrredondarNumero(Double v, Short casas) {
        if (v == null || casas == null) {
            return v;
        }
        return BigDecimal.valueOf(v).setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }
}
