/*
 * Builds a one-day revenue dashboard for one business unit, comparing each employee's actual
 * revenue with the targets in their contract. execute takes the scope from the session responder,
 * or keeps the client-set scope in planet mode, then passes this object to the responder's agent
 * and sends back the JSDashboardResult it gets. executeSQL reads the department currency, the
 * employees with a contract valid on the day, and one of two revenue sums. The sum is either
 * invoice positions credited to the employee on the position, or position prices split evenly
 * among the operating employees of the delivery work records. Both revenue loaders group rows
 * under a "company;department;businessunit" key, and executeSQL turns the entry for the requested
 * unit into one dashboard row per employee. The request fields are shared state: setters and
 * execute fill them, and executeSQL and every loader read them, so execute must run before
 * executeSQL.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.SalesDlnPosWorkRecord;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSDashboardData;
import net.mibetix.pos.beans.JSDashboardResult;

/**
 * Holds the request fields that execute and the setters fill in, and that executeSQL and the
 * private loaders below read on the same instance.
 */
public class LoadDashboardData  extends TRead implements IJsonTransaction
{
	/**
	 * Report day. Every query compares only the date part through CAST(... AS DATE), so any time
	 * of day selects the whole day. A null date makes each loader fail inside its try block and
	 * return an empty map.
	 */
	private Date date;
	/**
	 * 1 selects revenue per employee named on the invoice position. Any other non-null value
	 * selects revenue split among operating employees of work records. Null stops executeSQL from
	 * loading anything.
	 */
	private Integer employeeType;
	/**
	 * Together with departmentNo and businessunitNo this forms the unit key. Outside planet mode
	 * execute overwrites all three from responder properties, so client-set values only count in
	 * planet mode.
	 */
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	/**
	 * Always taken from the responder property "tenant-no" in execute, default 0, and bound as the
	 * tenant filter in every query used by executeSQL.
	 */
	private Integer tenantNo;
	/**
	 * Read from the responder. When true, the revenue queries are not narrowed to one POS code and
	 * the client-set scope is kept.
	 */
	private Boolean isPlanet;
	private String sessionHash;
	/**
	 * Only set outside planet mode, where the revenue queries bind it as the pos_cd filter.
	 */
	private String posCd;
	/**
	 * False when employeeType is missing. executeSQL then returns only date and type.
	 */
	private boolean dataOk = true;
	/**
	 * True in planet mode when any scope number is null. executeSQL then returns currency, date
	 * and type but no employee rows.
	 */
	private boolean loadAll = false;
	
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON framework must supply a session before execute runs. The session is passed into
	 * execute but not read there; all scope comes from the responder's properties.
	 */
	public boolean requiresSession()
	{
	    return true;
	}    	

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@SuppressWarnings("unchecked")
	public void execute(Session session, IResponder response) throws Exception
	{
		// The Boolean default keeps isPlanet non-null. This matters because it is later compared
		// with true, which unboxes it.
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		tenantNo = response.getIntProperty("tenant-no", 0);
		// Both flags are reset on every call so that state from an earlier run on the same object
		// does not carry over.
		dataOk = true;
		loadAll = false;
		// In planet mode the client-set company, department and unit numbers stay. A null in any
		// of them sets loadAll, because the unit key and the employee query need all three.
		if (isPlanet == true) {
			if (departmentNo == null) {
				loadAll = true;
			}
			if (businessunitNo == null) {
				loadAll = true;
			}
			if (companyNo == null) {
				loadAll = true;
			}
	
		}
		else {
			// Outside planet mode the session scope replaces whatever the client sent. A missing
			// property becomes 0 and is used as 0 in the queries and in the unit key.
			companyNo = response.getIntProperty("company-no", 0);
			departmentNo = response.getIntProperty("department-no", 0);
			businessunitNo = response.getIntProperty("businessunit-no", 0);
			posCd = response.getProperty("pos-cd");
		}
		
		// executeSQL calls employeeType.intValue() in two places, which would throw on null.
		// Clearing dataOk here skips that code entirely.
		if (employeeType == null) {
			dataOk = false;
		}
		// The agent's result is cast to JSDashboardResult, the type executeSQL builds, and is sent
		// back unchanged as the response.
		JSDashboardResult result = (JSDashboardResult) response.executeAgent(this);
		response.respond(result);
	}
	

