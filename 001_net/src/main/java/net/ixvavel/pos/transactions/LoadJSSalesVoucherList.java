/*
 * Lists sales vouchers for one tenant and POS code, filtered by redemption status, a date range
 * and search terms, either as a paged SearchResult (execute) or as an XML report (createXml). Both
 * entry points read tenant, company, department and POS code from the responder, clear the where
 * state, call setParameter and then pass the object to the responder's executeAgent. executeSQL
 * runs a count query and then the full select, binding placeholders in the order setParameter
 * wrote them: filter columns first, then the dates and terms from addPSParameter. Kept rows become
 * JSSalesVoucher objects enriched with redeeming-invoice fields, selling-invoice fields and the
 * department currency.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSSalesVoucher;

/**
 * Instance fields carry the filter from setParameter into executeSQL, so each instance holds
 * per-call state and setParameter must run before the query.
 */
public class LoadJSSalesVoucherList extends TRead implements IJsonTransaction, IReportTransaction {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Keys used are voucherStatus, filterValue, dateTs and toDateTs; dates are held as millisecond
	 * text.
	 */
	private HashMap<String, String>	filter;
	/**
	 * Maps SalesVoucher field names to values; each key that matches a cache-table column becomes
	 * an "sv.column = ?" condition.
	 */
	private HashMap<String, Object>	filterColumns;
	/**
	 * Extra SQL fragment whose ? placeholders addPSParameter binds; it is null when no status,
	 * date or term filter applies.
	 */
	private String				addWhere;
	private Paging				paging;
	private Sorting				sorting;
	private String				sessionHash;
	private String				posCd;

	private Integer				tenantNo;
	private Integer				departmentNo;
	private Integer				companyNo;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * createXml sets this to true so a report gets every row; execute sets it to false only when
	 * nothing set it before.
	 */
	private Boolean	ignorePaging;

	/**
	 * Lowercased search terms without '%', one per like placeholder in addWhere.
	 */
	private Vector<String>	filterValues;

