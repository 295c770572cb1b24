/*
 * A foreign key column that names a local column and the referenced column it maps to. The
 * referenced name defaults to the local name when none is given.
 */
package de.mibetix.catalog;

public class ForeignKeyColumn extends AbstractColumn
{
	private static final long serialVersionUID = 1L;

	private String referencedName;

	public ForeignKeyColumn(final String name, final String referencedName)
    {
		super(name);
		// With name customer_id and a null referencedName, the column maps to customer_id on the
		// referenced table.
		if (referencedName == null)
		{
			this.referencedName = name;
		} else
		{
			this.referencedName = referencedName;
		}
	}
		
	public ForeignKeyColumn(final String name)
    {
		super(name);
		this.referencedName = name;
	}

	public String getReferencedName()
	{
		return referencedName;
	}

	public void setReferencedName(String referencedName)
	{
		this.referencedName = referencedName;
	}

	
}