	@Override
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException
	{

		// Created before any check, so even a run that loads nothing returns a result carrying
		// date and employee type.
		JSDashboardResult result = new JSDashboardResult();
		if (dataOk == true) {
			// The currency is looked up by tenant, company and department only. A null, whether
			// nothing was found or the read failed, leaves the three currency fields of the result
			// unset.
			Currency departmentCurrency = readDepartmentCurrency(c, cache);
			if (departmentCurrency != null) {
				result.setCurrencyCd(departmentCurrency.getCurrencyCd());
				result.setCurrencyNm(departmentCurrency.getCurrencyNm());
				result.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
			}
			
			
			// Employee rows are only built when the full scope is known; with loadAll set the
			// result keeps just currency, date and type.
			if (loadAll == false) {
				System.err.println("begin load employees: " + new Date());
				// Employees are read first so that names and contract targets can be attached when
				// revenue entries become rows. The map is keyed by employee number.
				HashMap<Integer, REmployee> employees = loadEmployees2(cache, c);
				System.err.println("end load employees: " + new Date());
				
				// The empty map is handed to the loader, which fills and returns the same map,
				// even after an SQL failure, so buRevenueList is never null below.
				HashMap<String, BusinessUnitRevenue> buRevenueList = new HashMap<String, BusinessUnitRevenue>();
				long begin = System.currentTimeMillis();
				System.err.println("begin: " + new Date());
				// Type 1 fills the sales maps of each unit entry; any other type fills the
				// operating maps. The branch at the next map lookup must pick the matching map.
				if (employeeType.intValue() == 1) {
					buRevenueList = loadEmployeeRevenuesNew2(cache, c, buRevenueList);
				}
				else {
					buRevenueList = loadOperatingEmployeeRevenuesNew2(cache, c, buRevenueList);
					
				}
				long end = System.currentTimeMillis();
				System.err.println("begin: " + new Date());
				System.err.println("SQL duration (millis): " + (end-begin));
				// Built the same way as the loaders' keys. For example company 1, department 2,
				// unit 3 gives "1;2;3". In planet mode the loaders gather every unit of the
				// tenant, but only this key is read.
				String keyBu = companyNo + ";" + departmentNo + ";" + businessunitNo;
				BusinessUnitRevenue buRev = buRevenueList.get(keyBu);
				// No entry means the loader found no rows for this unit on that day, so the result
				// gets no employee rows.
				if (buRev != null) {
					HashMap<Integer, Revenues> revEmpMap;
					if (employeeType.intValue() == 1) {
						revEmpMap = buRev.employeeRevenueMap;
					}
					else {
						revEmpMap = buRev.employeeOperatingRevenueMap;
					}
					if (revEmpMap != null) {
						// One dashboard row per employee with booked revenue. Employees who have a
						// contract but no revenue that day get no row, and employees with revenue
						// but no loaded contract still get one.
						for (Integer employeeNo : revEmpMap.keySet()) {
							JSDashboardData ed = new JSDashboardData();
							REmployee empl = employees.get (employeeNo);
							// The bare number, for example "17", is used when loadEmployees2
							// returned nothing for this employee.
							String emplDisplayName = "" + employeeNo;
							if (empl != null) {
								if (empl.getEmployee() != null) {
									// A nickname is shown on its own; without one the row shows
									// the number followed by the full name.
									if (empl.getEmployee().getEmployeeNickNm() != null) {
										emplDisplayName = empl.getEmployee().getEmployeeNickNm(); 
									}
									else {
										emplDisplayName = employeeNo + " " + empl.getEmployee().getEmployeeNm(); 
									}
								}
								// Target1 is the service target and target2 the product target.
								// They pair with actual1 (non-stockable) and actual2 (stockable)
								// set below.
								if (empl.getEmployeeContract() != null) {
									ed.setTarget1(empl.getEmployeeContract().getTargetRevenueService());
									ed.setTarget2(empl.getEmployeeContract().getTargetRevenueProduct());
								}
							}

							
							ed.setDataDisplayNm(emplDisplayName);
							Revenues rev = revEmpMap.get(employeeNo);
							// Both add methods create an entry before adding, so map values are
							// non-null here and the zero branch only guards.
							if (rev != null) {
								ed.setActual1(rev.getNonStockable());
								ed.setActual2(rev.getStockable());
							}
							else {
								ed.setActual1(0.0d);
								ed.setActual2(0.0d);
							}
							ed.setIcon();
							ed.doubleToString();
							result.addDashboardElement(ed);
						}
					}
					
				}
			}
		}
		// Date and type are set on every path, including when dataOk is false, so the client can
		// tell which request the answer belongs to.
		result.setDate(date);
		result.setEmployeeType(employeeType);
		
		
		
		return result;
	}

	/**
	 * Runs TReadDepartmentCurrency directly on the same connection and cache, so tenant, company
	 * and department must already be set. A TransactException is printed and turned into null, so
	 * a currency problem never stops the dashboard.
	 */
	private Currency readDepartmentCurrency (Connection c, Cache cache) {
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(tenantNo);
		tr.setCompanyNo(companyNo);
		tr.setDepartmentNo(departmentNo);
		try {
			Object r = tr.executeSQL(c, cache);
			if (r == null) {
				return null;
			}
			else {
				return (Currency) r;
			}
		}
		catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Running sums for one employee or one unit. Both start at 0 and can go negative when type-2
	 * amounts are subtracted. executeSQL shows stockable against the product target and
	 * non-stockable against the service target.
	 */
	private class Revenues {
		private double stockable = 0d;
		private double nonStockable = 0d;
		
		public double getStockable() {
			return stockable;
		}
		public void setStockable(double stockable) {
			this.stockable = stockable;
		}
		public double getNonStockable() {
			return nonStockable;
		}
		public void setNonStockable(double nonStockable) {
			this.nonStockable = nonStockable;
		}
		
		public void addStockable(double value) {
			this.stockable += value;
		}

		public void addNonStockable(double value) {
			this.nonStockable += value;
		}
	}

	/**
	 * Revenue of one "company;department;businessunit" key. Sales and operating figures sit side
	 * by side, and each loader fills only its own pair of unit total and employee map.
	 */
	private class BusinessUnitRevenue {
		private Revenues buRevenue;
		private Revenues buOperatingRevenue;
		private HashMap<Integer, Revenues> employeeRevenueMap;
		private HashMap<Integer, Revenues> employeeOperatingRevenueMap;
		
		/**
		 * All four holders are created here, so the maps are never null once an entry exists;
		 * executeSQL's null check on them only guards.
		 */
		private BusinessUnitRevenue() {
			buRevenue = new Revenues();
			buOperatingRevenue = new Revenues();
			employeeRevenueMap = new HashMap<Integer,  Revenues>();
			employeeOperatingRevenueMap = new HashMap<Integer,  Revenues>();
		}
		
		/**
		 * Null employee numbers are skipped. Invoice type 2 flips the sign, so 50.0 on a type-2
		 * invoice adds -50.0. The stockable flag picks which sum is changed.
		 */
		public void addEmployeeRevenue(Integer employeeNo, double revenue, boolean stockable, int salesInvType) {
			if(employeeNo != null) {
				Revenues er = employeeRevenueMap.get(employeeNo);
				if (er == null) {
					er = new Revenues();
					employeeRevenueMap.put(employeeNo, er);
				}
				if (salesInvType == 2) {
					revenue = -revenue;
				}
				if (stockable == true) {
					er.addStockable(revenue);
				}
				else {
					er.addNonStockable(revenue);
				}
			}
		}
			
		/**
		 * Same sign and stockable rules as addEmployeeRevenue, applied to the unit total with no
		 * employee involved.
		 */
		public void addBuRevenue(double revenue, boolean stockable, int salesInvType) {
			if (salesInvType == 2) {
				revenue = -revenue;
			}
			if (stockable == true) {
				buRevenue.addStockable(revenue);
			}
			else {
				buRevenue.addNonStockable(revenue);
			}
		}

		public void addBuOperatingRevenue(double revenue, boolean stockable, int salesInvType) {
			if (salesInvType == 2) {
				revenue = -revenue;
			}
			if (stockable == true) {
				buOperatingRevenue.addStockable(revenue);
			}
			else {
				buOperatingRevenue.addNonStockable(revenue);
			}
		}
		
		/**
		 * Same sign and stockable rules as addEmployeeRevenue, but without the null check, so a
		 * null employee number is stored under HashMap's null key.
		 */
		public void addEmployeeOperatingRevenue(Integer employeeNo, double revenue, boolean stockable, int salesInvType) {
			Revenues er = employeeOperatingRevenueMap.get(employeeNo);
			if (er == null) {
				er = new Revenues();
				employeeOperatingRevenueMap.put(employeeNo, er);
			}
			if (salesInvType == 2) {
				revenue = -revenue;
			}
			if (stockable == true) {
				er.addStockable(revenue);
			}
			else {
				er.addNonStockable(revenue);
			}
		}
			
		/**
		 * Returns the live map itself, not a copy; executeSQL reads the fields directly instead.
		 */
		public HashMap<Integer, Revenues> getEmployeeRevenueMap() {
			return employeeRevenueMap;
		}

		public HashMap<Integer, Revenues> getEmployeeOperatingRevenueMap() {
			return employeeOperatingRevenueMap;
		}
			

	
	}
	
	
	/**
	 * Credits operating employees of delivery work records with the gross price of the matching
	 * invoice position. All rows are read in one pass and grouped by position, and each closed
	 * group is booked into the entry of its unit. Any exception is printed, and the map is
	 * returned with whatever was filled so far.
	 */
	private  HashMap<String, BusinessUnitRevenue> loadOperatingEmployeeRevenuesNew2(	Cache cache, Connection c, HashMap<String, BusinessUnitRevenue> buRevenueList)
	{
		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			// The cache table supplies the work-record columns under the alias rec. Its getResult
			// fills the bean from them and returns the next column index, so the extra columns
			// appended after them are read from that index on.
			CacheTable ctDlnWorkRec = cache.getCacheTable(SalesDlnPosWorkRecord.class.getName());
			String sql = " select ";
			sql += ctDlnWorkRec.getColumnList("rec");
			sql += ", ivp.position_gross_price, ivp.stockable, si.company_no, si.department_no, si.businessunit_no , si.sales_inv_type";
			sql += " from sales_dln_pos_work_records rec";
			sql += " join sales_dln_positions dnp";
			// Work record, delivery position, invoice position and invoice are chained by tenant,
			// POS code and ids. Invoice positions match delivery positions with the same delivery
			// id and an equal position id.
			sql += "  ON rec.tenant_no = dnp.tenant_no AND rec.pos_cd = dnp.pos_cd AND rec.sales_dln_id = dnp.sales_dln_id AND rec.sales_dln_position_id = dnp.sales_dln_position_id";
			sql += "  join sales_inv_positions ivp";
			sql += "  ON dnp.tenant_no = ivp.tenant_no AND dnp.pos_cd = ivp.pos_cd AND dnp.sales_dln_id = ivp.sales_dln_id AND dnp.sales_dln_position_id = ivp.sales_inv_position_id";
			sql += "  join  sales_invs si	";
			sql += "  ON ivp.tenant_no = si.tenant_no AND ivp.pos_cd = si.pos_cd AND ivp.sales_inv_id = si.sales_inv_id";
			sql += "  where rec.tenant_no =?";
			// Outside planet mode only one POS code is read. In planet mode all invoices of the
			// tenant on that day are read, across every unit.
			if (isPlanet != true) {
				sql += " and rec.pos_cd= ?";
			}
			sql += " AND  cast(si.sales_inv_ts AS DATE) = cast(? AS DATE)";
			// The sort keeps all rows of one invoice position next to each other. The single-pass
			// grouping below depends on this; without it a position could be split into several
			// groups and its price booked more than once.
			sql += " ORDER BY ivp.tenant_no, ivp.pos_cd, ivp.sales_inv_id, ivp.sales_inv_position_id";

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			// Placeholders are bound in the order they were appended. Tenant is 1, pos_cd is 2
			// when present, and the date is 2 in planet mode or 3 otherwise.
			int qp= 1;
			ps.setInt(qp++, tenantNo);
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));

