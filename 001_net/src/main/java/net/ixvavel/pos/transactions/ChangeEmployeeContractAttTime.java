/*
 * Adds, replaces or removes an attendance time span for an employee under the contract in force
 * today, with actionType choosing the case: 1 inserts entry, -1 deletes the row described by
 * oldEntry, and 0 deletes oldEntry's row and then inserts entry. Each branch first resolves the
 * contract through getCurrentContract. It then copies the contract's tenant, company, department,
 * business unit and valid-from keys, plus the pos-cd property, onto a fresh
 * EmployeeContractAttTime, writes it through the cache table and an audit log row on the same
 * connection, and commits once. The reply is +ok after a commit and -err otherwise.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSEmployeeContractAttTime;
import net.mibetix.tools.AuditLog;

public class ChangeEmployeeContractAttTime extends AbstractJsonSqlTransaction {

    /**
     * The row as it stands before the change; it supplies the keys and times for delete and
     * update, and the employee number for the contract lookup when entry has none.
     */
    private JSEmployeeContractAttTime oldEntry;
	/**
	 * New values for add and update; its employee number takes priority in the contract lookup.
	 */
	private JSEmployeeContractAttTime entry;
	/**
	 * Selects the branch: -1 delete, 0 update, 1 add; null or any other value ends in -err.
	 */
	private Integer actionType;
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

		if (actionType != null) {
			// All three branches need the contract's keys, so a missing contract rejects the
			// request before anything is written.
			EmployeeContract contract = getCurrentContract(response, con);
			
		    if (contract == null ) {
	            response.respond("-err");
	            return;
		    }
			
			// Integer.equals compares values, so the new Integer instance matches any boxed -1.
			if (actionType.equals(new Integer(-1))) {
				/* DELETE ECAT */
				try {
					if (oldEntry == null) {
			            response.respond("-err");
			            return;
					}
					// Autocommit is turned off so the delete and its audit row are stored together
					// at the commit below, or undone together by the rollback.
					con.setAutoCommit(false);
					
					EmployeeContractAttTime eni = new EmployeeContractAttTime();
					eni.setBusinessunitNo(contract.getBusinessunitNo());
					eni.setCompanyNo(contract.getCompanyNo());
					eni.setPosCd(response.getProperty("pos-cd"));
					eni.setDepartmentNo(contract.getDepartmentNo());
					eni.setEmployeeNo(oldEntry.getEmployeeNo());
					eni.setValidFrom(contract.getValidFrom());
					eni.setTenantNo(contract.getTenantNo());
					eni.setFromTs(oldEntry.getFromTs());
					eni.setToTs(oldEntry.getToTs());
					eni.setCommentTxt(oldEntry.getCommentTxt());
					response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()).delete(con,eni);
					// The audit key joins company, employee, department, business unit, valid-from
					// and from-timestamp with dots; for example, company 1, employee 42,
					// department 3 and unit 5 give 1.42.3.5. followed by the two dates.
					AuditLog.writeAuditLog(session, response.getCache(), con,
							eni.getTenantNo(), response.getProperty("pos-cd"), 0, 0,
							"employee_contract_att_times",
							eni.getCompanyNo() + "." + eni.getEmployeeNo() +  "." + eni.getDepartmentNo() +  "." + eni.getBusinessunitNo() +  "." + eni.getValidFrom() +  "." + eni.getFromTs() 
							, "delete", "");
					
					con.commit();
					response.respond("+ok");
					return;
				} catch (TransactException e) {
					// After the rollback undoes the partial writes, control falls through the
					// later actionType checks, none of which match, to the final -err reply.
					con.rollback();
					e.printStackTrace();
				}
			}

			// Update is done as a delete plus an insert, so key fields such as the from-timestamp
			// may differ between the old and the new row.
			if (actionType.equals(new Integer(0))){
			    /* UPDATE ECAT */
	            try {
	            // Both rows are required: oldEntry locates the row to remove and entry supplies
	            // the replacement.
	            if (entry == null || oldEntry == null) {
	                response.respond("-err");
	                return;
	            }
	            con.setAutoCommit(false);

	            EmployeeContractAttTime eni = new EmployeeContractAttTime();
	            eni.setBusinessunitNo(contract.getBusinessunitNo());
	            eni.setCompanyNo(contract.getCompanyNo());
	            eni.setDepartmentNo(contract.getDepartmentNo());
	            eni.setEmployeeNo(oldEntry.getEmployeeNo());	
	            eni.setValidFrom(contract.getValidFrom());
	            eni.setTenantNo(contract.getTenantNo());
	            eni.setPosCd(response.getProperty("pos-cd"));
	            eni.setFromTs(oldEntry.getFromTs());
	            eni.setToTs(oldEntry.getToTs());
	            eni.setCommentTxt(oldEntry.getCommentTxt());
	            /* DELETE OLD ENTRY  */
	            response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()).delete(con,eni);
	            AuditLog.writeAuditLog(session, response.getCache(), con,
	                    eni.getTenantNo(), response.getProperty("pos-cd"), 0, 0,
	                    "employee_contract_att_times",
	                    eni.getCompanyNo() + "." + eni.getEmployeeNo() +  "." + eni.getDepartmentNo() +  "." + eni.getBusinessunitNo() +  "." + eni.getValidFrom() +  "." + eni.getFromTs() 
	                    , "delete", "");
	            /* INSERT NEW ENTRY  */
	            EmployeeContractAttTime eniNew = new EmployeeContractAttTime();
	            // Contract keys for both the removed and the inserted row come from the one
	            // contract looked up at the start of executeSql.
	            eniNew.setBusinessunitNo(contract.getBusinessunitNo());
	            eniNew.setCompanyNo(contract.getCompanyNo());
	            eniNew.setDepartmentNo(contract.getDepartmentNo());
	            eniNew.setEmployeeNo(entry.getEmployeeNo());
	            eniNew.setValidFrom(contract.getValidFrom());
	            eniNew.setTenantNo(contract.getTenantNo());
	            eniNew.setPosCd(response.getProperty("pos-cd"));
	            eniNew.setFromTs(entry.getFromTs());
	            eniNew.setToTs(entry.getToTs());
	            eniNew.setCommentTxt(entry.getCommentTxt());
	            response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()).insert(con,eniNew,false);
	            AuditLog.writeAuditLog(session, response.getCache(), con,
	                    eniNew.getTenantNo(), response.getProperty("pos-cd"), 0, 0,
	                    "employee_contract_att_times",
	                    eniNew.getCompanyNo() + "." + eniNew.getEmployeeNo() +  "." + eniNew.getDepartmentNo() +  "." + eniNew.getBusinessunitNo() +  "." + eniNew.getValidFrom() +  "." + eniNew.getFromTs() 
	                    , "add", "");
	                    
	              // A single commit covers the delete, the insert and both audit rows, and a
	              // TransactException before it rolls all of them back.
	              con.commit();
	              response.respond("+ok");
	              return;
	            } catch (TransactException e) {
	                con.rollback();
	                e.printStackTrace();
	            }
			}
			
			
			if (actionType.equals(new Integer(1))) {
				/* ADD ECAT */
				try {
					// Only entry is required for an add; oldEntry is not read in this branch.
					if (entry == null) {
					    response.respond("-err");
					    return;
					}
					con.setAutoCommit(false);
					
					EmployeeContractAttTime eni = new EmployeeContractAttTime();
					eni.setBusinessunitNo(contract.getBusinessunitNo());
					eni.setCompanyNo(contract.getCompanyNo());
					eni.setDepartmentNo(contract.getDepartmentNo());
					eni.setEmployeeNo(entry.getEmployeeNo());	
					eni.setValidFrom(contract.getValidFrom());
					eni.setTenantNo(contract.getTenantNo());
					eni.setPosCd(response.getProperty("pos-cd"));
					eni.setFromTs(entry.getFromTs());
					eni.setToTs(entry.getToTs());
					eni.setCommentTxt(entry.getCommentTxt());

					response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()).insert(con,eni,false);
					AuditLog.writeAuditLog(session, response.getCache(), con,
							eni.getTenantNo(), response.getProperty("pos-cd"), 0, 0,
							"employee_contract_att_times",
							eni.getCompanyNo() + "." + eni.getEmployeeNo() +  "." + eni.getDepartmentNo() +  "." + eni.getBusinessunitNo() +  "." + eni.getValidFrom() +  "." + eni.getFromTs() 
							, "add", "");
					
					con.commit();
					response.respond("+ok");
					return;
				} catch(TransactException ex ) {
					con.rollback();
					ex.printStackTrace();
				}
			}
		}
		// Reached when actionType is null or matches no branch, or when a branch caught a
		// TransactException.
		response.respond("-err");
	}

	/**
	 * Looks up the contract in force today for the tenant, company, department and business unit
	 * taken from the response properties, each defaulting to 0 when absent. It returns the first
	 * matching row mapped through the cache table, or null when nothing matches or one of the
	 * listed exceptions occurs; those exceptions are printed and not rethrown.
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
                            + " AND employee_no = ?" + " AND valid_from  <= ?"
                            + " AND (valid_to IS NULL OR valid_to >= ? ) ");
            stmt = con.prepareStatement(sql.toString());
            stmt.setInt(1, response.getIntProperty("tenant-no",0));
            stmt.setInt(2, response.getIntProperty("company-no",0));
            stmt.setInt(3, response.getIntProperty("department-no",0));
            stmt.setInt(4, response.getIntProperty("businessunit-no",0));
            // The employee number comes from entry when it has one and otherwise from oldEntry, so
            // a delete request that carries only oldEntry still finds the contract.
            if (entry != null && entry.getEmployeeNo() != null)
            	stmt.setInt(5, entry.getEmployeeNo());
            else if (oldEntry != null)
            	stmt.setInt(5, oldEntry.getEmployeeNo());
            // Today's date is bound to both bounds: valid_from must be on or before it, and
            // valid_to, if set, on or after it.
            stmt.setDate(6, new java.sql.Date(now.getTime())); 
            stmt.setDate(7, new java.sql.Date(now.getTime()));
            rs = stmt.executeQuery();
            if (rs.next()) {
                result = new EmployeeContract();
                // Only the first row is used; the query has no ORDER BY, so if several contracts
                // are in force today, the database's row order decides which one is returned.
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
            // Close failures are ignored, so cleanup never replaces the result or the exception
            // being handled.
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
    public JSEmployeeContractAttTime getOldEntry() {
        return oldEntry;
    }

    public void setOldEntry(JSEmployeeContractAttTime oldEntry) {
        this.oldEntry = oldEntry;
    }

    public JSEmployeeContractAttTime getEntry() {
		return entry;
	}

	public void setEntry(JSEmployeeContractAttTime entry) {
		this.entry = entry;
	}

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

}
