package de.miletix.utils;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Util Klasse, um Daten aus String zu erzeugen
 *
 */
public class ChipDate {

    public static String getDateStringWithoutTime(Date created) {
        if (created == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        return format.format(created);
    }

    // use humanized date format for displaying a date relative to now
    public static String getHumanizedDate(Date date, Context context) {
        Resources resources = context.getResources();
        if (date == null) {
            return "";
        }
        // current time; epoch milliseconds are the same in every time zone, like the parsed date's
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMANY);
        long now = mCalendar.getTimeInMillis();
        long diff = now - date.getTime();
        long minutes = diff / 1000 / 60;
        long hours = minutes / 60;
        // Days come from calendar dates, not from diff, so anything on an earlier calendar day
        // shows "am" plus date even if only minutes old.
        long days = getDays(date);
        long weeks = days / 7;
        // From 21 days on the plain date is shown; 7 to 20 days give the one- or two-week texts.
        if (weeks > 2) {
            return getDateStringWithoutTime(date);
        }
        if (weeks > 0) {
            if (weeks == 1) {
                return resources.getString(R.string.string_date_vor_einer_woche);
            } else {
                return resources.getString(R.string.string_date_vor_zwei_wochen);
            }
        }
        if (days > 0) {
            return resources.getString(R.string.string_date_am) + getDateStringWithoutTime(date);
        }
        if (hours > 0) {
            if (hours == 1) {
                return resources.getString(R.string.string_date_vor_einer_stunde);
            } else {
                return String.format(resources.getString(R.string.string_date_vor_stunden), hours);
            }
        }
        if (minutes > 0) {
            if (minutes == 1) {
                return resources.getString(R.string.string_date_vor_einer_minute);
            } else {
                return String.format(resources.getString(R.string.string_date_vor_minuten), minutes);
            }
        }
        // Reached when the date is less than a minute old or lies in the future, since negative
        // differences pass none of the checks above.
        return getDateStringWithoutTime(date);
    }

    // calculates the diff in days between now and given date (calendar days in Berlin)
    private static int getDays(Date date) {
        TimeZone berlinTimeZone = TimeZone.getTimeZone("Europe/Berlin");

        Calendar mCalendarNow = Calendar.getInstance(berlinTimeZone);

        Calendar mCalendarDate = Calendar.getInstance(berlinTimeZone);
        mCalendarDate.setTime(date);
        int year = mCalendarDate.get(Calendar.YEAR);
        // Both are read in Berlin time. Each year of difference counts the days of the date's year
        // (366 in a leap year), exact for the one-year step over a new year.
        int years = (mCalendarNow.get(Calendar.YEAR) - year) * mCalendarDate.getActualMaximum(Calendar.DAY_OF_YEAR);
        int days = mCalendarNow.get(Calendar.DAY_OF_YEAR) - mCalendarDate.get(Calendar.DAY_OF_YEAR);

        return years + days;
    }

    /**
     * @param dateString Referenzdatum
     *                   <p>
     *                   Parst das Datum im Format "yyyy-MM-dd'T'HH:mm:ssZ"
     * @return Datum als Date
     */
    public static Date parseDate(final String dateString) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        df.setTimeZone(TimeZone.getTimeZone("CET"));
        Date resultDate = null;
        try {
            // Returns null when parsing fails; the exception is only printed.
            resultDate = df.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate;
    }


}
