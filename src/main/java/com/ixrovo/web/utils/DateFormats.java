/*
 * Shared SimpleDateFormat patterns, plus a converter that turns an ISO-like timestamp into a short
 * label of the form day-Mon HH:mm. formatIsoDateTime parses the input with isoDateTimeFormat and
 * formats the resulting Date twice, once for the time and once for day-month. dayWithMonthName
 * then replaces the numeric month with an English abbreviation. Every format is a static instance
 * shared by all callers.
 */
package com.ixrovo.web.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final SimpleDateFormat shortDate = new SimpleDateFormat("MM-dd", Locale.getDefault());

    /**
     * Uses HH, the 24-hour field, so 15:00 and 03:00 format differently.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    /**
     * Has no Locale argument, so the default locale applies; the pattern expects milliseconds and
     * no zone. A time part of 14:05:09.123 becomes 14:05 in the label.
     */
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd-MM");


    /**
     * A parse failure is printed and yields an empty string. parse reads from the start of the
     * string and may leave trailing text unused.
     */
    public static String formatIsoDateTime(String dateTime) {

        String dateTimeString = "";

        try {
            Date date = isoDateTimeFormat.parse(dateTime);
            // Both parts come from the same Date and use the default time zone.
            String time = timeFormat.format(date).toString();
            String dayMonth = dayMonthFormat.format(date).toString();
            dateTimeString = dayWithMonthName(dayMonth) + " " + time;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTimeString;
    }

    private static String dayWithMonthName(String dayMonth) {

        // Splitting dd-MM text such as 07-03 on the hyphen gives [07, 03], which becomes 07-Mar.
        String[] strArray = dayMonth.split("-");
        String dayWithName = "";

        // strArray[1] holds the month. Text other than 01 to 12, such as digits in another script,
        // reaches default, and the method returns an empty label.
        switch (strArray[1]) {

            case "01":
                dayWithName = strArray[0] + "-Jan";
                break;
            case "02":
                dayWithName = strArray[0] + "-Feb";
                break;
            case "03":
                dayWithName = strArray[0] + "-Mar";
                break;
            case "04":
                dayWithName = strArray[0] + "-Apr";
                break;
            case "05":
                dayWithName = strArray[0] + "-May";
                break;
            case "06":
                dayWithName = strArray[0] + "-Jun";
                break;
            case "07":
                dayWithName = strArray[0] + "-Jul";
                break;
            case "08":
                dayWithName = strArray[0] + "-Aug";
                break;
            case "09":
                dayWithName = strArray[0] + "-Sep";
                break;
            case "10":
                dayWithName = strArray[0] + "-Oct";
                break;
            case "11":
                dayWithName = strArray[0] + "-Nov";
                break;
            case "12":
                dayWithName = strArray[0] + "-Dec";
                break;
            default:
                break;
        }

        return dayWithName;
    }
}
