/*
 * Parses and formats dates for the screens and the server, and tests strings for emptiness. Each
 * method builds its own SimpleDateFormat, so no formatter state is shared between calls.
 * getStringDate reads server text in the long form and falls back to the plain date form.
 */
package com.gartatec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them, and string checks.
 */
public class StringUtils {

    /**
     * The one format of the date fields and the date filters: getStringTime writes it and
     * stringTodate reads it back.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * The form of the server's dates, e.g. "2024-05-31T14:05:09"; any further text (fractions of
     * a second) is ignored.
     */
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Display forms of getStringDate, by style: 0 full time, 1 date, 2 date in Chinese form (the
     * expiry date), 3 date and minutes (the quote time of the detail screens and quote rows).
     */
    private static final String[] STYLES = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy年MM月dd日", "yyyy-MM-dd HH:mm"
    };

    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count as empty; " " is not empty.
        return str == null || str.length() == 0;
    }

    public static String getStringTime(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * Reads a "yyyy-MM-dd" date at midnight; null when the text is not such a date.
     */
    public static Date stringTodate(String str) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // Non-lenient parsing rejects out-of-range fields, so "2024-02-30" gives null instead of
        // rolling over to March 1.
        format.setLenient(false);
        try {
            return format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Positive when date1 is later than date2, 0 when equal, negative when earlier.
     */
    public static int compareDate(Date date1, Date date2) {
        return date1.compareTo(date2);
    }

    /**
     * The interval from one date to another; unit "M" counts whole months: 2023-01-01 to
     * 2024-01-01 or to 2024-01-02 is 12, to 2024-02-01 is 13. A month ending on a shorter month's
     * last day counts as whole (01-31 to 02-28 is 1).
     */
    public static int calInterval(Date from, Date to, String unit) {
        if (!"M".equals(unit)) {
            throw new IllegalArgumentException("Unsupported unit: " + unit);
        }
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        // Counts the month boundaries crossed and ignores the day: 2023-01-15 to 2023-03-10 gives
        // 2.
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        // The last month counts only if from, moved on by that many months, is not past to.
        Calendar moved = (Calendar) start.clone();
        moved.add(Calendar.MONTH, months);
        // In that case, 2023-01-15 moved on by 2 months is 2023-03-15, which is after 2023-03-10,
        // so the result becomes 1. Times of day are compared as well as dates. The negative branch
        // mirrors this when to is before from.
        if (months > 0 && moved.after(end)) {
            months--;
        } else if (months < 0 && moved.before(end)) {
            months++;
        }
        return months;
    }

    /**
     * Turns a server date into the display form of style (see STYLES). Empty input gives "", and
     * text that is no date is returned as it is.
     */
    public static String getStringDate(String serverDate, int style) {
        if (isEmpty(serverDate)) {
            return "";
        }
        Date date;
        try {
            // The server form is tried first; a bare "2024-05-31" fails it and is read by the date
            // form below.
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(serverDate);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(serverDate);
            } catch (ParseException e1) {
                return serverDate;
            }
        }
        // style must be 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
        return new SimpleDateFormat(STYLES[style], Locale.getDefault()).format(date);
    }
}
