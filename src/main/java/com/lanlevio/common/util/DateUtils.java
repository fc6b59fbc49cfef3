/*
 * Formats post times for display. formatRelativeTime maps hour and minute differences to labels
 * such as "Just now", "5m " or "2d ". From 96 hours on it falls back to formatTimestamp, which
 * turns epoch seconds into a day-month label through formatMonthName. Both formatters are static
 * fields shared by every caller.
 */
package com.lanlevio.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static final SimpleDateFormat DAY_MONTH_FORMAT = new SimpleDateFormat("dd-MM");
    public static String formatTimestamp(String timestamp){
        String timeToDisplay = "";
        try {
            // The timestamp is in seconds and is scaled to milliseconds; values are taken in the
            // default time zone. A non-numeric string throws NumberFormatException out of the
            // method, because only ParseException is caught.
            String inputTime = ISO_FORMAT.format(new Date(Long.parseLong(timestamp) * 1000));
            Date date = ISO_FORMAT.parse(inputTime);
            String day = DAY_MONTH_FORMAT.format(date).toString();
            String month = formatMonthName(day);
            // A date of 5 March gives "05-03", which becomes "05-Mar" and is returned as "05-Mar "
            // with a trailing space.
            timeToDisplay =  month + " ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeToDisplay;
    }

    public static String formatRelativeTime(Long diffInMinutes, Long diffInHours, String timestamp) {
        String formattedTime = "";
        // Negative and sub-hour differences land here: 0 minutes gives "Just now", while 45 and
        // -45 both give "45m ".
        if (diffInHours < 1)
            formattedTime = diffInMinutes >= 0 && diffInMinutes < 1 ? "Just now" : Math.abs(diffInMinutes)+"m ";
        else if (diffInHours < 24) {
            formattedTime = Math.abs(diffInHours) + "h ";
        } else if (diffInHours < 48 && diffInHours >= 24) {
            // For example, 30 hours gives "1d "; the timestamp argument is read only in the final
            // branch.
            formattedTime = "1d ";
        } else if (diffInHours < 72 && diffInHours >= 48) {
            formattedTime = "2d ";
        }else if (diffInHours < 96 && diffInHours >= 72) {
            formattedTime = "3d ";
        }else {
            formattedTime = formatTimestamp(timestamp);
        }
        return formattedTime;
    }

    public static String formatMonthName(String day) {
        String formattedMonth = "";
        String[] temp = day.split("-");
        // Expects "dd-MM". A month outside 01..12 leaves the result empty, and a string without
        // '-' throws ArrayIndexOutOfBoundsException.
        switch (temp[1]) {
            case "01":
                formattedMonth = temp[0] + "-Jan";
                break;
            case "02":
                formattedMonth = temp[0] + "-Feb";
                break;
            case "03":
                formattedMonth = temp[0] + "-Mar";
                break;
            case "04":
                formattedMonth = temp[0] + "-Apr";
                break;
            case "05":
                formattedMonth = temp[0] + "-May";
                break;
            case "06":
                formattedMonth = temp[0] + "-Jun";
                break;
            case "07":
                formattedMonth = temp[0] + "-Jul";
                break;
            case "08":
                formattedMonth = temp[0] + "-Aug";
                break;
            case "09":
                formattedMonth = temp[0] + "-Sep";
                break;
            case "10":
                formattedMonth = temp[0] + "-Oct";
                break;
            case "11":
                formattedMonth = temp[0] + "-Nov";
                break;
            case "12":
                formattedMonth = temp[0] + "-Dec";
                break;
        }
        return formattedMonth;
    }
}
