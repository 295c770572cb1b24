/*
 * Reports whether an employee is currently checked in under the contract in force now. executeSql
 * first resolves that contract with getCurrentContract. It then reads every attendance time row
 * with the same tenant, pos-cd, company, department, business unit, employee and contract
 * valid-from, and answers +checkedin if any row lacks an end time, else +checkedout. A missing
 * employee number, no current contract, or a caught exception while reading leads to -err after a
 * line on standard error.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CheckEmployeeContractAttTime extends AbstractJsonSqlTransaction {

    /**
     * The employee to check; it must be set, since both queries bind it.
     */
    private Integer employeeNo;
    private String sessionHash;
    private static final long serialVersionUID = 1L;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public void executeSql(final Session session, final IResponder response, Connection con) throws Exception {

        if (employeeNo != null) {

            EmployeeContract contract = getCurrentContract(response, con);

            if (contract != null) {
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    CacheTable cache = response.getCache().getCacheTable(EmployeeContractAttTime.class.getName());
                    StringBuilder sql = new StringBuilder("SELECT ").append(cache.getColumnList("op"));
                    sql.append(" FROM ").append(cache.getTableName()).append(" op").append(
                            " WHERE op.tenant_no=? AND pos_cd=? AND " + " company_no = ? AND department_no = ? AND businessunit_no = ?"
                                    + " AND employee_no = ?" + " AND valid_from = ? ");
                    stmt = con.prepareStatement(sql.toString());
                    // The counter keeps the seven bind positions in step with the placeholders, in
                    // the order the WHERE clause lists them.
                    int pc = 1;
                    stmt.setInt(pc++, response.getIntProperty("tenant-no", 0));
                    stmt.setString(pc++, response.getProperty("pos-cd"));
                    stmt.setInt(pc++, response.getIntProperty("company-no", 0));
                    stmt.setInt(pc++, response.getIntProperty("department-no", 0));
                    stmt.setInt(pc++, response.getIntProperty("businessunit-no", 0));
                    stmt.setInt(pc++, employeeNo);
                    // Only rows recorded under the exact valid-from of the current contract are
                    // matched, so spans stored under an earlier contract are not considered.
                    stmt.setTimestamp(pc++, new Timestamp(contract.getValidFrom().getTime()));

                    rs = stmt.executeQuery();
                    // Starts false, so an employee with no rows at all is reported as checked out.
                    boolean checkedIn = false;

                    // an entry without an end time means the employee is still checked in
                    while (rs.next()) {
                        EmployeeContractAttTime ecat = new EmployeeContractAttTime();
                        cache.getResult(ecat, rs, 1);

                        // Each row's end time and employee number are written to standard error as
                        // a trace.
                        System.err.println(new Date() + " ecat.getToTs: " + ecat.getToTs() + " ecat.getEmployeeNo: "
                                + ecat.getEmployeeNo());

                        // The loop keeps reading after a match; the flag only ever changes from
                        // false to true.
                        if (ecat.getToTs() == null)
                            checkedIn = true;
                    }

                    // Both replies return at once, so the -err at the end of the method is not
                    // sent as well.
                    if (checkedIn) {
                        response.respond("+checkedin");
                        return;
                    } else {
                        response.respond("+checkedout");
                        return;
                    }

                } catch (SQLException ex) {
                    // Each caught exception is printed, and control leaves the try block and
                    // reaches the -err reply.
                    ex.printStackTrace();
                } catch (TransactException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } finally {
                    if (stmt != null) {
                        try {
                            stmt.close();
                        } catch (SQLException sqle) {
                        }
                    }
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (SQLException sqle) {
                        }
                    }
                }
            } else {
                System.err.println("contract null");
            }
        } else {
            System.err.println("employeeNo null");
        }
        // Reached for a null employee number, a missing contract, or a caught exception.
        response.respond("-err");
    }

    /**
     * Same contract lookup as in ChangeEmployeeContractAttTime, but keyed by the employeeNo field.
     * Tenant, company, department and business unit come from the response properties with default
     * 0, and the first row in force now is mapped and returned. It returns null when nothing
     * matches or an exception is caught and printed.
     */
    private EmployeeContract getCurrentContract(final IResponder response, final Connection con) {

        EmployeeContract result = null;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Date now = new Date();
        try {
            CacheTable cache = response.getCache().getCacheTable(EmployeeContract.class.getName());
            StringBuilder sql = new StringBuilder("SELECT ").append(cache.getColumnList("op"));
            sql.append(" FROM ").append(cache.getTableName()).append(" op").append(
                    " WHERE op.tenant_no=? AND company_no = ? AND department_no = ? AND businessunit_no = ?"
                            + " AND employee_no = ?" + " AND valid_from  <= ?" + " AND (valid_to IS NULL OR valid_to  >= ? ) ");
            stmt = con.prepareStatement(sql.toString());
            // Prints the employee number and the built SQL text to standard error before binding.
            System.err.println(new Date() + " employeeNo : " + employeeNo + " " + sql);
            stmt.setInt(1, response.getIntProperty("tenant-no", 0));
            stmt.setInt(2, response.getIntProperty("company-no", 0));
            stmt.setInt(3, response.getIntProperty("department-no", 0));
            stmt.setInt(4, response.getIntProperty("businessunit-no", 0));
            // Unboxing relies on executeSql having checked employeeNo for null before calling this
            // method.
            stmt.setInt(5, employeeNo);
            // valid_from is compared with the current timestamp, including the time of day, while
            // valid_to is compared with today's date.
            stmt.setTimestamp(6, new Timestamp(now.getTime()));
            stmt.setDate(7, new java.sql.Date(now.getTime()));

            rs = stmt.executeQuery();
            if (rs.next()) {
                result = new EmployeeContract();
                cache.getResult(result, rs, 1);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (TransactException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            // Close errors are swallowed so they cannot replace the returned contract.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle) {
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle) {
                }
            }
        }
        return result;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }
}
