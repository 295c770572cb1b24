/*
 * Reads one employee's attendance time entries for a requested day and answers with them as a JSON
 * bean. executeSql first settles the company, department and business unit keys: from request
 * fields when the responder's "is-planet" property is true, otherwise from responder properties.
 * It then finds the contract valid on that day and uses its valid-from to select entries
 * overlapping the day. An entry with no end time marks the employee as checked in and is not
 * listed. A missing employee, day or contract, or any exception caught in either query, ends in an
 * "-err" response.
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
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSEmployeeContractAttTime;
import net.mibetix.pos.beans.JSEmployeeContractAttTimes;

public class ReadEmployeeContractAttTime extends AbstractJsonSqlTransaction {

	/**
	 * The next three keys are read from the request only in "is-planet" mode; otherwise executeSql
	 * overwrites them before any query runs.
	 */
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private Integer employeeNo;
	/**
	 * Any moment of the requested day: the entry query uses its day bounds, but the contract
	 * lookup compares against the raw value.
	 */
	private Date dayTs;
    private String sessionHash;
    
    private Boolean isPlanet;
	
	private static final long serialVersionUID = 1L;

	
	public boolean requiresSession() {
		return true;
	}

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sesHash) {
        this.sessionHash = sesHash;
    }
	
	
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        
        // Re-read on every execution, with false as the fallback value.
        isPlanet = response.getProperty("is-planet", new Boolean(false));
        
        if (isPlanet){
            
            if (companyNo==null){
                response.respond("-noCompanyNo");
                return;
            };
            
            if (departmentNo==null){
                response.respond("-noDepartmentNo");
                return;
            };
            
            if (businessunitNo==null){
                response.respond("-noBusinessunitNo");
                return;
            };
            
        } else {
            // Missing properties give key 0, so the queries then match rows stored with 0.
            companyNo = response.getIntProperty("company-no", 0);
            departmentNo = response.getIntProperty("department-no", 0);
            businessunitNo = response.getIntProperty("businessunit-no", 0);
        }

		if (employeeNo != null){
			
			if (dayTs != null){
				
				// The query window is [dayBegin, dayEnd), built from dayTs by these DateUtils
				// calls.
				Date dayBegin = DateUtils.stripTime(dayTs);
				Date dayEnd = DateUtils.addDays(dayBegin,1);

				// Must run after the keys are settled, because getCurrentContract reads the same
				// fields.
				EmployeeContract ec = getCurrentContract(response,c);
				
				if (ec != null){

					PreparedStatement ps = null;
					ResultSet r = null;
					JSEmployeeContractAttTimes ecats = new JSEmployeeContractAttTimes();
				    
					try{
						
						// The column list under alias "op" is what ct.getResult later maps from
						// column 1, so the SELECT must keep exactly that list first.
						CacheTable ct = response.getCache().getCacheTable(EmployeeContractAttTime.class.getName());  
						// Overlap test: an entry counts if it starts before dayEnd and ends at or
						// after dayBegin, or is still open. An entry from 22:00 the previous
						// evening to 02:00 on the day qualifies. Restricting valid_from to the
						// contract's value keeps entries of other contracts out.
						String sql = "SELECT " + ct.getColumnList("op") + " FROM " + ct.getTableName() + " op WHERE op.tenant_no=? AND  company_no = ? AND department_no = ? AND businessunit_no = ? AND employee_no = ? AND valid_from = ? AND from_ts < ? AND (to_ts >= ? OR to_ts IS NULL) ORDER BY from_ts ASC  " ;
						
						ps = c.prepareStatement(sql);
                        ps.setInt(1, response.getIntProperty("tenant-no", 0));
						ps.setInt(2, companyNo);
						ps.setInt(3, departmentNo);
						ps.setInt(4, businessunitNo);
						ps.setInt(5, employeeNo);
						ps.setTimestamp(6, new Timestamp(ec.getValidFrom().getTime()));
						ps.setTimestamp(7, new Timestamp(dayEnd.getTime()));
						ps.setTimestamp(8, new Timestamp(dayBegin.getTime()));
						
						r = ps.executeQuery();
						
						ecats.setEmployeeNo(employeeNo);
						ecats.setValidFromTs(ec.getValidFrom());
						
						// Tells the client whether the requested day is the current date.
						if (DateUtils.isToday(dayTs)){
							ecats.setToday(new Boolean(true));
						} else {
							ecats.setToday(new Boolean(false));
						};
						
						while(r.next()){
							EmployeeContractAttTime ecat = new EmployeeContractAttTime();
							ct.getResult(ecat, r, 1);
							
							// an entry without end time is the open check-in
							if (ecat.getToTs() == null){
								// The open entry is left out of the list by the continue. With
								// several open entries, rows are ordered by from_ts, so the latest
								// one sets checkedInTs.
								ecats.setCheckedIn(new Boolean(true));
								ecats.setCheckedInTs(ecat.getFromTs());
								System.err.println("Time in Long: " + ecat.getFromTs().getTime() + " inText: " + ecat.getFromTs());
								continue;
							};
							
							JSEmployeeContractAttTime jsecat = JSEmployeeContractAttTime.employeeContractAttTimeToJS(ecat);
														
							// For the 22:00 to 02:00 example, fromSearchedDay is false and
							// toSearchedDay is true.
							if (DateUtils.sameDay(ecat.getFromTs(), dayTs)){
								jsecat.setFromSearchedDay(true);
							} else {
								jsecat.setFromSearchedDay(false);
							};

							// getToTs is non-null here because open entries were skipped above.
							if (DateUtils.sameDay(ecat.getToTs(), dayTs)){
								jsecat.setToSearchedDay(true);
							} else {
								jsecat.setToSearchedDay(false);
							};

							ecats.addAttTime(jsecat);
						};
						// Returning here keeps the trailing "-err" response from being sent after
						// success.
						response.respond(ecats);
						return; 
												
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
						// Close failures are swallowed so cleanup never masks the outcome.
						if (ps != null){
							try {
								ps.close();
							} catch (SQLException ex1) {
							}
						};
						if (r != null){
							try {
								r.close();
							} catch (SQLException ex1) {
							}
						};
					};
				} else {
					System.err.println("contract null");
				};
			} else {
				System.err.println("dayTs null");
			};
		}else {
			System.err.println("employeeNo null");
		};
		// Reached when input or contract is missing, or after a caught exception. Uncaught runtime
		// exceptions, such as a null key being unboxed, propagate out of executeSql instead.
		response.respond("-err");; 
	};
	
	
	/**
	 * Returns the first contract whose validity covers dayTs for the current keys. It returns null
	 * when no row matches or a listed exception was caught. Without ORDER BY, the database decides
	 * which row comes first when several overlap.
	 */
	private EmployeeContract getCurrentContract(IResponder response, Connection c) {
		
		EmployeeContract ec = null;
		
		PreparedStatement ps = null;
		ResultSet r = null;
	    
	    try {
	    	
	        CacheTable ct = response.getCache().getCacheTable(EmployeeContract.class.getName());
	        String sql = "SELECT "  + ct.getColumnList("op") + " FROM " + ct.getTableName() + " op WHERE op.tenant_no=? AND company_no = ? AND department_no = ? AND businessunit_no = ? AND employee_no = ? AND valid_from  <= ? AND (valid_to IS NULL OR valid_to  >= ? ) ";
	    	    		
				ps = c.prepareStatement(sql);
				System.err.println(new Date() + " employeeNo : " + employeeNo + " " + sql);
                ps.setInt(1, response.getIntProperty("tenant-no", 0));
				ps.setInt(2, companyNo);
				ps.setInt(3, departmentNo);
				ps.setInt(4, businessunitNo);
				ps.setInt(5, employeeNo);
				// valid_from is compared with the full timestamp, while valid_to is compared with
				// a java.sql.Date built from the same milliseconds.
				ps.setTimestamp(6, new Timestamp(dayTs.getTime()));
				ps.setDate(7, new java.sql.Date(dayTs.getTime()));
				
				r = ps.executeQuery();

				// Only the first row is read; any further matching contracts are ignored.
				if (r.next()){	
					ec = new EmployeeContract();
					ct.getResult(ec, r, 1);
				};
				
	    	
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
			if (ps != null){
				try {
					ps.close();
				} catch (SQLException ex1) {
				}
			};
			if (r != null){
				try {
					r.close();
				} catch (SQLException ex1) {
				}
			};
	    };
		return ec;
	};





	/**
	 * @return Returns the employeeNo.
	 */
	public Integer getEmployeeNo() {
		return employeeNo;
	}
	/**
	 * @param employeeNo The employeeNo to set.
	 */
	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}
	
}
