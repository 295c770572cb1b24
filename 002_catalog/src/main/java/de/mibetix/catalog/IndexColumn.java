/*
 * An index column: a column name plus a sort direction, rendered as the column's part of CREATE
 * INDEX.
 */
package de.mibetix.catalog;

public class IndexColumn extends AbstractColumn
{
    private static final long serialVersionUID = 1L;

    private boolean descending = false;

    public IndexColumn(final String name, final boolean descending)
    {
        super(name);
        this.descending = descending;
    }

    public boolean isDescending()
    {
        return this.descending;
    }

    public void setDescending(final boolean descending)
    {
        this.descending = descending;
    }
    
    /**
     * Column b with descending true gives b DESC. With descending false it gives just b, so the
     * database's default order applies.
     */
    public String getDDLCreate(int dialect)
    {
        return this.getName() + (this.descending ? " DESC" : "");
    }

    
}
