package com.melvovan.eatnow.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the date and time the user picked on the device into UTC before they are sent to the
 * server. The text keeps its format, only the values move by the device's offset.
 */
public class DateHelper {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" text in the device's time zone to the same format in UTC,
     * for example "2024-03-05 09:05:00" in UTC+2 gives "2024-03-05 07:05:00". Text that does not
     * parse is returned as given.
     */
    public static String CurrentTimeZone(String dateTime) {
        SimpleDateFormat local = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        SimpleDateFormat utc = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return utc.format(local.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }
}
