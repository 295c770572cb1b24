package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the row beans. A bean has one property per column of its cache table and identifies
 * itself by getKey(), its primary key members rendered by getKeyMember and joined with ";".
 */
public abstract class TRow implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    public TRow()
    {
        super();
    }

    /**
     * Primary key of the row as text, for example "1;K1;3".
     */
    public abstract String getKey();

    /**
     * Renders one key member as plain text: null as "" (the ";" separators keep the positions),
     * a Date as its milliseconds, anything else by toString.
     */
    public String getKeyMember(Object value)
    {
        if (value == null)
        {
            // Keeps the member's position: a null tenant with item "A1" gives ";A1", not "A1".
            return "";
        }
        if (value instanceof Date)
        {
            // Milliseconds are independent of time zone and of Date.toString, so the same instant
            // always gives the same key.
            return String.valueOf(((Date) value).getTime());
        }
        return value.toString();
    }

    /**
     * Shallow copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Date members are shared with the copy; changing one in place changes both, while calling
        // a setter does not.
        return super.clone();
    }
}
