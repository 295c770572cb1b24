/*
 * Describes a table index, optionally unique, over an ordered set of that table's columns, each
 * possibly descending. Columns are checked against the owning table when added. The DDL methods
 * turn the index into CREATE INDEX and DROP INDEX statements for the chosen dialect.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class Index implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Adds the UNIQUE keyword to the create statement.
	 */
	private boolean unique;

	private LinkedHashMap<String, IndexColumn> indexColumns = new LinkedHashMap<String, IndexColumn>();

	private Table table;

	private String name;

	public Index(final Table table, final String name, final boolean unique)
	{
		super();
		this.table = table;
		this.name = name;
		this.unique = unique;
	}

	public void solve(final Catalog catalog) throws Exception
	{

	}

	public String getName()
	{
		return this.name;
	}

	/**
	 * Rejects a column missing from the owning table, as well as a second entry with the same
	 * name. In both cases it throws and leaves the map unchanged.
	 */
	public IndexColumn addIndexColumn(final IndexColumn indexColumn) throws Exception
	{
		if (this.table.getTableColumn(indexColumn.getName()) == null)
		{
			throw new Exception("table " + this.table.getName() + " index " + this.name + ": invalid column: "
					+ indexColumn.getName());
		}
		if (this.indexColumns.get(indexColumn.getName()) != null)
		{
			throw new Exception("table " + this.table.getName() + " index " + this.name
					+ ": column already specified: " + indexColumn.getName());
		}
		this.indexColumns.put(indexColumn.getName(), indexColumn);
		return indexColumn;
	}

    /**
     * For unique index ix_a on table t over columns a and b (descending), the result is CREATE
     * UNIQUE INDEX ix_a ON t(a, b DESC), with no space before the parenthesis.
     */
    @SuppressWarnings("unused")
    public String getDDLCreate(int dialect)
    {
        final StringBuffer buf = new StringBuffer();
        String sep = "";
        buf.append("CREATE" + (this.unique ? " UNIQUE" : "") + " INDEX " + this.name + " ON " + this.table.getName()
                + "(");
        for (String tcn : this.indexColumns.keySet())
        {
            final IndexColumn ic = this.indexColumns.get(tcn);
            buf.append(sep + ic.getDDLCreate(dialect));
            sep = ", ";
        }
        buf.append(")");
        return buf.toString();
    }

    
    /**
     * Produces only DROP INDEX followed by the index name, for example DROP INDEX ix_a, without
     * naming the table.
     */
    public String getDDLDrop(int dialect)
    {
    	final StringBuffer buf = new StringBuffer(); 
        String sep = "";
        buf.append("DROP INDEX " + this.name );
        return buf.toString();
    }


}
