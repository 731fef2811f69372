package com.fenrevio.basementortools.tools.methods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe tests shared by the ERP's modules.
 */
public final class ToolMethods {

    private ToolMethods() {
    }

    public static boolean isStrWithData(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Numbers are equal by value whatever their boxed type, so (short) 1 equals 1L; anything else
     * by equals.
     */
    public static boolean isEquals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return isEqualsNumber((Number) a, (Number) b);
        }
        return Objects.equals(a, b);
    }

    public static boolean isEqualsNumber(Number a, Number b) {
        if (a == null || b == null) {
            return a == b;
        }
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
    }

    /**
     * True for the flag value 1.
     */
    public static boolean isAffirmative(Number flag) {
        return flag != null && flag.intValue() == 1;
    }

    /**
     * False for null, a blank text, an empty collection or map and the number zero.
     */
    public static boolean isWithData(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            return isStrWithData((String) o);
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        return true;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
