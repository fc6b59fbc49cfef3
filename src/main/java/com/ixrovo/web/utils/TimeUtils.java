package com.ixrovo.web.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Article times as the content server sends them: seconds since the epoch (1583417229), an ISO
 * date-time (2020-03-05T14:07:09.123), a date and time (2020-03-05 14:07:09) or a bare date
 * (2020-03-05).
 */
public class TimeUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /** The time in milliseconds since the epoch, as a decimal string; throws if no pattern fits. */
    public static String toMillis(String time) throws ParseException {
        return String.valueOf(parse(time).getTime());
    }

    /**
     * Day and short month, with the time of day when the input has one: "05-Mar 14:07" or
     * "05-Mar". Empty when the time cannot be read.
     */
    public static String formatTime(String time) {
        try {
            Date date = parse(time);
            boolean dateOnly = new SimpleDateFormat(PATTERNS[2], Locale.ENGLISH).format(date).equals(time.trim());
            return new SimpleDateFormat(dateOnly ? "dd-MMM" : "dd-MMM HH:mm", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    private static Date parse(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        if (time.trim().matches("\\d{1,12}")) {
            return new Date(Long.parseLong(time.trim()) * 1000);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(time.trim());
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        throw new ParseException("unreadable time: " + time, 0);
    }
}
