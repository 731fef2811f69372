package com.fenrevio.basementortools.tools.converter;

import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

/**
 * The converter of values of a type to text.
 */
public final class CompRestrictionsFactory {

    private CompRestrictionsFactory() {
    }

    /**
     * Dates in the pattern given, any other value in its own text form.
     */
    public static OpFinder getRestrictions(Class<?> type, String datePattern) {
        if (Date.class.isAssignableFrom(type)) {
            return v -> ToolDate.dateToStr((Date) v, datePattern);
        }
        return String::valueOf;
    }
}
