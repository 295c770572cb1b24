package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database table and the bean class of its rows. The columns keep the catalog order; the column
 * list, getResult and setPrimaryKey all follow it, so SQL built from them lines up. insert, update,
 * delete and read run the SQL with parameters and keep the in-memory rows of a cached table
 * current.
 */
public class CacheTable implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private String className;
    private String tableName;
    private boolean cached;
    private String replication;

    private LinkedHashMap<String, CacheTableColumn> cacheTableColumns = new LinkedHashMap<String, CacheTableColumn>();

    /**
     * Constant name to { java type, value as a Java source literal }.
     */
    private LinkedHashMap<String, String[]> constants = new LinkedHashMap<String, String[]>();

    private LinkedHashMap<String, CacheForeignKey> foreignKeys = new LinkedHashMap<String, CacheForeignKey>();

    /**
     * Nothing in the schema declares indices, so this stays empty; the primary key is part of
     * the CREATE TABLE statement.
     */
    private LinkedHashMap<String, CacheTableIndex> indices = new LinkedHashMap<String, CacheTableIndex>();

    /**
     * Rows by key, only for a cached table (null otherwise).
     */
    private LinkedHashMap<String, TRow> rows;

    CacheTable(String className, String tableName, boolean cached)
    {
        this.className = className;
        this.tableName = tableName;
        this.cached = cached;
        if (cached)
        {
            rows = new LinkedHashMap<String, TRow>();
        }
    }

    public String getTableName()
    {
        return tableName;
    }

    /**
     * Columns by column name, in catalog order.
     */
    public Map<String, CacheTableColumn> getCacheTableColumns()
    {
        return cacheTableColumns;
    }

    public Map<String, CacheForeignKey> getForeignKeys()
    {
        return foreignKeys;
    }

    public Map<String, CacheTableIndex> getIndices()
    {
        return indices;
    }

    /**
     * Adds a column; options: 1 nullable, 2 primary key column, 8 tenant column.
     */
    public void addCacheTableColumn(String columnName, int sqlType, int length, int precision, int options)
    {
        cacheTableColumns.put(columnName, new CacheTableColumn(columnName, sqlType, length, precision, options));
    }

    /**
     * Adds a named constant of the table; value is a Java literal (a String value keeps its
     * quotes).
     */
    public void addConstant(String javaType, String name, String value)
    {
        constants.put(name, new String[] { javaType, value });
    }

    /**
     * Adds a foreign key to refTable (null if the referenced table is unknown) and returns it for
     * its columns.
     */
    public CacheForeignKey addCacheForeignKey(String name, CacheTable refTable)
    {
        CacheForeignKey fk = new CacheForeignKey(name, this, refTable);
        foreignKeys.put(name, fk);
        return fk;
    }

    public void setReplication(String replication)
    {
        this.replication = replication;
    }

    /**
     * Comma-separated column names in column order, each prefixed with "alias." unless alias is
     * null; no leading or trailing comma.
     */
    public String getColumnList(String alias)
    {
        StringBuilder sb = new StringBuilder();
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            if (alias != null)
            {
                sb.append(alias).append(".");
            }
            sb.append(col.getColumnName());
        }
        return sb.toString();
    }

    /**
     * " ORDER BY" over the primary key columns in column order, so that paged reads see a fixed
     * row order. All columns go descending if sortOrder is "DESC" (case and surrounding blanks
     * ignored), ascending otherwise (also for null); only the literal ASC or DESC enters the SQL.
     * Empty if the table has no primary key column.
     */
    public String getPrimaryKeyOrderBy(String sortOrder)
    {
        String direction = sortOrder != null && "DESC".equalsIgnoreCase(sortOrder.trim()) ? " DESC" : " ASC";
        StringBuilder sb = new StringBuilder();
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            if (col.isPrimaryKey())
            {
                sb.append(sb.length() == 0 ? " ORDER BY " : ", ").append(col.getColumnName()).append(direction);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the columns of the current result row, from index start on and in column order, into
     * row.
     * 
     * @return the index of the first column after this table's columns
     */
    public int getResult(TRow row, ResultSet rs, int start)
            throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            TransactException
    {
        int index = start;
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            col.setResult(row, rs, index++);
        }
        return index;
    }

    /**
     * Binds the primary key columns of key to the parameters start, start+1, ... in column order.
     */
    public void setPrimaryKey(PreparedStatement ps, int start, TRow key)
            throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        int index = start;
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            if (col.isPrimaryKey())
            {
                col.setStatement(ps, index++, key);
            }
        }
    }

    /**
     * Inserts row and returns it.
     * 
     * @param flag unused; it does not change the insert
     */
    public TRow insert(Connection c, TRow row, boolean flag) throws TransactException
    {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < cacheTableColumns.size(); i++)
        {
            values.append(i == 0 ? "?" : ",?");
        }
        PreparedStatement ps = null;
        try
        {
            ps = c.prepareStatement("INSERT INTO " + tableName + " (" + getColumnList(null) + ") VALUES (" + values
                    + ")");
            int index = 1;
            for (CacheTableColumn col : cacheTableColumns.values())
            {
                col.setStatement(ps, index++, row);
            }
            ps.executeUpdate();
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(ps);
        }
        putCachedRow(null, row);
        return row;
    }

    /**
     * Writes all columns of newRow into the row with the key of oldRow (of newRow when oldRow is
     * null) and returns newRow.
     */
    public TRow update(Connection c, TRow newRow, TRow oldRow) throws TransactException
    {
        TRow key = oldRow != null ? oldRow : newRow;
        StringBuilder set = new StringBuilder();
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            set.append(set.length() == 0 ? "" : ", ").append(col.getColumnName()).append(" = ?");
        }
        PreparedStatement ps = null;
        try
        {
            ps = c.prepareStatement("UPDATE " + tableName + " SET " + set + " WHERE " + getKeyCondition());
            int index = 1;
            for (CacheTableColumn col : cacheTableColumns.values())
            {
                col.setStatement(ps, index++, newRow);
            }
            setPrimaryKey(ps, index, key);
            ps.executeUpdate();
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(ps);
        }
        putCachedRow(key, newRow);
        return newRow;
    }

    /**
     * Deletes the row with the key of row and returns row.
     */
    public TRow delete(Connection c, TRow row) throws TransactException
    {
        PreparedStatement ps = null;
        try
        {
            ps = c.prepareStatement("DELETE FROM " + tableName + " WHERE " + getKeyCondition());
            setPrimaryKey(ps, 1, row);
            ps.executeUpdate();
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(ps);
        }
        removeCachedRow(row);
        return row;
    }

    /**
     * Reads the row with the key of key into row and returns row.
     * 
     * @throws TransactException code 11 if there is no such row
     */
    public TRow read(Connection c, TRow key, TRow row) throws TransactException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = c.prepareStatement("SELECT " + getColumnList(null) + " FROM " + tableName + " WHERE "
                    + getKeyCondition());
            setPrimaryKey(ps, 1, key);
            rs = ps.executeQuery();
            if (!rs.next())
            {
                throw new TransactException(11, tableName + ": no row with key " + key.getKey());
            }
            getResult(row, rs, 1);
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(rs);
            close(ps);
        }
        return row;
    }

    /**
     * CREATE TABLE statement with the primary key constraint.
     * 
     * @param flag unused; it does not change the statement
     */
    public String getCreateSQL(boolean flag)
    {
        StringBuilder sb = new StringBuilder("CREATE TABLE " + tableName + " (");
        StringBuilder pk = new StringBuilder();
        boolean first = true;
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            sb.append(first ? "" : ", ").append(col.getCreateSQL());
            first = false;
            if (col.isPrimaryKey())
            {
                pk.append(pk.length() == 0 ? "" : ", ").append(col.getColumnName());
            }
        }
        if (pk.length() > 0)
        {
            sb.append(", PRIMARY KEY (").append(pk).append(")");
        }
        return sb.append(")").toString();
    }

    /**
     * Loads the rows of a cached table (only those of tenant clientId if the table has a tenant
     * column and clientId is set); does nothing for other tables.
     */
    void populate(Connection c, Integer clientId) throws TransactException
    {
        if (!cached)
        {
            return;
        }
        String where = "";
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            if (col.isTenant() && clientId != null)
            {
                where = " WHERE " + col.getColumnName() + " = ?";
            }
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = c.prepareStatement("SELECT " + getColumnList(null) + " FROM " + tableName + where);
            if (where.length() > 0)
            {
                ps.setInt(1, clientId.intValue());
            }
            rs = ps.executeQuery();
            Class<?> cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            synchronized (rows)
            {
                rows.clear();
                while (rs.next())
                {
                    TRow row = (TRow) cls.getDeclaredConstructor().newInstance();
                    getResult(row, rs, 1);
                    rows.put(row.getKey(), row);
                }
            }
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(rs);
            close(ps);
        }
    }

    /**
     * The in-memory row with the key, or null (always null for a table that is not cached).
     */
    TRow getCachedRow(String key)
    {
        if (rows == null)
        {
            return null;
        }
        synchronized (rows)
        {
            return rows.get(key);
        }
    }

    /**
     * Stores row in memory for a cached table, replacing the row with the key of oldRow if given.
     */
    void putCachedRow(TRow oldRow, TRow row)
    {
        if (rows == null)
        {
            return;
        }
        synchronized (rows)
        {
            if (oldRow != null)
            {
                rows.remove(oldRow.getKey());
            }
            rows.put(row.getKey(), row);
        }
    }

    void removeCachedRow(TRow row)
    {
        if (rows == null)
        {
            return;
        }
        synchronized (rows)
        {
            rows.remove(row.getKey());
        }
    }

    /**
     * Copy with its own row map (the schema parts are shared).
     */
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        CacheTable ct = (CacheTable) super.clone();
        if (rows != null)
        {
            synchronized (rows)
            {
                ct.rows = (LinkedHashMap<String, TRow>) rows.clone();
            }
        }
        return ct;
    }

    private String getKeyCondition()
    {
        StringBuilder sb = new StringBuilder();
        for (CacheTableColumn col : cacheTableColumns.values())
        {
            if (col.isPrimaryKey())
            {
                sb.append(sb.length() == 0 ? "" : " AND ").append(col.getColumnName()).append(" = ?");
            }
        }
        return sb.toString();
    }

    private static void close(PreparedStatement ps)
    {
        if (ps != null)
        {
            try
            {
                ps.close();
            }
            catch (SQLException e)
            {
            }
        }
    }

    private static void close(ResultSet rs)
    {
        if (rs != null)
        {
            try
            {
                rs.close();
            }
            catch (SQLException e)
            {
            }
        }
    }
}