			r = ps.executeQuery();
			// Holds one entry per work record of the open position, duplicates included, so an
			// employee with two records on one position receives two shares.
			Vector<Integer> employees = new Vector<Integer>();
			// positionPrice, stockable and salesInvType hold the row just read; the current*
			// variables hold the values of the open group being collected.
			double positionPrice = 0.0;
			double currentPosPrice = 0.0;
			int currentSalesInvType = 1;
			
			String currentKeyPos = null;
			
			int salesInvType = 1;
			boolean stockable = false;
			boolean currentStockable = false;
			String keyBu = null;
			// Work records of one position are collected; when the position changes,
			// its price is split evenly among the collected operating employees.
			while (r.next()) {
				SalesDlnPosWorkRecord workRec = new SalesDlnPosWorkRecord();
				int pos = ctDlnWorkRec.getResult(workRec, r, 1);
				positionPrice = r.getDouble(pos++);
				stockable = r.getInt(pos++) != 0;
				int compNo = r.getInt(pos++);
				int departNo = r.getInt(pos++);
				int buNo = r.getInt(pos++);
				// Any type other than 2 is treated as 1, so only type 2 reverses the sign later.
				salesInvType = (r.getInt(pos++) == 2 ? 2 : 1);
				// Position key. For example company 1, department 2, unit 3, then POS code,
				// delivery id and delivery position id. The unit part means the same position
				// under another unit never merges.
				String keyPos =  compNo + ";" + departNo + ";" + buNo + ";" + workRec.getPosCd() + ";" + workRec.getSalesDlnId() + ";" + workRec.getSalesDlnPositionId();
				// The first row opens the first group, so the comparison below succeeds and the
				// row is collected.
				if (currentKeyPos == null) {
					currentKeyPos = keyPos;
				}
				if (currentKeyPos.equals(keyPos) == true) {
					employees.add(workRec.getOperatingEmployeeNo());
					currentSalesInvType = salesInvType;
					currentStockable = stockable;
					currentPosPrice = positionPrice;
					
				}
				else {
					
					// keyBu still holds the previous row's unit. It is non-null here because a
					// group change can only happen after at least one row has set it.
					BusinessUnitRevenue buRev = buRevenueList.get(keyBu);
					if (buRev == null) {
						buRev = new BusinessUnitRevenue();
						buRevenueList.put(keyBu, buRev);
					}
					double empRevenue = 0.0d;
					buRev.addBuOperatingRevenue(positionPrice, currentStockable, currentSalesInvType);
					if (employees.size() > 0) {
						// Each share is the group's price divided by its number of work records,
						// as DoubleUtils.divide computes it with third argument 100. For example
						// 30.0 over 3 records gives each employee 30.0/3.
						empRevenue = DoubleUtils.divide(currentPosPrice, new Integer(employees.size()).doubleValue(),100);
					}
					for (Integer empNo : employees) {
						buRev.addEmployeeOperatingRevenue(empNo, empRevenue, currentStockable, currentSalesInvType);
					}
					// The current row starts the next group: its price, type, flag and employee
					// replace the closed group's values before the next row is read.
					currentPosPrice = positionPrice;
					currentSalesInvType = salesInvType;
					currentStockable = stockable;
					employees.clear();
					currentKeyPos = keyPos;
					employees.add(workRec.getOperatingEmployeeNo());
				}
				// Set only after a closed group is booked above, so it goes to its own unit.
				keyBu = compNo + ";" + departNo + ";" + buNo;
			}
			// The last group never meets a differing key inside the loop, so it is booked here.
			// With no rows at all the list is empty and the map stays unchanged.
			if (employees.size() > 0) {
				
				
				// keyBu was set by the last row read, which belongs to this final group.
				BusinessUnitRevenue buRev = buRevenueList.get(keyBu);
				if (buRev == null) {
					buRev = new BusinessUnitRevenue();
					buRevenueList.put(keyBu, buRev);
				}
				double empRevenue = 0.0d;
				buRev.addBuOperatingRevenue(positionPrice, currentStockable, currentSalesInvType);
				if (employees.size() > 0) {
					empRevenue = DoubleUtils.divide(positionPrice, new Integer(employees.size()).doubleValue(),100);
				}
				for (Integer empNo : employees) {
					System.err.println("add Revenue: " + empRevenue + " für " + empNo);
					buRev.addEmployeeOperatingRevenue(empNo, empRevenue, currentStockable, currentSalesInvType);
				}
				
				employees.clear();
			}
		}
		catch( Exception ex) {
			// The exception is printed and not rethrown, so executeSQL still receives the map and
			// builds rows from what was gathered.
			ex.printStackTrace();
		}
		finally  {
			// The result set is closed before its statement. Both helpers swallow close errors, so
			// the second close always runs.
			close(r);
			close(ps);
		}
		return buRevenueList;

	}

	
	/**
	 * Sums each invoice position of the day per unit and per the employee on the position, split
	 * into stockable and non-stockable. No grouping across rows is needed, so unlike the operating
	 * variant the rows may come in any order.
	 */
	private HashMap<String, BusinessUnitRevenue> loadEmployeeRevenuesNew2 (Cache cache, Connection c, HashMap<String, BusinessUnitRevenue> buRevenueList)
	{
		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			CacheTable ctSalesInvPos = cache.getCacheTable(SalesInvPosition.class.getName());
			String sql = " select ";
			// Invoice-position columns under the alias sip come first. getResult reads them from
			// index 1 and returns the index of the four appended invoice columns.
			sql += ctSalesInvPos.getColumnList("sip");
			sql += ", si.company_no, si.department_no, si.businessunit_no , si.sales_inv_type";
			sql += " FROM sales_inv_positions sip ";
			sql += " join  sales_invs si ";
			sql += "   ON si.tenant_no = sip.tenant_no AND si.pos_cd = sip.pos_cd AND si.sales_inv_id = sip.sales_inv_id  "; 
			sql += " where si.tenant_no =? ";
			if (isPlanet != true) {
				sql += "and si.pos_cd= ? ";
			}
			// Only the date part is compared, so every invoice of the day counts whatever its
			// time.
			sql += " AND  cast(si.sales_inv_ts AS DATE) = cast( ? AS DATE)  "; 
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, tenantNo);
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));

			r = ps.executeQuery();
			
			int salesInvType = 1;
			String keyBu = null;
			while (r.next()) {
				SalesInvPosition salesInvPos = new SalesInvPosition();
				int pos = ctSalesInvPos.getResult(salesInvPos, r, 1);
				int compNo = r.getInt(pos++);
				int departNo = r.getInt(pos++);
				int buNo = r.getInt(pos++);
				// Any type other than 2 is treated as 1; type 2 is subtracted by the add methods.
				salesInvType = (r.getInt(pos++) == 2 ? 2 : 1);
				
				// Every unit seen gets an entry, even if none of its positions names an employee.
				// executeSQL then finds an empty map and adds no rows.
				keyBu = compNo + ";" + departNo + ";" + buNo;
				BusinessUnitRevenue buRev = buRevenueList.get(keyBu);
				if (buRev == null) {
					buRev = new BusinessUnitRevenue();
					buRevenueList.put(keyBu, buRev);
				}
				
				// Positions without an employee are left out of both the employee and the unit
				// sums, so the unit total equals the sum over its employees.
				if (salesInvPos.getEmployeeNo() != null) {
					// A null stockable flag counts as non-stockable, so the amount goes to the
					// service side.
					buRev.addEmployeeRevenue(salesInvPos.getEmployeeNo(), salesInvPos.getPositionGrossPrice(), salesInvPos.getStockable() == null ? false :  salesInvPos.getStockable().booleanValue(), salesInvType);
					buRev.addBuRevenue(salesInvPos.getPositionGrossPrice(), salesInvPos.getStockable() == null ? false :  salesInvPos.getStockable().booleanValue(), salesInvType);
				}
			}
		}
		catch( Exception ex) {
			// As in the operating loader, a failure is printed and the partly filled map is
			// returned.
			ex.printStackTrace();
		}
		finally  {
			close(r);
			close(ps);
		}
		return buRevenueList;

	}

	

	private  HashMap<String, JSDashboardData> loadOperatingEmployeeRevenuesNew (IResponder response, Connection c, HashMap<String, JSDashboardData> dashboadElements)
	{

		
		PreparedStatement ps = null;
		ResultSet r = null;

		
		HashMap<String, PositionWorkRecords> salesDlnWorkRec = new HashMap<String, PositionWorkRecords>();

		HashMap<String, SalesInvPosition> salesInvPositions = new HashMap<String, SalesInvPosition>();
		
		try {

			CacheTable ctPos = response.getCache().getCacheTable(SalesInvPosition.class.getName());
			String sql = " select  " + ctPos.getColumnList("p");
			sql += " from sales_inv_positions p ";
			sql += " where tenant_no =? ";
			if (isPlanet != true) {
				sql += "and pos_cd= ? ";
			}
			sql += " AND p.sales_inv_id In (SELECT distinct sales_inv_id FROM sales_invs si WHERE  tenant_no= ? ";
			sql += "and pos_cd= ? ";
			sql += " AND  cast(sales_inv_ts AS DATE) = cast( ? AS DATE)  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0 " ;
			sql += " ) ";
			sql += " AND coalesce (p.item_cd, '' ) <> '' ";
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			r = ps.executeQuery();
									
			while (r.next()) {
				SalesInvPosition sip = new SalesInvPosition();
				ctPos.getResult(sip, r, 1);
				
				String key = sip.getPosCd() + ";" + sip.getSalesInvId() + ";" + sip.getSalesInvId();
				salesInvPositions.put(key, sip);
			}
		}
		catch( Exception ex) {
			ex.printStackTrace();
		}
		finally  {
			close(r);
			close(ps);
		}
		
		
		
		try {

			CacheTable ctDlnWorkRec = response.getCache().getCacheTable(SalesDlnPosWorkRecord.class.getName());
			String sql = " select si.sales_inv_id,  " + ctDlnWorkRec.getColumnList("rec");
			sql += " from sales_invs si ";
			sql += " join sales_dln_pos_work_records rec ON si.tenant_no = rec.tenant_no AND si.pos_cd = p.pos_cd AND si.sales_dln_id = rec.sales_dln_id   ";
			sql += " where si.tenant_no =? ";
			if (isPlanet != true) {
				sql += "and si.pos_cd= ? ";
			}
			sql += " AND  cast(si.sales_inv_ts AS DATE) = cast( ? AS DATE)  AND si.sales_inv_type = 1 AND coalesce(si.canceled, 0)  = 0 " ;
			
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));

			r = ps.executeQuery();
									
			while (r.next()) {
				Integer sales_inv_id = new Integer( r.getInt(1));
				
				SalesDlnPosWorkRecord workRec = new SalesDlnPosWorkRecord();
				ctDlnWorkRec.getResult(workRec, r, 2);
				
				String keyPos = workRec.getPosCd() + ";" + sales_inv_id + ";" + workRec.getSalesDlnPositionId();
				PositionWorkRecords workRecs = salesDlnWorkRec.get(keyPos);
				if (workRecs == null) {
					workRecs = new PositionWorkRecords();
					salesDlnWorkRec.put(keyPos, workRecs);	
				}
				workRecs.addWorkRecord(workRec);
			}
		}
		catch( Exception ex) {
			ex.printStackTrace();
		}
		finally  {
			close(r);
			close(ps);
		}
		
	
		HashMap<Integer, RevenuesOld> revenueValues = new HashMap<Integer, RevenuesOld>();
		
		for (String posKey : salesInvPositions.keySet()) {
			SalesInvPosition sip = salesInvPositions.get(posKey);
			PositionWorkRecords posWorkRec = salesDlnWorkRec.get(posKey);
			if (posWorkRec != null) {
				int workRecCnt = posWorkRec.salesDlnWorkRec.size();
				for (String workRecKey : posWorkRec.salesDlnWorkRec.keySet()) {
					SalesDlnPosWorkRecord workRec = posWorkRec.salesDlnWorkRec.get(workRecKey);
					RevenuesOld rev = revenueValues.get(workRec.getOperatingEmployeeNo());
					if (rev == null) {
						rev = new RevenuesOld(0, 0);
					}
					if (sip.getStockable() == true) {
						rev.addRevenueProduct(DoubleUtils.divide(sip.getPositionGrossPrice(), new Double (workRecCnt), 100) );
					}
					else {
						rev.addRevenueService(DoubleUtils.divide(sip.getPositionGrossPrice(), new Double (workRecCnt), 100) );
					}
				}
			}
			
		}
		return dashboadElements;
	}

	private class RevenuesOld {
		double revenueProduct = 0.0d;
		double revenueService = 0.0d;
	
		public RevenuesOld(double revenueProduct, double revenueService) {
			super();
			this.revenueProduct = revenueProduct;
			this.revenueService = revenueService;
		}

		public void addRevenueService(double revenueService) {
			this.revenueService += revenueService;
		}

		public double getRevenueService() {
			return revenueService;
		}

		public void addRevenueProduct(double revenueProduct) {
			this.revenueProduct += revenueProduct;
		}

		public double getRevenueProduct() {
			return revenueProduct;
		}

	
	}
	
	private class PositionWorkRecords {
		HashMap<String, SalesDlnPosWorkRecord> salesDlnWorkRec = new HashMap<String, SalesDlnPosWorkRecord>();
		public PositionWorkRecords() {
		}

		public void addWorkRecord(SalesDlnPosWorkRecord workRec) {
			String keyWorkRec = workRec.getPosCd() + ";"	+ workRec.getSalesDlnId() + ";"	+ workRec.getSalesDlnPositionId()+ ";"	+ workRec.getSalesDlnPosRecId();
			salesDlnWorkRec.put(keyWorkRec, workRec);
		}
		
	}
	

	private  HashMap<String, JSDashboardData> loadOperatingEmployeeRevenues (IResponder response, Connection c, HashMap<String, JSDashboardData> dashboadElements)
	{
		
		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = " select si.company_no , si.department_no , si.businessunit_no, rec.operating_employee_no ,SUM( CASE WHEN (coalesce (p.stockable, 0 ) = 1 AND coalesce (recCnt.recOpEmplCnt,0) > 0) THEN ((p.position_gross_price * 100 / recCnt.recOpEmplCnt) /100) ELSE 0 END ) , ";
			sql += " SUM( CASE WHEN (coalesce (p.stockable, 0 ) = 0 AND coalesce (recCnt.recOpEmplCnt,0) > 0) THEN ((p.position_gross_price * 100 / recCnt.recOpEmplCnt) /100) ELSE 0 END )  ";
			sql += " from sales_inv_positions p ";
			sql += " join sales_invs si ON p.tenant_no = si.tenant_no AND si.sales_inv_id = p.sales_inv_id AND si.pos_cd = p.pos_cd ";
			sql += " join sales_dln_pos_work_records rec ON si.tenant_no = rec.tenant_no AND si.sales_dln_id = rec.sales_dln_id AND si.pos_cd = p.pos_cd AND p.sales_inv_position_id = rec.sales_dln_position_id ";
			sql += " join (SELECT tenant_no, pos_cd, sales_dln_id, sales_dln_position_id , COUNT(sales_dln_pos_rec_id) recOpEmplCnt FROM  sales_dln_pos_work_records " ;
			sql += " GROUP BY tenant_no, pos_cd, sales_dln_id, sales_dln_position_id)  recCnt ON si.tenant_no = recCnt.tenant_no AND si.sales_dln_id = recCnt.sales_dln_id AND si.pos_cd = p.pos_cd AND p.sales_inv_position_id = recCnt.sales_dln_position_id";
			sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE  tenant_no= ? AND  cast(sales_inv_ts AS DATE) = cast( ? AS DATE)  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0 " ;
			
			sql += "and company_no= ? ";
			sql += "and department_no= ? ";
			sql += "and businessunit_no= ? ";
			if (isPlanet != true) {
				sql += "and pos_cd= ? ";
			}
			sql += " ) ";
			
			sql += " AND coalesce (rec.operating_employee_no, -1 ) > -1 ";
			sql += " AND coalesce (p.item_cd, '' ) <> '' ";

			sql += "  GROUP BY  si.company_no , si.department_no, si.businessunit_no, rec.operating_employee_no ";

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer employeeNo = new Integer(r.getInt(4));
				Integer depNo = new Integer(r.getInt(2));
				Integer buNo = new Integer(r.getInt(3));
				Integer compNo = new Integer (r.getInt(1));
				String key =  compNo + ";" + depNo + ";" + buNo + ";" + employeeNo;
				JSDashboardData ed = dashboadElements.get(key);
				if(ed != null) {
					ed.setActual2(r.getDouble(5));
					ed.setActual1(r.getDouble(6));
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}


	}

	
	
