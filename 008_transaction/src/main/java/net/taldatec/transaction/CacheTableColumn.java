/*
 * Carries one column's values between JDBC and a row bean. The constructor derives the property
 * name once from the column name, and the getter and setter are looked up by reflection from it on
 * every call. setStatement binds the getter's value by the column's SQL type. setResult reads the
 * column by that type, turns SQL NULL into null, and passes the value through setValue, whose
 * convert step matches it to the setter's parameter type. getCreateSQL renders the same SQL type
 * as a DDL fragment.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * A column of a cache table: its SQL name and type and the bean property it maps to. Column
 * "sales_inv_id" maps to property "salesInvId", read and written through getSalesInvId and
 * setSalesInvId by reflection.
 */
public class CacheTableColumn implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String columnName;
    private String fieldName;
    /**
     * A java.sql.Types constant; it picks the binding in setStatement, the reading in setResult
     * and the DDL type in getCreateSQL.
     */
    private int sqlType;
    /**
     * length and precision are read only by getCreateSQL, for DECIMAL, VARCHAR, CLOB and BLOB.
     */
    private int length;
    private int precision;

    /**
     * Option bits: 1 nullable, 2 primary key column, 8 tenant column.
     */
    private int options;

    CacheTableColumn(String columnName, int sqlType, int length, int precision, int options)
    {
        this.columnName = columnName;
        this.sqlType = sqlType;
        this.length = length;
        this.precision = precision;
        this.options = options;
        // Lowercases first, drops each underscore and uppercases the next character:
        // "SALES_INV_ID" becomes "salesInvId" and "a__b" becomes "aB".
        StringBuilder sb = new StringBuilder();
        boolean cap = false;
        for (char c : columnName.toLowerCase().toCharArray())
        {
            if (c == '_')
            {
                cap = true;
            }
            else
            {
                sb.append(cap ? Character.toUpperCase(c) : c);
                cap = false;
            }
        }
        this.fieldName = sb.toString();
    }

    /**
     * Bean property name.
     */
    public String getFieldName()
    {
        return fieldName;
    }

    /**
     * SQL column name.
     */
    public String getColumnName()
    {
        return columnName;
    }

    boolean isNullable()
    {
        // Options are tested bit by bit, so 10 marks a primary key column that is also the tenant
        // column.
        return (options & 1) != 0;
    }

    boolean isPrimaryKey()
    {
        return (options & 2) != 0;
    }

    boolean isTenant()
    {
        return (options & 8) != 0;
    }

    /**
     * Sets the property on bean, converting a loosely typed value (as parsed from JSON: Double,
     * Long, String, Boolean) to the property's type first.
     */
    public void setValue(TRow bean, Object value)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Method setter = getSetter(bean);
        // The setter's single parameter type decides the conversion, so the same JSON Double can
        // fill an int, long, Date or Boolean property.
        setter.invoke(bean, convert(value, setter.getParameterTypes()[0]));
    }

    /**
     * Binds the property of bean to parameter index with the column's SQL type; null is bound
     * with setNull.
     */
    public void setStatement(PreparedStatement ps, int index, TRow bean)
            throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        // The getter is found as getX first and isX second, so boolean properties written as isX
        // also bind.
        Object v = getGetter(bean).invoke(bean);
        if (v == null)
        {
            // setNull receives the column's own SQL type so the driver can type the parameter.
            ps.setNull(index, sqlType);
            return;
        }
        switch (sqlType)
        {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            // Any Number is narrowed here, so a Long property on an INTEGER column is bound
            // through intValue.
            ps.setInt(index, ((Number) v).intValue());
            break;
        case Types.BIGINT:
            ps.setLong(index, ((Number) v).longValue());
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DECIMAL:
        case Types.NUMERIC:
            ps.setDouble(index, ((Number) v).doubleValue());
            break;
        case Types.VARCHAR:
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
            ps.setString(index, v.toString());
            break;
        case Types.TIMESTAMP:
        case Types.DATE:
        case Types.TIME:
            // Any java.util.Date is rebuilt from its milliseconds as a Timestamp, so DATE and TIME
            // columns are bound as timestamps too.
            ps.setTimestamp(index, new Timestamp(((Date) v).getTime()));
            break;
        case Types.BOOLEAN:
        case Types.BIT:
            ps.setBoolean(index, ((Boolean) v).booleanValue());
            break;
        case Types.BLOB:
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            ps.setBytes(index, (byte[]) v);
            break;
        default:
            // Types without a case are left to the driver through setObject.
            ps.setObject(index, v);
        }
    }

    /**
     * Reads the column at index of the current result row into the property of bean.
     */
    void setResult(TRow bean, ResultSet rs, int index)
            throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Object v;
        switch (sqlType)
        {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            // getInt returns 0 for SQL NULL; only the wasNull check below turns that back into
            // null.
            v = Integer.valueOf(rs.getInt(index));
            break;
        case Types.BIGINT:
            v = Long.valueOf(rs.getLong(index));
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DECIMAL:
        case Types.NUMERIC:
            v = Double.valueOf(rs.getDouble(index));
            break;
        case Types.VARCHAR:
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
            v = rs.getString(index);
            break;
        case Types.TIMESTAMP:
        case Types.DATE:
        case Types.TIME:
            Timestamp ts = rs.getTimestamp(index);
            // getTimestamp returns null for SQL NULL, hence the check before getTime.
            v = ts == null ? null : new Date(ts.getTime());
            break;
        case Types.BOOLEAN:
        case Types.BIT:
            v = Boolean.valueOf(rs.getBoolean(index));
            break;
        case Types.BLOB:
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            v = rs.getBytes(index);
            break;
        default:
            v = rs.getObject(index);
        }
        // wasNull refers to the last getter called on rs, which is the one in the switch, so this
        // check must stay directly after it.
        if (rs.wasNull())
        {
            v = null;
        }
        setValue(bean, v);
    }

    /**
     * Column definition for CREATE TABLE, with the Derby type names the catalog uses (DOUBLE as
     * DECIMAL(length,precision), BOOLEAN and TINYINT as SMALLINT).
     */
    String getCreateSQL()
    {
        String type;
        switch (sqlType)
        {
        case Types.INTEGER:
            type = "INTEGER";
            break;
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.BOOLEAN:
        case Types.BIT:
            type = "SMALLINT";
            break;
        case Types.BIGINT:
            type = "BIGINT";
            break;
        case Types.DOUBLE:
        case Types.DECIMAL:
            // A column with length 10 and precision 2 gives DECIMAL(10,2).
            type = "DECIMAL(" + length + "," + precision + ")";
            break;
        case Types.VARCHAR:
            type = "VARCHAR(" + length + ")";
            break;
        case Types.CLOB:
            // A length of 0 or less leaves the size to the database default.
            type = length > 0 ? "CLOB(" + length + ")" : "CLOB";
            break;
        case Types.BLOB:
            type = length > 0 ? "BLOB(" + length + ")" : "BLOB";
            break;
        case Types.TIMESTAMP:
            type = "TIMESTAMP";
            break;
        // CHAR, DATE, TIME, REAL and any other unlisted type have no DDL form here and stop the
        // CREATE TABLE statement.
        default:
            throw new IllegalStateException("no DDL type for column " + columnName + ": " + sqlType);
        }
        // Without bit 1 the column gets NOT NULL, e.g. "price DECIMAL(10,2) NOT NULL".
        return columnName + " " + type + (isNullable() ? "" : " NOT NULL");
    }

    private String getPropertyName()
    {
        // "salesInvId" gives "SalesInvId". A column name of only underscores leaves fieldName
        // empty and charAt(0) throws.
        return Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }

    private Method getSetter(TRow bean) throws NoSuchMethodException
    {
        String name = "set" + getPropertyName();
        // getMethods includes inherited public methods; the first one-argument method with the
        // name wins, and with overloads the pick depends on the unspecified order of getMethods.
        for (Method m : bean.getClass().getMethods())
        {
            if (m.getName().equals(name) && m.getParameterCount() == 1)
            {
                return m;
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + "." + name);
    }

    private Method getGetter(TRow bean) throws NoSuchMethodException
    {
        try
        {
            return bean.getClass().getMethod("get" + getPropertyName());
        }
        catch (NoSuchMethodException e)
        {
            // If neither getX nor isX exists, this NoSuchMethodException reaches the caller.
            return bean.getClass().getMethod("is" + getPropertyName());
        }
    }

    /**
     * Converts value to type where a plain conversion exists; any other value is returned as it
     * is and left to fail in the setter call.
     */
    private static Object convert(Object value, Class<?> type)
    {
        // Values already of the target type, including subclasses, pass through untouched, as does
        // null.
        if (value == null || type.isInstance(value))
        {
            return value;
        }
        if (type == String.class)
        {
            // Any other value becomes its toString, so Double 3.0 becomes "3.0", not "3".
            return value.toString();
        }
        if (value instanceof Number)
        {
            Number n = (Number) value;
            if (type == Integer.class || type == int.class)
            {
                // intValue truncates, so a JSON 12.7 sets 12.
                return Integer.valueOf(n.intValue());
            }
            if (type == Long.class || type == long.class)
            {
                return Long.valueOf(n.longValue());
            }
            if (type == Double.class || type == double.class)
            {
                return Double.valueOf(n.doubleValue());
            }
            if (type == Date.class)
            {
                // A number for a Date property is taken as epoch milliseconds.
                return new Date(n.longValue());
            }
            if (type == Boolean.class || type == boolean.class)
            {
                // The test uses intValue, so 0.5 gives false and 2 gives true.
                return Boolean.valueOf(n.intValue() != 0);
            }
        }
        if (value instanceof String)
        {
            String s = ((String) value).trim();
            if (type == Integer.class || type == int.class)
            {
                // Parsing throws NumberFormatException for "12.5" or an empty string; it is
                // unchecked and passes out of setValue.
                return Integer.valueOf(s);
            }
            if (type == Long.class || type == long.class)
            {
                return Long.valueOf(s);
            }
            if (type == Double.class || type == double.class)
            {
                return Double.valueOf(s);
            }
            if (type == Boolean.class || type == boolean.class)
            {
                // Boolean.valueOf yields true only for "true" in any case; every other string
                // yields false.
                return Boolean.valueOf(s);
            }
        }
        return value;
    }
}
