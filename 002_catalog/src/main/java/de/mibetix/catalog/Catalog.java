/*
 * Holds a schema's tables and views by name and runs their DDL against a JDBC connection.
 * solveReferences passes this catalog to each table so that names can be looked up here. Each
 * create or drop method walks the tables (or views) in insertion order. For each object it builds
 * one SQL statement for the given dialect, echoes it, and executes it on a fresh Statement. A
 * failed statement is logged and either skipped or rethrown, depending on failOnError.
 * createForeignKeys needs every foreign key's refTable resolved first, because
 * ForeignKey.getDDLCreate reads refTable.getName().
 */
package de.mibetix.catalog;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;

public class Catalog implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Dialect codes passed as the int dialect argument through to the getDDLCreate and getDDLDrop
     * builders.
     */
    public static final int MSSQL = 1;

    public static final int DERBY = 2;

    /**
     * Keyed by table name. Insertion order decides the order in which every table, index and
     * foreign key statement runs.
     */
    private LinkedHashMap<String, Table> tables = new LinkedHashMap<String, Table>();

    private LinkedHashMap<String, View> views = new LinkedHashMap<String, View>();

    private String name;

    public Catalog(final String name)
    {
        this.setName(name);
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Returns the live map, so changes made by callers affect this catalog directly.
     */
    public LinkedHashMap<String, Table> getTables()
    {
        return this.tables;
    }

    /**
     * A second table with the same name replaces the first, but LinkedHashMap keeps the key's
     * original position in the iteration order.
     */
    public Table addTable(final Table table)
    {
        this.tables.put(table.getName(), table);
        return table;
    }

    /**
     * Returns null for an unknown name. ForeignKey.solveReferences treats that null as an invalid
     * reference.
     */
    public Table getTable(final String name)
    {
        return this.tables.get(name);
    }

    public View addView(final View view)
    {
        this.views.put(view.getName(), view);
        return view;
    }

    public View getView(final String name)
    {
        return this.views.get(name);
    }

    /**
     * Any exception from a table stops the loop, which leaves later tables unresolved.
     */
    public void solveReferences() throws Exception
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            t.solveReferences(this);
        }

    }

    /**
     * Emits only the catalog name and the tables' own toString output, not the views. An empty
     * catalog named x gives <catalog name="x"></catalog>.
     */
    @Override
    public String toString()
    {
        final StringBuffer buf = new StringBuffer();
        buf.append("<catalog name=\"" + this.name + "\">");
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            buf.append(t);
        }

        buf.append("</catalog>");
        return buf.toString();
    }

    /**
     * Emits one drop statement per table in insertion order. The statement is echoed to stderr and
     * to printWriter before it is executed.
     */
    public void dropTables(Connection c, int dialect, boolean failOnError, PrintWriter printWriter) throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            
            // try-with-resources closes each Statement even when the SQLException below is
            // rethrown.
            try(Statement s = c.createStatement())
            {
                final String sql = t.getDDLDrop(dialect); 
                System.err.println(sql);
                printWriter.println(sql);
                try
                {
                    s.executeUpdate(sql);
                } catch (SQLException ex)
                {
                    // With failOnError false, the message is logged and the loop moves on to the
                    // next table. Statements that already ran stay executed.
                    printWriter.println(ex.getMessage());
                    if (failOnError)
                        throw ex;
                }
            }

        }

    }

    /**
     * Same flow as dropTables, applied to the views map.
     */
    public void dropViews(Connection c, int dialect, boolean failOnError, PrintWriter printWriter) throws SQLException
    {
        for (String tn : this.views.keySet())
        {
            final View t = this.views.get(tn);
            
            try(Statement s = c.createStatement())
            {
                final String sql = t.getDDLDrop(dialect); 
                System.err.println(sql);
                printWriter.println(sql);
                try
                {
                    s.executeUpdate(sql);
                } catch (SQLException ex)
                {
                    printWriter.println(ex.getMessage());
                    if (failOnError)
                        throw ex;
                }
            }

        }

    }

    /**
     * Unlike the drop methods, this also writes the error message to stderr before deciding
     * whether to rethrow.
     */
    public void createTables(Connection c, int dialect, boolean failOnError, PrintWriter printWriter)
            throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            
            try(Statement s = c.createStatement())
            {
                String sql = t.getDDLCreate(dialect);
                System.err.println(sql);
                printWriter.println(sql);
                try
                {
                    s.executeUpdate(sql);
                } catch (SQLException ex)
                {           
                    System.err.println(ex.getMessage());
                    printWriter.println(ex.getMessage());
                    if (failOnError)
                        throw ex;
                }
            }
        }

    }

    /**
     * Visits every index of every table, table by table in catalog order and then index by index
     * in each table's map order, with one Statement per index.
     */
    public void createIndices(Connection c, int dialect, boolean failOnError, PrintWriter printWriter)
            throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            for (String in : t.getIndices().keySet())
            {
                final Index ix = t.getIndices().get(in);
                try (Statement s = c.createStatement())
                {
                    String sql = ix.getDDLCreate(dialect);
                    System.err.println(sql);
                    printWriter.println(sql);
                    try
                    {
                        s.executeUpdate(sql);
                    } catch (SQLException ex)
                    {
                        System.err.println(ex.getMessage());
                        printWriter.println(ex.getMessage());
                        if (failOnError)
                            throw ex;
                    }
                }
            }
        }

    }

    /**
     * Here only the error message reaches printWriter; the drop SQL itself goes only to stderr.
     */
    public void dropIndices(Connection c, int dialect, boolean failOnError, PrintWriter printWriter) throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            for (String in : t.getIndices().keySet())
            {
                final Index ix = t.getIndices().get(in);
                try (Statement s = c.createStatement())
                {
                    final String sql = ix.getDDLDrop(dialect);
                    System.err.println(sql);
                    try
                    {
                        s.executeUpdate(sql);
                    } catch (SQLException ex)
                    {
                        System.err.println(ex.getMessage());
                        printWriter.println(ex.getMessage());
                        if (failOnError)
                            throw ex;
                    }
                }
            }
        }

    }

    /**
     * Must run after the referenced tables exist and after references are solved. A null refTable
     * makes getDDLCreate throw before any SQL is sent.
     */
    public void createForeignKeys(Connection c, int dialect, boolean failOnError, PrintWriter printWriter)
            throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            for (String in : t.getForeignKeys().keySet())
            {
                final ForeignKey fk = t.getForeignKeys().get(in);
                try (Statement s = c.createStatement())
                {

                    // The SQL is written to printWriter twice, once before and once after the
                    // stderr echo.
                    String sql = fk.getDDLCreate(dialect);
                    printWriter.println(sql);
                    System.err.println(sql);
                    printWriter.println(sql);
                    try
                    {
                        s.executeUpdate(sql);
                    } catch (SQLException ex)
                    {
                        printWriter.println(ex.getMessage());
                        System.err.println(ex.getMessage());
                        if (failOnError)
                            throw ex;
                    }
                }
            }
        }

    }

    /**
     * Uses the constraint name fk_<table>_<name>, so it matches what createForeignKeys produced
     * for the same catalog.
     */
    public void dropForeignKeys(Connection c, int dialect, boolean failOnError, PrintWriter printWriter)
            throws SQLException
    {
        for (String tn : this.tables.keySet())
        {
            final Table t = this.tables.get(tn);
            for (String in : t.getForeignKeys().keySet())
            {
                final ForeignKey fk = t.getForeignKeys().get(in);
                try (Statement s = c.createStatement())
                {
                    
                    final String sql = fk.getDDLDrop(dialect);
                    System.err.println(sql);
                    printWriter.println(sql);
                    try
                    {
                        s.executeUpdate(sql);
                    } catch (SQLException ex)
                    {
                        printWriter.println(ex.getMessage());
                        System.err.println(ex.getMessage());
                        if (failOnError)
                            throw ex;
                    }
                }
            }
        }

    }
}
