/*
 * Reads all remarks stored for one customer, keyed by tenant, point-of-sale code, company, contact
 * and customer number, and returns them newest first as a Vector of JSON beans. The setters fill
 * the keys. execute passes the object to the responder's executeAgent and responds with its
 * result. executeSQL builds and runs the query from the cached CustomerRemark table metadata and
 * converts each row.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.CustomerRemark;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.beans.GJSCustomerRemark;

public class TGetAllCustomerRemarks extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    private String sessionHash;

    private Integer tenantNo;
    private Integer companyNo;
    private String  posCd;
    private Integer contactNo;
    private Integer customerNo;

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
     * @see net.rl.obj.json.transaction.IJsonTransaction#execute(net.rl.obj.json.transaction.Session, net.rl.obj.json.transaction.IResponder)
     */
    public void execute(Session session, IResponder response) throws Exception {
        Object result;
        result = response.executeAgent(this);
        response.respond(result);
    }

    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

        PreparedStatement ps = null;
        // Holds the converted remarks despite its name. An empty Vector, not null, is returned
        // when nothing matches.
        Vector<GJSCustomerRemark> cCConditions = new Vector<GJSCustomerRemark>();
        ResultSet r = null;

        try {

            // The CacheTable registered under the CustomerRemark class name supplies the column
            // list, the table name and the row-to-bean mapping used below.
            CacheTable ct = cache.getCacheTable(CustomerRemark.class.getName());
            String sql;

            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE";
            sql += " tenant_no=?";
            sql += " and pos_cd=?";
            sql += " and company_no=?";
            sql += " and contact_no=?";
            sql += " and customer_no=?";
            // Sorting by remark_ts descending puts the most recent remark first in the returned
            // Vector.
            sql += " ORDER BY remark_ts DESC";

            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            // Placeholders are bound in WHERE order: tenant at 1, pos_cd at 2 as a string, company
            // at 3, contact at 4 and customer at 5. The four Integer keys are unboxed, so an unset
            // one throws a NullPointerException, which the catch list does not handle.
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            ps.setString(qp++, this.posCd);
            ps.setInt(qp++, this.companyNo);
            ps.setInt(qp++, this.contactNo);
            ps.setInt(qp++, this.customerNo);
            
            r = ps.executeQuery();

            while (r.next()) {

                CustomerRemark cRemark = new CustomerRemark();
                // Fills the bean from the current row starting at column 1. It is then converted
                // to GJSCustomerRemark, and doubleToString is applied before it is stored.
                ct.getResult(cRemark, r, 1);

                GJSCustomerRemark jsCRemark = GJSCustomerRemark.toJsCustomerRemark(cRemark);
                jsCRemark.doubleToString();

                cCConditions.add(jsCRemark);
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
            // Closes the result set, then the statement. Each helper ignores null and swallows
            // errors from close.
            close(r);
            close(ps);
        }
    }

    /**
     * Null-safe close that discards a SQLException so it cannot mask the outcome of executeSQL.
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

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

}