private  HashMap<String, JSDashboardData> loadBusinessunits (Cache cache, Connection c)
{

		HashMap<String, JSDashboardData> dashboadElements = new HashMap<String, JSDashboardData>();

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = "SELECT c.company_no , c.department_no, c.businessunit_no, b.businessunit_nm ,SUM(coalesce(c.target_revenue_service,0)), SUM(coalesce(c.target_revenue_product,0)) ";
			sql += "   FROM (SELECT valid_from ,tenant_no, department_no, company_no , businessunit_no, employee_no, target_revenue_service, target_revenue_product FROm EMPLOYEE_CONTRACTS   " ;
			sql += "  WHERE cast (VALID_FROM as DATE) <= cast(? as DATE) AND coalesce( cast (valid_to AS DATE),cast(? AS DATE  )) >= cast(? as DATE) ";
			sql += "and TENANT_NO = ? ";
			sql += "   ) c ";
			sql += "   left join businessunits b ";
			sql += "  ON b.TENANT_NO = c.TENANT_NO AND b.COMPANY_NO = c.COMPANY_NO AND b.businessunit_no = c.businessunit_no ";
			sql += "  GROUP BY  c.company_no , c.department_no, c.businessunit_no, b.businessunit_nm" ;
			

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, tenantNo);
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer compNo = new Integer(r.getInt(1));
				Integer depNo = new Integer(r.getInt(2));
				Integer buNo = new Integer(r.getInt(3));
				String key =  compNo + ";" + depNo + ";" + buNo ;
				JSDashboardData ed =  dashboadElements.get(key);
				if (ed == null) {
					ed = new JSDashboardData();
					ed.setDataDisplayNm(r.getString(4));
					ed.setTarget2(r.getDouble(5));
					ed.setTarget1(r.getDouble(6));
					dashboadElements.put(key, ed);
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}

	
}


