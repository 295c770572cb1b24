/*
 * Describes one named foreign key constraint of a table, as an ordered list of local columns, each
 * mapped to a column of a referenced table. The referenced table is known first only by name.
 * solveReferences looks it up in a Catalog and registers this key with it as a child reference.
 * The DDL methods build ALTER TABLE statements whose constraint name combines the owning table's
 * name and this key's name.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ForeignKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by local column name. The order here fixes the column order on both sides of the
     * generated FOREIGN KEY clause.
     */
    private LinkedHashMap<String, ForeignKeyColumn> foreignKeyColumns = new LinkedHashMap<String, ForeignKeyColumn>();

    private Table table;

    private String name;

    private String refName;

    /**
     * Stays null until solveReferences succeeds.
     */
    private Table refTable;

    /**
     * Stored and returned as set; no other method in this class reads it.
     */
    private String replication;

    public ForeignKey(final Table table, final String name, final String refName) throws Exception
    {
        super();
        this.table = table;
        // A null name is rejected because the constraint name fk_<table>_<name> is built from it.
        // refName is not checked here, only in solveReferences.
        if (name == null)
        {
            throw new Exception("table " + table.getName() + " unnamed foreign key");
        }
        this.name = name;
        this.refName = refName;
    }

    /**
     * Throws when the catalog has no table named refName, and in that case no child reference is
     * added.
     */
    public void solveReferences(final Catalog catalog) throws Exception
    {
        this.refTable = catalog.getTable(this.refName);
        if (this.refTable == null)
        {
            throw new Exception("table " + this.table.getName() + " foreign key " + this.name
                    + ": invalid table name: " + this.refName);
        }
        this.refTable.addChildRef(this);
    }

    public String getName()
    {
        return this.name;
    }

    public String getRefName()
    {
        return refName;
    }

    public LinkedHashMap<String, ForeignKeyColumn> getForeignKeyColumns()
    {
        return this.foreignKeyColumns;
    }

    /**
     * The column must exist in the owning table, and each name may appear only once. Either
     * failure throws and leaves the map unchanged.
     */
    public ForeignKeyColumn addForeignKeyColumn(final ForeignKeyColumn foreignKeyColumn) throws Exception
    {
        if (this.table.getTableColumn(foreignKeyColumn.getName()) == null)
        {
            throw new Exception("table " + this.getTable().getName() + " foreign key " + this.name
                    + ": invalid column: " + foreignKeyColumn.getName());
        }
        if (this.foreignKeyColumns.get(foreignKeyColumn.getName()) != null)
        {
            throw new Exception("table " + this.table.getName() + " foreign key " + this.name
                    + ": column already specified: " + foreignKeyColumn.getName());
        }
        this.foreignKeyColumns.put(foreignKeyColumn.getName(), foreignKeyColumn);
        return foreignKeyColumn;
    }

    public Table getRefTable()
    {
        return refTable;
    }

    public Table getTable()
    {
        return this.table;
    }


    /**
     * For table orders, key cust, column customer_id referencing id, and refTable customer, the
     * result is ALTER TABLE orders ADD CONSTRAINT fk_orders_cust FOREIGN KEY (customer_id)
     * REFERENCES customer (id).
     */
    public String getDDLCreate(int dialect)
    {
        final StringBuffer buf = new StringBuffer();
        String sep = "";
        buf.append("ALTER TABLE " + this.table.getName() + " ADD CONSTRAINT " + "fk_" + this.table.getName() + "_"
                + this.name + " FOREIGN KEY (");
        for (String tcn : this.foreignKeyColumns.keySet())
        {
            final ForeignKeyColumn ic = this.foreignKeyColumns.get(tcn);
            buf.append(sep + ic.getName());
            sep = ", ";
        }
        buf.append(") REFERENCES " + this.refTable.getName() + " (");
        sep = "";
        // Iterates the same map again, so the nth referenced column pairs with the nth local
        // column.
        for (String tcn : this.foreignKeyColumns.keySet())
        {
            final ForeignKeyColumn ic = this.foreignKeyColumns.get(tcn);
            buf.append(sep + ic.getReferencedName());
            sep = ", ";
        }
        buf.append(")");
        return buf.toString();

    }


    /**
     * For table orders and key cust, the result is ALTER TABLE orders DROP CONSTRAINT
     * fk_orders_cust.
     */
    public String getDDLDrop(int dialect)
    {
        // constraint name as built in getDDLCreate
        return "ALTER TABLE " + this.table.getName() + " DROP CONSTRAINT " + "fk_" + this.table.getName() + "_"
                + this.name;
    }

    
    public String getReplication()
    {
        return this.replication;
    }

    public void setReplication(final String replication)
    {
        this.replication = replication;
    }

}
