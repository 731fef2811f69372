package com.fenrevio.basementortools.tools.number;

/**
 * Percentages between numbers.
 */
public final class ToolNumber {

    private ToolNumber() {
    }

    /**
     * By how many percent valor differs from base (positive when above it). A missing valor gives
     * 0; a missing or zero base gives 100 when valor is not zero.
     */
    public static double calcPercentual(Double base, Double valor) {
        if (valor == null) {
            return 0;
        }
        if (base == null || base == 0) {
            return valor == 0 ? 0 : 100;
        }
        return (valor - base) / base * 100;
    }

    /**
     * By how many percent valor differs from base, as calcPercentual(base, valor).
     */
    public static double calcDifPercentual(Double valor, Double base) {
        return calcPercentual(base, valor);
    }
}
