package net.taldatec.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers working in the default time zone. None of them changes its argument.
 */
public class DateUtils
{
    private DateUtils()
    {
    }

    /**
     * Returns the same day at 00:00:00.000, or null for null.
     */
    public static Date stripTime(Date d)
    {
        if (d == null)
        {
            return null;
        }
        // Calendar.getInstance uses the JVM's default zone, so the same instant can strip to
        // different days on machines in different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Adds calendar days (negative values go back), keeping the time of day across daylight
     * saving changes. Null stays null.
     */
    public static Date addDays(Date d, int days)
    {
        if (d == null)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Overflowing days roll into the next month: January 31 plus 1 gives February 1.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Adds milliseconds. Null stays null.
     */
    public static Date addMillis(Date d, int millis)
    {
        if (d == null)
        {
            return null;
        }
        // The sum is computed in long, so it cannot overflow, but an int holds at most about 24.8
        // days of milliseconds (2^31 ms).
        return new Date(d.getTime() + millis);
    }

    /**
     * True if both dates fall on the same calendar day; false if either is null.
     */
    public static boolean sameDay(Date a, Date b)
    {
        if (a == null || b == null)
        {
            return false;
        }
        // Both sides are stripped in the same default zone, so only the calendar day is compared.
        return stripTime(a).equals(stripTime(b));
    }

    /**
     * True if the date falls on the current calendar day; false for null.
     */
    public static boolean isToday(Date d)
    {
        return sameDay(d, new Date());
    }
}