private  HashMap<String, JSDashboardData> loadBusinessunitRevenues (Connection c, HashMap<String, JSDashboardData> dashboadElements)
{

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = " select si.company_no , si.department_no , si.businessunit_no, SUM( CASE WHEN coalesce (p.stockable, 0 ) = 1 THEN p.position_gross_price ELSE 0 END ) , ";
			sql += " SUM( CASE WHEN coalesce (p.stockable, 0 ) = 0 THEN p.position_gross_price ELSE 0 END ) " ;
			sql += " from sales_inv_positions p ";
			sql += " left join sales_invs si ON p.tenant_no = si.tenant_no AND si.sales_inv_id = p.sales_inv_id AND si.pos_cd = p.pos_cd ";
			sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE  tenant_no= ? AND  cast(sales_inv_ts AS DATE) = cast( ? AS DATE)  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0 " ;
			sql += " ) ";
			sql += " AND coalesce (p.employee_no, -1 ) > -1 ";
			sql += " AND coalesce (p.item_cd, '' ) <> '' ";
			
			sql += "  GROUP BY  si.company_no , si.department_no, si.businessunit_no";
			

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, tenantNo);
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer compNo = new Integer(r.getInt(1));
				Integer depNo = new Integer(r.getInt(2));
				Integer buNo = new Integer(r.getInt(3));
				String key =  compNo + ";" + depNo + ";" + buNo ;
				JSDashboardData ed = dashboadElements.get(key);
				if (ed != null) {
					ed.setActual2(r.getDouble(4));
					ed.setActual1(r.getDouble(5));
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}




}

