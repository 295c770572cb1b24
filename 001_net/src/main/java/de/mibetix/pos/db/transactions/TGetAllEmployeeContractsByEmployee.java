/*
 * Reads every employee contract for one employee within a tenant, company, department and business
 * unit, ordered by valid_from, and returns them as a Vector of GJSEmployeeContract beans. No
 * validity time filters the rows, so contracts of all periods come back. execute hands the object
 * to the responder's executeAgent and responds with its result. executeSQL does the database work
 * using the cached EmployeeContract table metadata.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeContract;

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
import net.ixvavel.pos.beans.GJSEmployeeContract;

public class TGetAllEmployeeContractsByEmployee extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    private String sessionHash;
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer employeeNo;

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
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
     * @see net.rl.obj.json.transaction.IJsonTransaction#execute(net.rl.obj.json.transaction.Session, net.rl.obj.json.transaction.IResponder)
     */
    public void execute(Session session, IResponder response) throws Exception {
        Object result;
        result = response.executeAgent(this);
        response.respond(result);
    }

    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

        PreparedStatement ps = null;
        // Collects the converted contracts in valid_from order. It is returned empty, not null,
        // when the employee has none.
        Vector<GJSEmployeeContract> cCConditions = new Vector<GJSEmployeeContract>();
        ResultSet r = null;

        try {

            CacheTable ct = cache.getCacheTable(EmployeeContract.class.getName());
            String sql;

            // The column list and table name come from the CacheTable registered under the
            // EmployeeContract class name, which also fills each bean from its row below.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE";
            sql += " tenant_no=?";
            sql += " and company_no=?";
            sql += " and department_no=?";
            sql += " and businessunit_no=?";
            sql += " and employee_no=?";

            // Ascending valid_from puts the earliest contract first in the returned Vector.
            sql += " ORDER BY valid_from";

            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            // Five integers are bound in WHERE order: tenant, company, department, business unit
            // and employee. All five must be set, because a null Integer fails on unboxing with a
            // NullPointerException that the catch blocks do not cover.
            int qp = 1;
            ps.setInt(qp++, tenantNo);
            ps.setInt(qp++, companyNo);
            ps.setInt(qp++, departmentNo);
            ps.setInt(qp++, businessunitNo);
            ps.setInt(qp++, employeeNo);

            r = ps.executeQuery();

            while (r.next()) {

                EmployeeContract ec = new EmployeeContract();
                // Fills the bean from the current row starting at column 1, then converts it to
                // its JSON form and applies doubleToString.
                ct.getResult(ec, r, 1);

                GJSEmployeeContract jsEc = GJSEmployeeContract.toJsEmployeeContract(ec);
                jsEc.doubleToString();

                cCConditions.add(jsEc);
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
            // Closes the result set before the statement. Both helpers are null-safe and swallow
            // errors from close.
            close(r);
            close(ps);
        }
    }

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

    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }
}
