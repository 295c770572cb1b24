/*
 * Answers a session-bound request with one page of employees whose contract covers a given day in
 * one company, department and business unit, each marked as checked in or absent. executeSql first
 * resolves the three unit numbers, from the filter map or from responder properties, and then
 * calls loadEmployees, which reads them from the shared fields, so they must be set first. It then
 * fetches open attendance rows for all found employees in one query and matches both sets in
 * memory on a company;department;businessunit;employee key. A null filter, an unreadable date and
 * each exception caught in executeSql end in the "-err" reply.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSEmployeeContractAttTimes;

public class LoadEmployeesWithContractAttStatus extends AbstractJsonSqlTransaction
{

	/**
	 * Request parameters as strings; executeSql reads companyNo, departmentNo and businessunitNo
	 * (planet mode only), filterValue and dateValue.
	 */
	private HashMap<String, String> filter;

	/**
	 * The unit numbers are reset to null at the start of each executeSql and filled there, so
	 * values given through the setters are overwritten; loadEmployees reads them afterwards.
	 */
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;
	private Boolean isPlanet;
	private String posCd;
	private Boolean ignorePaging;
	
	private static final long serialVersionUID = 1L;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash()
	{
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash)
	{
		this.sessionHash = sessionHash;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat sdfTime = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		
		companyNo = null;
		departmentNo = null;
		businessunitNo = null;
		posCd = response.getProperty("pos-cd");
		// A missing ignorePaging flag is treated as false.
		if(this.ignorePaging == null)
		{
			this.ignorePaging = new Boolean(false);
		}
		if (filter != null)
		{
			// In planet mode the three numbers must come from the filter; a missing or non-numeric
			// value leaves the field null, and the matching "-no..." reply ends the call, checked
			// in the order company, department, business unit.
			if(isPlanet)
			{
				if(filter.containsKey("companyNo"))
				{
					try
					{
						companyNo = new Integer(filter.get("companyNo"));
					}
					catch (NumberFormatException e){}
				}
				if(filter.containsKey("departmentNo"))
				{
					try
					{
						departmentNo = new Integer(filter.get("departmentNo"));
					}
					catch (NumberFormatException e){}
				}
				if(filter.containsKey("businessunitNo"))
				{
					try
					{
						businessunitNo = new Integer(filter.get("businessunitNo"));
					}
					catch (NumberFormatException e){}
				}
				
				if(companyNo == null)
				{
					response.respond("-noCompanyNo");
					return;	
				}	
				if(departmentNo== null)
				{
					response.respond("-noDepartmentNo");
					return;	
				}
				if(businessunitNo == null)
				{
					response.respond("-noBusinessunitNo");
					return;	
				}
			}
			else
			{
				// Otherwise the numbers come from responder properties, each defaulting to 0, so
				// this branch never leaves them null.
				companyNo = response.getIntProperty("company-no", 0);
				departmentNo = response.getIntProperty("department-no", 0);
				businessunitNo= response.getIntProperty("businessunit-no", 0);
			}
			
			String filterValue = (String) filter.get("filterValue");
			String dateValueTxt = (String) filter.get("dateValue");
			
			if(filterValue == null)
			{
				filterValue = "";
			}
			
			// Wildcards on both sides for LIKE; an absent filter becomes "%%", which matches every
			// row, including employees without a name, because loadEmployees coalesces a null name
			// to ''.
			filterValue = "%" + filterValue + "%";
			
			Date dateValue = null;
			
			// dateValue is epoch milliseconds as text; a null or non-numeric value throws, is
			// printed and leaves dateValue null, which leads to "-err".
			try{
				dateValue = new Date(new Long(dateValueTxt).longValue());
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			if(dateValue != null)
			{
				SearchResult sr = new SearchResult();
				
				HashMap<String, de.mibetix.pos.beans.Employee> list = this.loadEmployees(response, c, dateValue, filterValue);
				
				HashMap<String, EmployeeContractAttTime> checkedInEmployees = new HashMap<String, EmployeeContractAttTime>();				
				
				// Paging is computed over the full employee count; its offset and dataPerPage pick
				// the window taken from the map below.
				Paging resultPaging = Paging.getResultPaging(Integer.valueOf(list.size()), paging, this.ignorePaging.booleanValue());

				int offset = resultPaging.getOffset();
				int pageSize = resultPaging.getDataPerPage();
				
				try
				{
					PreparedStatement ps = null;
					ResultSet r = null;
					try
					{
						// an empty IN list is invalid SQL; without employees nobody can be checked in
						if (!list.isEmpty())
						{
							CacheTable ct = response.getCache().getCacheTable(EmployeeContractAttTime.class.getName());				 	
							// Only attendance rows with a null to_ts count, restricted to the
							// tenant (property default 0) and the three unit numbers.
							String sql = "" +
								  "SELECT "+
								  ct.getColumnList("op") +
								  " FROM "+
								  ct.getTableName() +
								  " op WHERE op.tenant_no=?  AND  company_no = ? AND department_no = ? AND businessunit_no = ? AND to_ts IS NULL ";
								  

							sql += " AND employee_no IN ("; 

								
							String sep = ",";

							// One placeholder per map entry, comma separated: three employees give
							// "IN ( ?, ?, ?) ", so the statement has 4 + list.size() parameters.
							for (int i = 0; i < list.size(); i++)
							{
								if(i > 0)
								{
									sql += sep;
								}
								  	
								sql += " ?";
							}
							
							sql += " ) ";
							
							
							ps = c.prepareStatement(sql);

							int cnt = 1;

							// Binding order must follow the SQL: tenant, company, department,
							// business unit, then the employee numbers from index 5 on.
							ps.setInt(cnt++, response.getIntProperty("tenant-no", 0)); 
							ps.setInt(cnt++,companyNo );    
							ps.setInt(cnt++,departmentNo);
							ps.setInt(cnt++,businessunitNo );    
							
							
							// Iterates the same map whose size set the placeholder count, so each
							// placeholder gets exactly one employee number.
							for (String key : list.keySet())
							{
								de.mibetix.pos.beans.Employee e = list.get(key);
								
								ps.setInt(cnt++, e.getEmployeeNo());	
							}
						
							r = ps.executeQuery();
							
							while (r.next())
							{
								EmployeeContractAttTime ecat = new EmployeeContractAttTime();
								ct.getResult(ecat, r, 1);
								
								Integer compNo = ecat.getCompanyNo();
								Integer depNo = ecat.getDepartmentNo();
								Integer buNo = ecat.getBusinessunitNo();
								Integer employeeNo = ecat.getEmployeeNo();
								
								// Same key shape that loadEmployees builds, so a match needs the
								// attendance row's unit numbers to equal the contract row's; if
								// several open rows share a key, the last one read wins.
								String key = compNo + ";" + depNo + ";" + buNo + ";" +  employeeNo;
								
								System.err.println("found ecat key " + key );
								
								checkedInEmployees.put(key,ecat);
							}
						}
					}
					finally
					{

						if (ps != null) try {ps.close();} catch (SQLException e) {}
						if (r != null) try {r.close();} catch (SQLException e) {}
					}
					
					
					// Walks the map counting entries: the first offset entries are skipped, the
					// next pageSize become results, and the loop stops at the first one beyond.
					// Example: offset 20 and pageSize 10 emit entries 20 to 29 (counting from 0)
					// and break on entry 30.
					int cnt = 0;
					
					for (String key :  list.keySet())
					{
						System.err.println("list key " + key);
						de.mibetix.pos.beans.Employee e = list.get(key);
						
						if(cnt < offset)
						{
							cnt++;
							continue;
						}
						else if(cnt < (offset + pageSize))
						{
							cnt++;
							
							SearchResultEntry sre = new SearchResultEntry();
							JSEmployeeContractAttTimes ecats  = new JSEmployeeContractAttTimes();
							
							ecats.setEmployeeNo(e.getEmployeeNo());
							ecats.setEmployeeNmDesc(e.getEmployeeNm());
							
							sre.setComplete(new Boolean(false));
							sre.setUniqueId(e.getEmployeeNo() + "");
							sre.setId(e.getEmployeeNo() + "");
							sre.setDisplayValue(e.getEmployeeNm());
							sre.setData(ecats);
							
							
							// A key match means an open attendance row exists; its from timestamp
							// becomes the check-in time, shown as day.month.year, hours:minutes,
							// while entries without a match show the fixed text "abwesend".
							if(checkedInEmployees.containsKey(key))
							{
								ecats.setCheckedIn(new Boolean(true));
								EmployeeContractAttTime checkedInEmp = checkedInEmployees.get(key);
								ecats.setCheckedInTs(checkedInEmp.getFromTs());
								ecats.setValidFromTs(checkedInEmp.getValidFrom());
								sre.setDisplayValue2(sdfTime.format(ecats.getCheckedInTs()));
							}
							else
							{
								sre.setDisplayValue2("abwesend");
							}
							
							SearchResultEntryDetail sred = new SearchResultEntryDetail();

							sred.setData(ecats);
							
							sre.setDetail(sred);
								
							sr.getData().add(sre);
							
							sr.setPaging(resultPaging);
							
						}
						else
						{
							break;
						}
					}
					
					// Reached only without an exception; each exception caught below is printed
					// and falls through to the "-err" reply.
					response.respond(sr);
					return;
				}
				catch (SQLException ex)
				{
					ex.printStackTrace();	
				}
				catch (TransactException e)
				{
					e.printStackTrace();
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				System.err.println("dateValue is null");
			}
		}
		else
		{
			System.err.println("filter null");
		}
		response.respond("-err");
	}

	/**
	 * Returns employees with a contract valid on the given date in the unit held by the companyNo,
	 * departmentNo and businessunitNo fields, keyed company;department;businessunit;employee. Any
	 * exception is printed and the entries read so far are returned, possibly none, so a failed
	 * query reaches executeSql as a short or empty map.
	 */
	private HashMap<String, de.mibetix.pos.beans.Employee> loadEmployees(IResponder response, Connection c, Date date, String filterValue)
	{
		PreparedStatement ps = null;
		ResultSet r = null;
		
		HashMap<String, de.mibetix.pos.beans.Employee> map = new HashMap<String, de.mibetix.pos.beans.Employee>();
		
		try
		{
			
			CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.Employee.class.getName());								
				 	
			String sql = "SELECT c.valid_from, c.company_no , c.department_no, c.businessunit_no, " + ct.getColumnList("e");   
			
			sql += "   FROM (SELECT valid_from ,tenant_no, department_no, company_no , businessunit_no, employee_no, target_revenue_service, target_revenue_product FROm EMPLOYEE_CONTRACTS   "; 
			// The date is bound three times: valid_from must be on or before it, and valid_to on
			// or after it, where a null valid_to is replaced by the date itself so open-ended
			// contracts qualify.
			sql += "  WHERE cast (VALID_FROM as DATE) <= cast(? as DATE) AND coalesce( cast (valid_to AS DATE),cast(? AS DATE  )) >= cast(? as DATE) ";   
			sql += "and TENANT_NO = ? ";
			sql += "and company_no= ? ";
			sql += "and department_no= ? ";
			sql += "and businessunit_no= ? ";
			sql += "   ) c ";
			sql += "   left join EMPLOYEES e ";
			sql += "  ON e.TENANT_NO = c.TENANT_NO AND e.COMPANY_NO = c.COMPANY_NO AND e.EMPLOYEE_NO = c.EMPLOYEE_NO ";
			sql += " WHERE coalesce (e.employee_nm,'') LIKE ? ";		

			sql += "  ORDER BY c.valid_from";
			
			System.err.println("SQL: " + sql);
			
			ps = c.prepareStatement(sql);

			int qp = 1;
			
			ps.setDate(qp++,  new java.sql.Date(date.getTime())); //valid_from
			ps.setDate(qp++,  new java.sql.Date(date.getTime())); //valid_to
			ps.setDate(qp++,  new java.sql.Date(date.getTime())); //valid_to
			// The tenant property defaults to 1 here; the unit fields are unboxed and must be
			// non-null, which executeSql ensures before calling.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			ps.setString(qp++,  filterValue);
			
			r = ps.executeQuery();
			
			
			while(r.next())
			{
				Integer compNo = new Integer(r.getInt(2));
				Integer depNo = new Integer(r.getInt(3));
				Integer buNo = new Integer(r.getInt(4));
				
				de.mibetix.pos.beans.Employee e = new de.mibetix.pos.beans.Employee();
				
				// Columns 1 to 4 hold valid_from and the three contract unit numbers, so the
				// employee columns start at 5.
				ct.getResult(e, r, 5);
				
				String key = compNo + ";" + depNo + ";" + buNo + ";" + e.getEmployeeNo();
				
				System.err.println("key " + key);
				
				// Rows arrive ordered by valid_from, so for a key with several matching contracts
				// the first row read, the earliest, is kept.
				if (!map.containsKey(key))
				{
					System.err.println("added key " + key);
		
					map.put(key, e);
				}
			}
			
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
		}
		finally
		{
			close(r);
			close(ps);
		}
	
		return map;
			
	}

	public Paging getPaging()
	{
		return paging;
	}


	public void setPaging(Paging paging)
	{
		this.paging = paging;
	}


	public Sorting getSorting()
	{
		return sorting;
	}


	public void setSorting(Sorting sorting)
	{
		this.sorting = sorting;
	}


	public HashMap<String, String> getFilter()
	{
		return filter;
	}


	public void setFilter(HashMap<String, String> filter)
	{
		this.filter = filter;
	}

	public Integer getCompanyNo()
	{
		return companyNo;
	}
	
	public void setCompanyNo(Integer companyNo)
	{
		this.companyNo = companyNo;
	}
	
	public Integer getDepartmentNo()
	{
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo)
	{
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo()
	{
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo)
	{
		this.businessunitNo = businessunitNo;
	}
	
}