	/**
	 * Binds the values for the placeholders that setParameter put into addWhere, in the same
	 * order: the from-date and the to-date for the voucher time, then both again for the redeeming
	 * invoice time, then one search term per placeholder. It returns the next free index. Each
	 * date is bound twice because its clause compares both the voucher time and the redeeming
	 * invoice time. For example, a from-date, a to-date and two terms starting
	 * at index 3 fill indexes 3 to 8 and return 9.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) throws SQLException {
		for (int i = 0; i < 2; i++) {
			if (dateFromFilter != null) {
				ps.setTimestamp(pos++, new java.sql.Timestamp(dateFromFilter.getTime()));
			}
			if (dateToFilter != null) {
				ps.setTimestamp(pos++, new java.sql.Timestamp(dateToFilter.getTime()));
			}
		}

		if (filterValues != null && filterValues.size() > 0) {
			for (String q : filterValues) {
				// Wraps each term in '%' so it matches anywhere in the concatenated text.
				ps.setString(pos++, "%" + q + "%");
			}
		}
		return pos;
	}
	
	@ Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.companyNo = response.getIntProperty("company-no", 1);
		this.departmentNo = response.getIntProperty("department-no", 1);
		this.posCd = response.getProperty("pos-cd");

		// Cleared here so setParameter builds the where clause from scratch for this call.
		this.addWhere = null;
		this.filterColumns = null;
		this.filterColumns = new HashMap<String, Object>();
		this.ignorePaging = new Boolean(true);

		StringBuffer buf = new StringBuffer();
		buf.append("<salesVoucherList>\r\n");
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
		filter = new HashMap<String, String>();
		if (parameters.get("@SALES_VOUCHER_STATUS") != null) {
			filter.put("voucherStatus", (String) parameters.get("@SALES_VOUCHER_STATUS"));
			// Parsed through Double, so "1" and "1.0" both give 1; any other number gets the
			// second label, and non-numeric text throws NumberFormatException here, while
			// setParameter ignores it.
			if (new Double((String) parameters.get("@SALES_VOUCHER_STATUS")).intValue() == 1) {
				buf.append("<voucherListStatus>Ausgegeben</voucherListStatus>\r\n");
			}else {
				buf.append("<voucherListStatus>Eingelöst</voucherListStatus>\r\n");
			}
		}
		
		if (parameters.get("@SEARCH_STRING") != null) {
			// The raw string, '%' included, goes into the filter; setParameter strips the '%'
			// characters later.
			filter.put("filterValue", (String) parameters.get("@SEARCH_STRING"));
			String searchStr = (String) parameters.get("@SEARCH_STRING");  
			// Keeps only the text between the first and the last '%'. For example, "%abc%" becomes
			// "abc"; a lone "%" becomes "".
			searchStr = searchStr.substring(searchStr.indexOf("%")+1, Math.max(searchStr.indexOf("%")+1, searchStr.lastIndexOf("%")));
			buf.append("<searchString>"+xmlText(searchStr)+"</searchString>\r\n");
		}else {
			// An empty value means no term filter in setParameter.
			filter.put("filterValue", "");
		}
			
        
        if (parameters.get("@DATE") != null) {
        	// Stored as millisecond text; setParameter parses it back through Double.
        	filter.put("dateTs", "" + ((Date) parameters.get("@DATE")).getTime()); 
        }
		
        if (parameters.get("@TODATE") != null) {
        	filter.put("toDateTs", "" + ((Date) parameters.get("@TODATE")).getTime());
        }
        
		// Must follow the filter setup above, because setParameter reads only the filter map.
		setParameter();
		SearchResult sr = (SearchResult) response.executeAgent(this);
		ArrayList<SearchResultEntry> sreList = sr.getData();
		JSSalesVoucher gsv = null;
		buf.append("<salesVoucher>\r\n");
		for (SearchResultEntry sre : sreList) {
			gsv = (JSSalesVoucher) sre.getDetail().getData();
			buf.append("<row>\r\n");
			buf.append("<buyDate>"+sdf.format(gsv.getSalesVoucherTs())+"</buyDate>\r\n");
			if(gsv.getSalesInvTs()!=null) {
				buf.append("<usedDate>"+sdf.format(gsv.getSalesInvTs())+"</usedDate>\r\n");
			}
			buf.append("<voucherCd>"+xmlText(gsv.getSalesVoucherCd())+"</voucherCd>\r\n");
			buf.append("<voucherValue>"+xmlText(gsv.getVoucherValueDesc())+"</voucherValue>\r\n");
			buf.append("<currencySymbol>"+xmlText(gsv.getCurrencySymbol())+"</currencySymbol>\r\n");
			
			// Status per row depends only on whether a redeeming invoice id is set.
			if(gsv.getUsedBySalesInvId()==null) {
				buf.append("<voucherStatus>Ausgegeben</voucherStatus>\r\n");
			}else {
				buf.append("<voucherStatus>Eingelöst</voucherStatus>\r\n");				
			}
			buf.append("</row>\r\n");
		}
		buf.append("</salesVoucher>\r\n");

		buf.append("</salesVoucherList>\r\n");

		return buf.toString();

	}
	
	
	@ Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;

		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			CacheTable ct = cache.getCacheTable(SalesVoucher.class.getName());
			
			CacheTable ctSi = cache.getCacheTable(SalesInv.class.getName());

			// The count joins only the redeeming invoice, because the where clause refers to sv
			// and si but never to siSold.
			String sql = "select count(*) from " + ct.getTableName() + " sv ";

			// si is the invoice that redeemed the voucher, matched through the used_by columns.
			String join = " left outer join " + ctSi.getTableName() + " si on ";
			join += " sv.tenant_no = si.tenant_no"
					+ " AND sv.used_by_pos_cd = si.pos_cd"
							+ " AND sv.used_by_sales_inv_id = si.sales_inv_id ";
			
			
			// siSold is the invoice that sold the voucher, matched through the sold_by columns.
			String joinSold = " left outer join " + ctSi.getTableName() + " siSold on ";
			joinSold += " sv.tenant_no = siSold.tenant_no"
					+ " AND sv.sold_by_pos_cd = siSold.pos_cd"
							+ " AND sv.sold_by_sales_inv_id = siSold.sales_inv_id ";

			String where = "";
			where += "  WHERE ";
			// Starts blank so the first condition gets no leading AND.
			String pref = " ";

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// Placeholder order follows this keySet iteration, so both binding loops below
				// must walk the columns the same way.
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						where += pref + "sv." + ctc.getColumnName() + " = ? ";
						pref = " AND ";
					}
				}
			}

			if (this.addWhere != null) {
				where += pref + this.addWhere;
			}

			System.err.println(new Date() + ">> SQL " + sql + join + where);

			ps = connection.prepareStatement(sql + join + where);

			System.err.println(new Date() + ">> SQL: execd.");

			int qp = 1;
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// Used as a carrier: setValue writes the filter value into it and setStatement
				// binds it with the column's own type.
				SalesVoucher filterObject = new SalesVoucher();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// A status-only clause has no placeholders, so binding is skipped then.
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}

			int numResults = 0;
			r = ps.executeQuery();
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed before ps and r are reused; the finally block closes only the last objects
			// assigned.
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// The nine columns after the voucher columns are read by position, so their order here
			// must match the reads in the loop below.
			sql = "SELECT "
					+ ct.getColumnList("sv")
					+ ",si.pos_cd"
					+ ", si.sales_inv_id"
					+ ", si.sales_inv_cd"
					+ ", si.sales_inv_ts"
					+ ", si.customer_first_nm"
					+ ", si.customer_contact_nm,si.booking_state,"
					+ " siSold.sales_inv_cd,"
					+ "siSold.booking_state"
					
					+ " FROM " + ct.getTableName() + " sv " + join + joinSold + where; 

			sql += " ORDER BY si.sales_inv_ts DESC";
			

			ps = connection.prepareStatement(sql);

			qp = 1;
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				SalesVoucher filterObject = new SalesVoucher();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}

			System.err.println(new Date() + ">> SQL: " + sql);

			r = ps.executeQuery();

			System.err.println(new Date() + ">> SQL: execd.");

			int cnt = 0;
			// Paging is derived from the total count; for example, offset 20 and page size 10 skip
			// rows 1 to 20, keep rows 21 to 30 and stop at row 31.
			Paging resultPaging = Paging.getResultPaging(new Integer(numResults), this.paging, this.ignorePaging.booleanValue());
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			int bookingState = 0;
			int soldBookingState = 0;
			
			Currency departmentCurrency = readDepartmentCurrency(connection, cache);
			
			
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				
				SalesVoucher obj = new SalesVoucher();

				// Fills the voucher from column 1 onward and returns the next free column index.
				int pos = ct.getResult(obj, r, 1);
				
				
				SearchResultEntry sre = this.getSearchResultEntry(obj);
				

				if (sre.getData() instanceof JSSalesVoucher) {
					JSSalesVoucher jsSV = (JSSalesVoucher) sre.getData();
					jsSV.setSalesInvPosCd(r.getString(pos++));
					// getInt returns 0 for SQL NULL, so a voucher without a redeeming invoice gets
					// id 0.
					jsSV.setSalesInvId(new Integer(r.getInt(pos++)));
					jsSV.setSalesInvCd(r.getString(pos++));
					java.sql.Timestamp ts = r.getTimestamp(pos++);
					if (ts != null) {
						jsSV.setSalesInvTs(new java.util.Date(ts.getTime()));
					}
					jsSV.setSalesInvCustomerFirstNm(r.getString(pos++));
					jsSV.setSalesInvCustomerContactNm(r.getString(pos++));
					bookingState = r.getInt(pos++);
					// Note type is 1 unless booking_state is 5; a missing invoice reads as 0 and
					// so also gets 1.
					jsSV.setSalesInvNoteType(new Integer(1));
					if(bookingState==5) 
						jsSV.setSalesInvNoteType(new Integer(2));
					jsSV.setSoldSalesInvCd(r.getString(pos++));
					soldBookingState = r.getInt(pos++);
					jsSV.setSoldBySalesInvNoteType(new Integer(1));
					if(soldBookingState==5) 
						jsSV.setSoldBySalesInvNoteType(new Integer(2));
					
					// Read once before the loop and applied to every row; when null, the currency
					// fields stay unset.
					if (departmentCurrency != null) {
						jsSV.setCurrencyCd(departmentCurrency.getCurrencyCd());
						jsSV.setCurrencyNm(departmentCurrency.getCurrencyNm());
						jsSV.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
					}

					// Set on both the entry and its detail, because createXml reads the data
					// through getDetail().
					sre.setData(jsSV);
					sre.getDetail().setData(jsSV);
				}
				sr.addData(sre);
			}

			System.err.println(new Date() + ">> SQL: DONE.");
			
			

			return sr;
		} catch (SQLException ex) {
			throw new TransactException(14, ex);
		} catch (SecurityException e) {
			throw new TransactException(14, e);
		} catch (NoSuchMethodException e) {
			throw new TransactException(14, e);
		} catch (IllegalArgumentException e) {
			throw new TransactException(14, e);
		} catch (IllegalAccessException e) {
			throw new TransactException(14, e);
		} catch (InvocationTargetException e) {
			throw new TransactException(14, e);
		} finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}
	}

	/**
	 * Has no cache-only result; the data comes from executeSQL.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	/**
	 * Escapes the five XML special characters; String.valueOf turns null into the text "null".
	 */
	private static String xmlText(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Runs the currency read on the same connection; a TransactException is printed and gives
	 * null, so the list is still built without currency.
	 */
	private Currency readDepartmentCurrency(Connection c, Cache cache) {
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(this.tenantNo);
		tr.setCompanyNo(this.companyNo);
		tr.setDepartmentNo(this.departmentNo);
		try {
			Object r = tr.executeSQL(c, cache);
			if (r == null) {
				return null;
			}
			return (Currency) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	
	
	/**
	 * Builds filterColumns, addWhere, the date fields and filterValues from the filter map. For
	 * example, status 2, a from-date and the term "abc" give "coalesce(...) > 0 AND ((voucher date
	 * >= ?) OR (invoice date >= ?)) AND lower(...) like ?", with three placeholders.
	 */
	public void setParameter() {
		filterColumns = new HashMap<String, Object>();
		this.filterColumns.put("tenantNo", this.tenantNo);
		this.filterColumns.put("posCd", this.posCd);

		int voucherStatus = 0;
		if (this.filter.get("voucherStatus") != null) {
			try {
				// An unparsable status leaves 0, which adds no status condition.
				voucherStatus = new Double(this.filter.get("voucherStatus")).intValue();
			}catch (Exception e){
			
			}
		}

		String sqlSep = null;
		if(voucherStatus>0) {
			if (voucherStatus == 1) {
				// coalesce turns a missing redeeming invoice id into -1111, so status 1 keeps
				// unredeemed vouchers and status 2 keeps redeemed ones; other values add nothing.
				this.addWhere = " coalesce(sv.used_by_sales_inv_id,-1111) < 0";
				sqlSep = " AND ";
			} else if (voucherStatus == 2) {
				this.addWhere = " coalesce(sv.used_by_sales_inv_id,-1111) > 0";
				sqlSep = " AND ";
			}
		}

		// Reset so that dates from an earlier call on the same instance do not remain.
		dateFromFilter = null;
		dateToFilter = null;

		if (filter.get("dateTs") != null) {
			try {
				dateFromFilter = new java.util.Date(new Double(this.filter.get("dateTs")).longValue());
			} catch (Exception e) {

			}
		}

		if (filter.get("toDateTs") != null) {
			try {
				dateToFilter = new java.util.Date(new Double(this.filter.get("toDateTs")).longValue());
			} catch (Exception e) {

			}
		}

		if (dateFromFilter != null || dateToFilter != null) {
			if (sqlSep != null) {
				this.addWhere += sqlSep;
			} else {
				// Without a status clause addWhere is still null, so it starts as an empty string
				// here.
				this.addWhere = "";
			}
			String svRange = "";
			String siRange = "";
			if (dateFromFilter != null) {
				svRange = "cast (sv.sales_voucher_ts as DATE) >= cast (? as DATE)";
				siRange = "cast (si.sales_inv_ts as DATE) >= cast (? as DATE)";
			}
			if (dateToFilter != null) {
				String rangeSep = dateFromFilter != null ? " AND " : "";
				svRange += rangeSep + "cast (sv.sales_voucher_ts as DATE) <= cast (? as DATE)";
				siRange += rangeSep + "cast (si.sales_inv_ts as DATE) <= cast (? as DATE)";
			}
			// A voucher matches when either its own date or its redeeming invoice date is in
			// range; casting to DATE compares whole days, and a missing invoice gives a null date
			// that cannot match the si side.
			this.addWhere += " ((" + svRange + ") OR (" + siRange + ")) ";
			sqlSep = " AND ";
		}

		filterValues = null;
		// A value that is only whitespace counts as no term.
		if (this.filter.get("filterValue") != null && !this.filter.get("filterValue").trim().isEmpty()) {
			String filterValue = this.filter.get("filterValue");
			// Splits on single spaces, so "%Ab  cd%" gives "ab", "" and "cd"; the empty piece is
			// dropped below.
			String[] aq = filterValue.replace("%", "").toLowerCase().split(" ");
			filterValues = new Vector<String>();
			for (int i = 0; i < aq.length; i++) {
				String a = aq[i].trim();
				if (!a.isEmpty()) {
					filterValues.add(a);
				}
			}
		}

		if (filterValues != null && filterValues.size() > 0) {
			if (sqlSep == null) {
				this.addWhere = "";
			}
			for (String q : filterValues) {

				// Terms are joined with AND, so every term must occur in the voucher code or in a
				// customer name on the voucher or on the redeeming invoice; coalesce keeps a null
				// name from nulling the whole text.
				this.addWhere += Utils.coalesce(sqlSep, "") + "lower(sv.sales_voucher_cd || ' ' || coalesce(sv.customer_first_nm, '') || ' ' || coalesce(sv."
						+ "customer_contact_nm, '') || ' ' || coalesce(si.customer_first_nm, '') || ' ' || coalesce(si."
						+ "customer_contact_nm, '')) like ?";
				sqlSep = " and ";
			}
		}
	}

	/**
	 * Unlike createXml, this keeps whatever filter was set beforehand and leaves the paging flag
	 * unchanged when already set.
	 */
	public void execute(Session session, IResponder response) throws Exception {
		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.companyNo = response.getIntProperty("company-no", 1);
		this.departmentNo = response.getIntProperty("department-no", 1);
		this.posCd = response.getProperty("pos-cd");

		this.addWhere = null;
		this.filterColumns = null;
		this.filterColumns = new HashMap<String, Object>();
		if (this.ignorePaging == null) {
			this.ignorePaging = new Boolean(false);
		}

		this.setParameter();
		response.respond(response.executeAgent(this));
	}

	public Paging getPaging() {
		return this.paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return this.sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public HashMap<String, Object> getFilterColumns() {
		return this.filterColumns;
	}

	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected java.lang.String getAddWhere() {
		return addWhere;
	}

	protected void setAddWhere(java.lang.String addWhere) {
		this.addWhere = addWhere;
	}

	/**
	 * Wraps the voucher in a JSSalesVoucher and uses its key as id, unique id and display value;
	 * the same object serves as data for both the entry and the detail.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesVoucher obj) {
		JSSalesVoucher jsObj = new JSSalesVoucher();
		jsObj.setSalesVoucherValues(obj);
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();

		jsObj.doubleToString();

		sre.setId(jsObj.getKey());
		sre.setUniqueId(jsObj.getKey());
		sre.setDisplayValue(jsObj.getKey());

		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}

	public HashMap<String, String> getFilter() {
		return filter;
	}

	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	
	/**
	 * Ignores null and swallows close errors, so the finally block can call it on objects already
	 * closed.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Set by setParameter and bound by addPSParameter in the order from, to, from, to.
	 */
	private Date	dateFromFilter;
	private Date	dateToFilter;

	public Boolean getIgnorePaging() {
		return ignorePaging;
	}

	public void setIgnorePaging(Boolean ignorePaging) {
		this.ignorePaging = ignorePaging;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String pos_cd) {
		this.posCd = pos_cd;
	}

}
