/*
 * Runs a caller-supplied report query with typed parameters and streams each result row to an
 * IAsyncResultListener as a map of column name to text. Callers set sql and add TReportParam
 * entries in placeholder order. executeSQL binds the parameters, then converts each column by its
 * JDBC type, adding derived date and time keys for DATE and TIMESTAMP columns. The listener can
 * stop the row loop early by returning true. The date formatters are instance fields reused across
 * all rows.
 */
package de.mibetix.pos.db.transactions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;

public class TReportSQL extends AsyncTransaction {

    private static final long serialVersionUID = 1L;

    private String sql;

    /**
     * Bound in insertion order: the first added parameter fills placeholder 1, the second fills
     * placeholder 2, and so on.
     */
    private Vector<TReportParam> params = new Vector<TReportParam>();
    
    /**
     * Full form with milliseconds and zone offset, used for the plain column key of DATE and
     * TIMESTAMP columns; the next three patterns give the _d, _ts and _t variants.
     */
    private SimpleDateFormat sdf  = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS Z");

    private SimpleDateFormat sdfd = new SimpleDateFormat("dd.MM.yyyy");

    private SimpleDateFormat sdfts  = new SimpleDateFormat("HH:mm:ss");

    private SimpleDateFormat sdft  = new SimpleDateFormat("HH:mm");

    private DecimalFormat df = new DecimalFormat("0.000");
    
    public TReportSQL() {
    }

    public void executeSQL(Connection connection, Cache cache, IAsyncResultListener l) throws TransactException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            int pos = 1;
            System.err.println(sql);
            for (Iterator iterator = params.iterator(); iterator.hasNext();) {
                TReportParam p = (TReportParam) iterator.next();
                System.err.println("POS "+pos+" "+p);
                // A null value is bound as SQL null through setString whatever the parameter's
                // declared type, so the typed branches below only see non-null values.
                if (p.getValue() == null) {
                    ps.setString(pos++, null);
                    System.err.println("1 set "+pos + " null ("+p.getName()+")");
                }
                else {
                    // The declared SQL type picks both the cast and the setter, so the value's
                    // class must match it, for example a Long for BIGINT. Any type other than
                    // BIGINT, INTEGER, TIMESTAMP, CHAR or VARCHAR binds null but still uses up a
                    // position, so later parameters keep their places.
                    switch (p.getSqlType()) {
                    case Types.BIGINT:
                        System.err.println("BIGINT");
                        Long d = (Long) p.getValue();
                        if (d != null) {
                            ps.setLong(pos++, d);
                        }
                        else {
                            ps.setString(pos++, null);
                        }
                        break;
                    case Types.INTEGER:
                        System.err.println("INT");
                        Integer i = (Integer) p.getValue();
                        if (i != null) {
                            ps.setInt(pos++, i);
                        }
                        else {
                            ps.setString(pos++, null);
                        }
                        break;
                    case Types.TIMESTAMP:
                        System.err.println("TS");
                        // The value is converted through its millisecond count, so java.sql.Date
                        // and Timestamp arguments work too, since both extend java.util.Date.
                        Date ts = (Date) p.getValue();
                        if (ts != null) {
                            ps.setTimestamp(pos++, new Timestamp(ts.getTime()));
                        }
                        else {
                            ps.setTimestamp(pos++, null);
                        }
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                        ps.setString(pos++, (String) p.getValue());
                        break;
                    default:
                        System.err.println("DEFAULT ");
                        ps.setString(pos++, null);
                        break;
                    }
                }
            }

            r = ps.executeQuery();
            ResultSetMetaData rmd = r.getMetaData();
            while (r.next()) {
                // LinkedHashMap keeps the keys in column order. A SQL null leaves its key out
                // entirely rather than mapping it to null.
                LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
                // JDBC columns are 1-based, hence i + 1 in every metadata and getter call.
                for (int i = 0; i < rmd.getColumnCount(); i++) {
                    String n = rmd.getColumnName(i + 1);
                    int t = rmd.getColumnType(i + 1);
                    switch (t) {
                    case Types.CHAR:
                    case Types.VARCHAR:
                        String s = r.getString(i + 1);
                        if (s != null) {
                            row.put(n, s);
                        }
                        break;
                    case Types.BIGINT:
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        // Integer types are read with getString, so the text is the driver's own
                        // rendering of the number.
                        String s1 = r.getString(i + 1);
                        if (s1 != null) {
                             row.put(n, s1);
                        }
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                    case Types.REAL:
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        // getDouble returns 0 for SQL null, so wasNull decides whether the key is
                        // added. The text is Java's double rendering: 12.5 becomes "12.5" and 3
                        // becomes "3.0".
                        double d1 = r.getDouble(i + 1);
                        if (!r.wasNull()) {
                             row.put(n, d1+"");
                        }
                        break;
                    case Types.DATE:
                        Date dt = r.getDate(i + 1);
                        if (dt != null) {
                            Date d = new Date(dt.getTime());
                            row.put(n, sdf.format(d));
                            row.put(n+"_d", sdfd.format(d));
                        }
                        break;
                    // A TIMESTAMP column named "created" yields four keys: created in the full
                    // form, created_d as day.month.year, created_t as hour:minute and created_ts
                    // as hour:minute:second.
                    case Types.TIMESTAMP:
                        java.sql.Timestamp ts = r.getTimestamp(i + 1);
                        if (ts != null) {
                            Date d = new Date(ts.getTime());
                            row.put(n, sdf.format(d));
                            row.put(n+"_d", sdfd.format(d));
                            row.put(n+"_t", sdft.format(d));
                            row.put(n+"_ts", sdfts.format(d));
                        }
                        // Columns of any other type, such as BOOLEAN or BLOB, are left out of the
                        // row.
                        break;
                    }
                }
                // A true return ends the row loop, and the finally block still closes the result
                // set and the statement.
                if (l.processResult(row)) {
                    break;
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new TransactException(ex);
        } catch (IOException e) {
            // The only call in the try block that can raise an IOException is the listener's
            // processResult.
            throw new TransactException(e);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    public void executeCache(Cache cache, IAsyncResultListener l) throws TransactException {
        // not implemented
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public Vector<TReportParam> getParams() {
        return params;
    }
    
    public void addParam(TReportParam param) {
        this.params.add(param);
    }

}
