package com.fenrevio.basementortools.tools.date;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.quartz.CronExpression;

/**
 * Date helpers shared by the ERP's modules. A null date gives null back.
 */
public final class ToolDate {

    private static final String DEFAULT_PATTERN = "dd/MM/yyyy";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ToolDate() {
    }

    public static String dateToStr(Date d, String pattern) {
        return d == null ? null : new SimpleDateFormat(pattern).format(d);
    }

    /**
     * dd/MM/yyyy, the form that strToDate(String) reads.
     */
    public static String dateToStr(Date d) {
        return dateToStr(d, DEFAULT_PATTERN);
    }

    public static Date strToDate(String s) {
        return strToDate(s, DEFAULT_PATTERN);
    }

    /**
     * A text that does not follow the pattern throws IllegalArgumentException.
     */
    public static Date strToDate(String s, String pattern) {
        if (s == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    /**
     * Adds days, fractions included, keeping the time of day of whole days.
     */
    public static Date nextDays(Date d, double days) {
        return d == null ? null : new Date(d.getTime() + Math.round(days * DAY));
    }

    /**
     * As Calendar.add of the field.
     */
    public static Date nextDays(Date d, int calendarField, int amount) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(calendarField, amount);
        return c.getTime();
    }

    public static Date previousDays(Date d, int days) {
        return nextDays(d, Calendar.DAY_OF_MONTH, -days);
    }

    /**
     * The same day at 00:00.
     */
    public static Date dataSemHora(Date d) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Whole days from the second date to the first, negative when the first is earlier.
     */
    public static long difBetweenDatesInDays(Date d1, Date d2) {
        return (d1.getTime() - d2.getTime()) / DAY;
    }

    /**
     * The next time after the date that the cron expression fires; an invalid expression throws
     * IllegalArgumentException.
     */
    public static Date nextDateCronExp(String cron, Date from) {
        try {
            return new CronExpression(cron).getNextValidTimeAfter(from);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    public static Timestamp toTimestamp(Date d) {
        return d == null ? null : new Timestamp(d.getTime());
    }
}
