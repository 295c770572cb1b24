/*
 * Answers whether an employee holds every permission code in a given list and returns a Boolean.
 * executeSQL first checks the required identifiers. It then runs TGetEmployeePermissions on the
 * same connection and cache with the same tenant, POS, company, employee and drawer values, and
 * tests each requested code against the keys of the returned map. The answer is kept in
 * returnValue. executeCache only returns that field, so it yields the answer after executeSQL has
 * run and null before.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class THasEmployeePermission extends Transaction {

    /**
     * Tenant, POS, company and employee identify the employee and must be set before executeSQL.
     * drawerNo is passed through without a check and may stay null.
     */
    private Integer              tenantNo;
    private String               posCd;
    private Integer              companyNo;
    private Integer              employeeNo;
    private Integer              drawerNo;
    /**
     * Permission codes that must all be present. A null or empty vector makes the answer false.
     */
    private Vector<String>       permissionsToCheck;

    /* the result */
    private Serializable         returnValue         = null;

    private static final long    serialVersionUID    = 1L;

    public Serializable executeSQL(final Connection conn, final Cache cache) throws TransactException {

        Boolean hasPermission = new Boolean(false);

        // Each missing identifier aborts with error code 14 before any query runs. Only the first
        // missing one, in the order tenant, POS, company, employee, is reported.
        if (this.tenantNo == null) throw new TransactException(14, "no tenantNo given");
        if (this.posCd == null) throw new TransactException(14, "no posCd given");
        if (this.companyNo == null) throw new TransactException(14, "no companyNo given");
        if (this.employeeNo == null) throw new TransactException(14, "no employeeNo given");

        TGetEmployeePermissions tGetPermissions = new TGetEmployeePermissions();
        tGetPermissions.setCompanyNo(this.companyNo);
        tGetPermissions.setEmployeeNo(this.employeeNo);
        tGetPermissions.setPosCd(posCd);
        tGetPermissions.setDrawerNo(drawerNo);
        tGetPermissions.setTenantNo(tenantNo);

        // The delegated transaction returns its permissions as a map keyed by permission code.
        // Only the keys are read here; the Integer values are ignored.
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Integer> availablePermissions = (LinkedHashMap<String, Integer>) tGetPermissions.executeSQL(conn, cache);

        boolean foundAll = true;

        if (availablePermissions != null) {

            // Asking about no permissions at all is treated as not permitted rather than as
            // vacuously true.
            if (this.permissionsToCheck == null || this.permissionsToCheck.size() == 0) {
                foundAll = false;
            }
            else {

                // A single absent code turns the result false. For example, checking [A, B]
                // against keys {A, C} yields false because B is missing. The loop keeps going
                // after a miss, which does not change the result.
                for (String permissionCd : this.permissionsToCheck) {

                    if (!availablePermissions.containsKey(permissionCd)) foundAll = false;
                }
            }
        }

        hasPermission = new Boolean(foundAll);
        returnValue = hasPermission;
        return hasPermission;
    }

    /**
     * Close helper that accepts null and discards SQLException, so cleanup in a finally block
     * cannot replace an exception already in flight.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    /**
     * Returns the answer from the last executeSQL call on this instance, or null if it has not run
     * yet.
     */
    public Serializable executeCache(Cache cache) throws TransactException {
        return returnValue;
    }

    /**
     * @return the companyNo
     */
    public Integer getCompanyNo() {
        return this.companyNo;
    }

    /**
     * @param companyNo
     *            the companyNo to set
     */
    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * @return the employeeNo
     */
    public Integer getEmployeeNo() {
        return this.employeeNo;
    }

    /**
     * @param employeeNo
     *            the employeeNo to set
     */
    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    /**
     * @return the drawerNo
     */
    public Integer getDrawerNo() {
        return this.drawerNo;
    }

    /**
     * @param drawerNo
     *            the drawerNo to set
     */
    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    /**
     * @return the permissionsToCheck
     */
    public Vector<String> getPermissionsToCheck() {
        return this.permissionsToCheck;
    }

    /**
     * @param permissionsToCheck
     *            the permissionsToCheck to set
     */
    public void setPermissionsToCheck(Vector<String> permissionsToCheck) {
        this.permissionsToCheck = permissionsToCheck;
    }

}
