/*
 * Fetches one customer contract condition, identified by tenant, contact, company, department,
 * market, customer and contract number, that is valid at a given price time and optionally pinned
 * to an exact valid_from. It returns the first matching row in valid_from order as a plain
 * CustomerContractCondition bean, not a JSON bean, or null when nothing matches. execute hands the
 * object to the responder's executeAgent and responds with the result. executeSQL builds the
 * statement from cached table metadata.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

/**
 * einen bestimmten Vertragseintrag holen
 */
public class TGetCustomerContractCondition extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    private String sessionHash;
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer marketNo;
    private Integer contactNo;
    private Integer customerNo;
    private Integer customerContractNo;
    /**
     * Required reference time. Unlike the list query, executeSQL always applies the validity range
     * and calls priceTs.getTime() without a null check.
     */
    private Date priceTs;
    /**
     * Optional exact start of validity. When set, an extra valid_from equality narrows the match
     * to a single period.
     */
    private Date validFromTs;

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
    
    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }
    
    public void setPriceTs(Date priceTs) {
        this.priceTs = priceTs;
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
        ResultSet r = null;

        try {
            CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
            String sql;

            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE";
            sql += " tenant_no=?";
            sql += " and contact_no=?";
            sql += " and company_no=?";
            sql += " and department_no=?";
            sql += " and market_no=?";
            sql += " and customer_no=?";
            sql += " and customer_contract_no=?";
            // All three placeholders take priceTs, so a row is valid when valid_from <= priceTs
            // and valid_to >= priceTs. A null valid_to is treated as priceTs, so it is open-ended.
            sql += " and coalesce(valid_to, ?) >= ? and valid_from <= ?";
            if (this.validFromTs != null) {
                sql += " and valid_from = ? ";
            }
            sql += " ORDER BY valid_from";

            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            // Binding follows the placeholder order: seven integers at 1 to 7, the three price
            // timestamps at 8 to 10 and, only when validFromTs is set, the valid_from timestamp at
            // 11. A null key or a null priceTs raises a NullPointerException, which none of the
            // catch blocks handles.
            int qp = 1;
            ps.setInt(qp++, tenantNo);
            ps.setInt(qp++, contactNo);
            ps.setInt(qp++, companyNo);
            ps.setInt(qp++, departmentNo);
            ps.setInt(qp++, marketNo);
            ps.setInt(qp++, customerNo);
            ps.setInt(qp++, customerContractNo);
            ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
            ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
            ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
            if (this.validFromTs != null) {
                ps.setTimestamp(qp++, new Timestamp(this.validFromTs.getTime()));
            }
            r = ps.executeQuery();

            // Only the first row is read. If several periods cover priceTs and no validFromTs is
            // given, the one with the earliest valid_from is returned.
            if (r.next()) {
                CustomerContractCondition ccc = new CustomerContractCondition();
                ct.getResult(ccc, r, 1);
                return ccc;
            } else {
                return null;
            }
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
            // The finally block runs after either return, closing the result set and then the
            // statement. Errors from close are swallowed.
            close(r);
            close(ps);
        }
    }

    /**
     * Null-safe close that ignores a SQLException so it cannot mask the outcome of executeSQL.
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

    public Date getValidFromTs() {
        return validFromTs;
    }

    public void setValidFromTs(Date validFromTs) {
        this.validFromTs = validFromTs;
    }
}
