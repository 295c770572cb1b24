package net.taldatec.util;

/**
 * Static helpers for null-safe comparisons and defaults, as used by the row beans and
 * transactions.
 */
public class Utils
{
    private Utils()
    {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not. Values are compared
     * with equals, so Doubles have no tolerance and Dates differ at the millisecond.
     */
    public static boolean equals(Object a, Object b)
    {
        if (a == null)
        {
            return b == null;
        }
        // Types must match: Integer 1 and Long 1 are not equal.
        return b != null && a.equals(b);
    }

    /**
     * Returns a if it is not null, otherwise b.
     */
    public static <T> T coalesce(T a, T b)
    {
        // Gives null when both are null.
        return a != null ? a : b;
    }

    /**
     * True only for a non-null Boolean.TRUE; null counts as false.
     */
    public static boolean isTrue(Boolean b)
    {
        return b != null && b.booleanValue();
    }
}