private  HashMap<String, JSDashboardData> loadOperatingBusinessRevenues (Connection c, HashMap<String, JSDashboardData> dashboadElements)
{

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = " select si.company_no , si.department_no , si.businessunit_no, SUM( CASE WHEN (coalesce (p.stockable, 0 ) = 1 AND coalesce (recCnt.recOpEmplCnt,0) > 0) THEN ((p.position_gross_price * 100 / recCnt.recOpEmplCnt) /100) ELSE 0 END ) , ";
			sql += " SUM( CASE WHEN (coalesce (p.stockable, 0 ) = 0 AND coalesce (recCnt.recOpEmplCnt,0) > 0) THEN ((p.position_gross_price * 100 / recCnt.recOpEmplCnt) /100) ELSE 0 END )  ";
			sql += " from sales_inv_positions p ";
			sql += " join sales_invs si ON p.tenant_no = si.tenant_no AND si.sales_inv_id = p.sales_inv_id AND si.pos_cd = p.pos_cd ";
			sql += " join sales_dln_pos_work_records rec ON si.tenant_no = rec.tenant_no AND si.sales_dln_id = rec.sales_dln_id AND si.pos_cd = p.pos_cd AND p.sales_inv_position_id = rec.sales_dln_position_id ";
			sql += " join (SELECT tenant_no, pos_cd, sales_dln_id, sales_dln_position_id , COUNT(sales_dln_pos_rec_id) recOpEmplCnt FROM  sales_dln_pos_work_records " ;
			sql += " GROUP BY tenant_no, pos_cd, sales_dln_id, sales_dln_position_id)  recCnt ON si.tenant_no = recCnt.tenant_no AND si.sales_dln_id = recCnt.sales_dln_id AND si.pos_cd = p.pos_cd AND p.sales_inv_position_id = recCnt.sales_dln_position_id";
			sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE  tenant_no= ? AND  cast(sales_inv_ts AS DATE) = cast( ? AS DATE)  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0 " ;
			
			sql += "and company_no= ? ";
			sql += "and department_no= ? ";
			sql += "and businessunit_no= ? ";
			if (isPlanet != true) {
				sql += "and pos_cd= ? ";
			}
			sql += " ) ";
			
			sql += " AND coalesce (rec.operating_employee_no, -1 ) > -1 ";
			sql += " AND coalesce (p.item_cd, '' ) <> '' ";

			sql += "  GROUP BY  si.company_no , si.department_no, si.businessunit_no";
			

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, tenantNo);
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer compNo = new Integer(r.getInt(1));
				Integer depNo = new Integer(r.getInt(2));
				Integer buNo = new Integer(r.getInt(3));
				String key =  compNo + ";" + depNo + ";" + buNo ;
				JSDashboardData ed = dashboadElements.get(key);
				if (ed != null) {
					ed.setActual2(r.getDouble(4));
					ed.setActual1(r.getDouble(5));
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}




}


