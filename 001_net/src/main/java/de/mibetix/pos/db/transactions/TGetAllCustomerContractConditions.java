/*
 * Reads all customer contract conditions for one tenant, contact, company, department, market and
 * customer, and returns them as a Vector of JSON beans ordered by valid_from. The setters fill the
 * key fields. execute hands the object to the responder's executeAgent and sends back whatever
 * that returns. executeSQL builds the statement from cached table metadata, binds the fields in
 * placeholder order and converts each row. The getters also serve the IPosContextProvider
 * contract, and an inner reader over the business unit table uses this object as its context
 * provider.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCustomerContractCondition;

/**
 * zur Ermittlung der aktuellen Preise über das übergebene Preisdatum,
 * verwende tenant_no, contact_no, company_no, dept_no, mkt_no, customer_no
 * und priceTs. Wenn priceTs = null, dann wird kein Range Check durchgeführt.
 */
public class TGetAllCustomerContractConditions extends TRead implements IJsonTransaction, IPosContextProvider {

    private static final long serialVersionUID = 1L;

    /**
     * Session identifier for the JSON interface; requiresSession always answers true for this
     * transaction.
     */
    private String sessionHash;
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer marketNo;
    private Integer contactNo;
    private Integer customerNo;
    /**
     * Optional reference time. When null, executeSQL adds no validity-range condition and returns
     * conditions of every period.
     */
    private Date priceTs;

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public void setMarketNo(Integer marketNo) {
        this.marketNo = marketNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public boolean requiresSession() {
        return true;
    }

    /**
     * 
     * @see net.rl.obj.json.transaction.IJsonTransaction#execute(net.rl.obj.json.transaction.Session,
     *      net.rl.obj.json.transaction.IResponder)
     */
    public void execute(Session session, IResponder response) throws Exception {
        Object result;
        result = response.executeAgent(this);
        response.respond(result);
    }

    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

        PreparedStatement ps = null;
        // Result container. It is returned empty, not null, when no row matches.
        Vector<JSCustomerContractCondition> cCConditions = new Vector<JSCustomerContractCondition>();
        ResultSet r = null;

        try {

            CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
            String sql;

            // The column list and table name come from the CacheTable registered under the
            // CustomerContractCondition class name, the same object later used to fill each bean
            // from its row.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE";
            sql += " tenant_no=?";
            sql += " and contact_no=?";
            sql += " and company_no=?";
            sql += " and department_no=?";
            sql += " and market_no=?";
            sql += " and customer_no=?";
            if (priceTs != null) {
                // All three placeholders are bound to priceTs, so a row passes when valid_from <=
                // priceTs and valid_to >= priceTs. A null valid_to is replaced by priceTs itself,
                // which makes an open-ended condition that has already started count as valid.
                // Example: valid_from before priceTs with valid_to null gives priceTs >= priceTs,
                // which is true.
                sql += " and coalesce(valid_to, ?) >= ? and valid_from <= ?";
            }
            sql += " ORDER BY valid_from";

            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            // Binding order must follow the WHERE clause: the six integers take positions 1 to 6,
            // and with a price time the timestamps take 7 to 9. setInt unboxes each Integer, so
            // any unset key field throws a NullPointerException, which none of the catch blocks
            // below handles.
            int qp = 1;
            ps.setInt(qp++, tenantNo);
            ps.setInt(qp++, contactNo);
            ps.setInt(qp++, companyNo);
            ps.setInt(qp++, departmentNo);
            ps.setInt(qp++, marketNo);
            ps.setInt(qp++, customerNo);
            if (priceTs != null) {
                ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
                ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
                ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
            }

            r = ps.executeQuery();

            while (r.next()) {

                CustomerContractCondition ccc = new CustomerContractCondition();
                // Fills the bean from the current row starting at column 1. The bean is then
                // converted to its JSON form, and doubleToString is applied before it is stored.
                ct.getResult(ccc, r, 1);

                JSCustomerContractCondition jsCcc = JSCustomerContractCondition.toJsCustomerContractCondition(ccc);
                jsCcc.doubleToString();

                cCConditions.add(jsCcc);
            }

            return cCConditions;
        } catch (SQLException e) {
            throw new TransactException(e);
        } catch (SecurityException e) {
            throw new TransactException(e);
        } catch (IllegalArgumentException e) {
            throw new TransactException(e);
        } catch (NoSuchMethodException e) {
            throw new TransactException(e);
        } catch (IllegalAccessException e) {
            throw new TransactException(e);
        } catch (InvocationTargetException e) {
            throw new TransactException(e);
        } finally {
            // The result set is closed before its statement. Both helpers skip null, so a failure
            // before either object is created adds no second exception.
            close(r);
            close(ps);
        }
    }

    /**
     * Reads rows of the business unit table through AbstractTableReader, passing this transaction
     * to BusinessunitImpl as the context provider. The rows are fetched inside the constructor
     * itself.
     */
    private class BusinessunitReader extends AbstractTableReader {

        private Businessunit bu;

        public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
            super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
            super.getRows(c);
        }

        /**
         * Stores the row, cast to Businessunit, in bu and returns false. A failed cast is printed
         * and otherwise ignored, which leaves bu unchanged.
         */
        public boolean processRow(TRow row) {

            try {
                this.bu = (Businessunit) row;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

    }

    /**
     * Closes quietly: a SQLException from close is swallowed so it cannot replace the result or
     * exception of executeSQL.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException ignore) {
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException ignore) {
            }
        }
    }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    /**
     * This transaction holds no point-of-sale code, so it answers the provider contract with null.
     */
    public String getPosCd() {
        return null;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public Date getPriceTs() {
        return priceTs;
    }

    public void setPriceTs(Date priceTs) {
        this.priceTs = priceTs;
    }
}