/**
 * Pairs an employee with the contract row that loadEmployees2 kept for the report day. executeSQL
 * takes the display name from the employee and the two targets from the contract.
 */
private class REmployee {
	private Employee employee;
	private EmployeeContract employeeContract;
	
	public REmployee(Employee employee) {
		super();
		this.employee = employee;
	}

	public Employee getEmployee() {
		return employee;
	}

	public EmployeeContract getEmployeeContract() {
		return employeeContract;
	}

	public void setEmployeeContract(EmployeeContract employeeContract) {
		this.employeeContract = employeeContract;
	}
	
}

/**
 * Reads the employees of the requested unit whose contract is valid on the report day. Any
 * exception is printed and the map read so far is returned, so executeSQL always gets a map,
 * possibly empty.
 */
private  HashMap<Integer, REmployee> loadEmployees2 (Cache cache, Connection c)
{

		HashMap<Integer, REmployee> employeeMap = new HashMap<Integer, REmployee>();

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			CacheTable ctEmp = cache.getCacheTable(Employee.class.getName());
			CacheTable ctEmpContract = cache.getCacheTable(EmployeeContract.class.getName());
			// Contract columns come before employee columns. The two getResult calls below must
			// read them in this order, each starting at the index the previous one returned.
			String sql = "SELECT  " + ctEmpContract.getColumnList("ec") + ", " + ctEmp.getColumnList("e");
			sql += " FROM employee_contracts ec ";
			sql += "   join EMPLOYEES e ";
			sql += "  ON e.TENANT_NO = ec.TENANT_NO AND e.COMPANY_NO = ec.COMPANY_NO AND e.EMPLOYEE_NO = ec.EMPLOYEE_NO ";
			// A contract counts when valid_from is on or before the day and valid_to is on or
			// after it. An open valid_to falls back to the day itself and so always passes.
			sql += "  WHERE cast (ec.VALID_FROM as DATE) <= cast(? as DATE) AND coalesce( cast (ec.valid_to AS DATE),cast(? AS DATE  )) >= cast(? as DATE) ";
			sql += "and ec.TENANT_NO = ? ";
			sql += "and ec.company_no= ? ";
			sql += "and ec.department_no= ? ";
			sql += "and ec.businessunit_no= ? ";
			// Rows come oldest valid_from first, and only the first row per employee is kept
			// below, so with two valid contracts the earlier one supplies the targets.
			sql += "  ORDER BY ec.valid_from ";
			
			
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			// The date is bound three times: for the valid_from test, the coalesce fallback and
			// the valid_to test.
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			r = ps.executeQuery();
									
			int pos = 1;
			while (r.next()) {
				// Reset per row because the previous row's getResult calls left pos past the last
				// column.
				pos = 1;
				EmployeeContract emplContract = new EmployeeContract();
				pos = ctEmpContract.getResult(emplContract, r, pos);
				
				Employee employee = new Employee();
				pos = ctEmp.getResult(employee, r, pos);
				
				// The employee number comes from the employee bean. A later row for an already
				// stored employee is skipped, so its contract is ignored.
				REmployee ed =  employeeMap.get(employee.getEmployeeNo());
				if (ed == null) {
					ed = new REmployee(employee);
					ed.setEmployeeContract(emplContract);
					employeeMap.put(employee.getEmployeeNo(), ed);
				}
				
			}
			return employeeMap;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return employeeMap;
		}
		finally  {
			close(r);
			close(ps);
		}

	
}

	
private  HashMap<String, JSDashboardData> loadEmployees (IResponder response, Connection c)
{

		HashMap<String, JSDashboardData> dashboadElements = new HashMap<String, JSDashboardData>();

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = "SELECT c.valid_from,c.employee_no, e.employee_nm, e.employee_nick_nm, c.target_revenue_service, c.target_revenue_product ";
			sql += "   FROM (SELECT valid_from ,tenant_no, department_no, company_no , businessunit_no, employee_no, target_revenue_service, target_revenue_product FROm EMPLOYEE_CONTRACTS   " ;
			sql += "  WHERE cast (VALID_FROM as DATE) <= cast(? as DATE) AND coalesce( cast (valid_to AS DATE),cast(? AS DATE  )) >= cast(? as DATE) ";
			sql += "and TENANT_NO = ? ";
			sql += "and company_no= ? ";
			sql += "and department_no= ? ";
			sql += "and businessunit_no= ? ";
			sql += "   ) c ";
			sql += "   left join EMPLOYEES e ";
			sql += "  ON e.TENANT_NO = c.TENANT_NO AND e.COMPANY_NO = c.COMPANY_NO AND e.EMPLOYEE_NO = c.EMPLOYEE_NO ";
			
			
			sql += "  ORDER BY c.valid_from ";
			
			
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer employeeNo = new Integer(r.getInt(2));
				String key =  "" + employeeNo;
				JSDashboardData ed = dashboadElements.get(key);
				if (ed == null) {
					ed = new JSDashboardData();
					String name = r.getString(4);
					if (name == null || name.trim().isEmpty() == true) {
						name = r.getString(2) + " " + Utils.coalesce(r.getString(4), "");
					}
					ed.setDataDisplayNm(name);
					ed.setTarget1(r.getDouble(5));
					ed.setTarget2(r.getDouble(6));
					dashboadElements.put(key, ed);
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}

	
}



private  HashMap<String, JSDashboardData> loadEmployeeData (IResponder response, Connection c)
{

		HashMap<String, JSDashboardData> dashboadElements = new HashMap<String, JSDashboardData>();

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = "SELECT c.valid_from,c.employee_no, e.employee_nm, e.employee_nick_nm, c.target_revenue_service, c.target_revenue_product ";
			sql += "   FROM (SELECT valid_from ,tenant_no, department_no, company_no , businessunit_no, employee_no, target_revenue_service, target_revenue_product FROm EMPLOYEE_CONTRACTS   " ;
			sql += "  WHERE cast (VALID_FROM as DATE) <= cast(? as DATE) AND coalesce( cast (valid_to AS DATE),cast(? AS DATE  )) >= cast(? as DATE) ";
			sql += "and TENANT_NO = ? ";
			sql += "and company_no= ? ";
			sql += "and department_no= ? ";
			sql += "and businessunit_no= ? ";
			sql += "   ) c ";
			sql += "   left join EMPLOYEES e ";
			sql += "  ON e.TENANT_NO = c.TENANT_NO AND e.COMPANY_NO = c.COMPANY_NO AND e.EMPLOYEE_NO = c.EMPLOYEE_NO ";
			
			
			sql += "  ORDER BY c.valid_from ";
			
			
			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer employeeNo = new Integer(r.getInt(2));
				String key =  "" + employeeNo;
				JSDashboardData ed = dashboadElements.get(key);
				if (ed == null) {
					ed = new JSDashboardData();
					String name = r.getString(4);
					if (name == null || name.trim().isEmpty() == true) {
						name = r.getString(2) + " " + Utils.coalesce(r.getString(4), "");
					}
					ed.setDataDisplayNm(name);
					ed.setTarget1(r.getDouble(5));
					ed.setTarget2(r.getDouble(6));
					dashboadElements.put(key, ed);
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}

	
}

private  HashMap<String, JSDashboardData> loadEmployeeRevenues (IResponder response, Connection c, HashMap<String, JSDashboardData> dashboadElements)
{

		PreparedStatement ps = null;
		ResultSet r = null;

		try {

			String sql = " select p.employee_no ,SUM( CASE WHEN coalesce (p.stockable, 0 ) = 1 THEN p.position_gross_price ELSE 0 END ) , ";
			sql += " SUM( CASE WHEN coalesce (p.stockable, 0 ) = 0 THEN p.position_gross_price ELSE 0 END ) " ;
			sql += " from sales_inv_positions p ";
			sql += " where p.sales_inv_id In (SELECT distinct sales_inv_id FROM sales_invs WHERE  tenant_no= ? ";
			
			if (isPlanet == true) {
				sql += "and company_no= ? ";
				sql += "and department_no= ? ";
				sql += "and businessunit_no= ? ";
			}
			else {
				sql += "and pos_cd= ? ";
			}
			
			sql += " AND  cast(sales_inv_ts AS DATE) = cast( ? AS DATE)  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0 " ;
			sql += " ) ";
			sql += "and p.tenant_no = ? ";
			if (isPlanet != true) {
				sql += "and p.pos_cd= ? ";
			}
			
			sql += " AND coalesce (p.employee_no, -1 ) > -1 ";
			sql += " AND coalesce (p.item_cd, '' ) <> '' ";
			
			sql += "  GROUP BY   p.employee_no ";
			

			System.err.println("SQL: " + sql);
			ps = c.prepareStatement(sql);
			int qp= 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setDate(qp++, new java.sql.Date ( date.getTime()));
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, businessunitNo);
			if (isPlanet != true) {
				ps.setString(qp++, posCd);
			}
			r = ps.executeQuery();
									
			while (r.next()) {
				Integer employeeNo = new Integer(r.getInt(4));
				Integer depNo = new Integer(r.getInt(2));
				Integer buNo = new Integer(r.getInt(3));
				Integer compNo = new Integer (r.getInt(1));
				String key =  compNo + ";" + depNo + ";" + buNo + ";" + employeeNo;
				JSDashboardData ed = dashboadElements.get(key);
				if(ed != null) {
					ed.setActual2(r.getDouble(5));
					ed.setActual1(r.getDouble(6));
				}
				
			}
			return dashboadElements;
		}
		catch( Exception ex) {
			ex.printStackTrace();
			return dashboadElements;
		}
		finally  {
			close(r);
			close(ps);
		}

	
}

public Integer getEmployeeType() {
	return employeeType;
}

/**
 * Must be set by the client before execute. null yields a result with date only and no rows; 1 and
 * other values choose the revenue source.
 */
public void setEmployeeType(Integer employeeType) {
	this.employeeType = employeeType;
}

public Date getDate() {
	return date;
}

/**
 * Required before executeSQL, since every loader calls date.getTime(). Only the calendar day
 * matters to the queries.
 */
public void setDate(Date date) {
	this.date = date;
}

public Integer getCompanyNo() {
	return companyNo;
}

/**
 * Used as given only in planet mode; outside it execute replaces this with the session's company
 * number, and the same holds for department and unit.
 */
public void setCompanyNo(Integer companyNo) {
	this.companyNo = companyNo;
}

public Integer getDepartmentNo() {
	return departmentNo;
}

public void setDepartmentNo(Integer departmentNo) {
	this.departmentNo = departmentNo;
}

public Integer getBusinessunitNo() {
	return businessunitNo;
}

public void setBusinessunitNo(Integer businessunitNo) {
	this.businessunitNo = businessunitNo;
}

	/**
	 * Null-safe, and a failing close is ignored, so the loaders' finally blocks cannot throw from
	 * here or leave the other resource unclosed.
	 */
	protected void close(PreparedStatement ps)
	{
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (SQLException ignore)
			{}
		}
	}

	/**
	 * Each loader calls this before close(PreparedStatement), so the result set is released before
	 * its statement.
	 */
	protected void close(ResultSet r)
	{
		if (r != null)
		{
			try
			{
				r.close();
			}
			catch (SQLException ignore)
			{}
		}
	}
	

}
