/*
 * Loads one page of simple accounts as search-result entries for a JSON request, filtered by
 * tenant, company and department and optionally by account kind. execute reads the three numbers
 * from the request, clears the filter state and calls setParameter, which fills filterColumns with
 * equality filters and addWhere with a raw SQL condition. It then hands the object to the
 * responder's agent. executeSQL builds one WHERE clause from both, runs a count query and then the
 * row query with the same clause and bindings, and skips and stops rows to cut out the requested
 * page. getSearchResultEntry turns each row into an entry.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSSimpleAccount;

public class LoadJSSimpleAccountList extends TRead implements IJsonTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values; only keys that match a field name among the cache
	 * table's columns become conditions, and any other key is ignored.
	 */
	private HashMap<String, Object> filterColumns;
  private Integer simpleAcctListType;
  private Boolean stockable;
	/**
	 * Raw SQL fragment appended to the WHERE clause as it stands; any '?' in it has to be bound by
	 * addPSParameter.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;

	private Integer tenantNo;
	private Integer departmentNo;
	private Integer companyNo;
	private Boolean ignorePaging;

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
   * binds the parameters of addWhere, returns the next parameter position
   */
  protected int addPSParameter(PreparedStatement ps, int pos) {
    // The base class binds nothing and returns pos unchanged; an override binds the placeholders
    // of addWhere and returns the position after its last one, e.g. after three filter columns pos
    // is 4 on entry.
    return pos;
  }

  /**
   * Runs two queries with the same WHERE clause: first a count used to compute paging, then the
   * row query whose result set is walked to the requested page; the finally block closes the
   * statement and result set that are still held.
   */
  @SuppressWarnings("resource")
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
    try {
      CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
      String sql = "select count(*) from "+ct.getTableName();
      
      String where = "";
    	where += "  WHERE ";
      // pref is a single space before the first condition and ' AND ' after it, so three matched
      // columns give ' WHERE  col1 = ?  AND col2 = ?  AND col3 = ? ' with their real column names,
      // in the iteration order of the cache table's column map rather than the filter map's.
      String pref = " ";
      if (this.filterColumns != null && this.filterColumns.size()>0){
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())){
            where += pref+ ctc.getColumnName()+" = ? ";
            pref = " AND ";
          }
        }
      }
      // addWhere is joined with ' AND ' only when at least one filter column matched; otherwise it
      // follows WHERE directly.
      if (this.addWhere != null){
        where += pref+this.addWhere;
      }

      System.err.println(new Date()+">> SQL "+sql+where);
      ps = connection.prepareStatement(sql + where);
      // Placeholders are numbered from 1 in the same loop order that built the clause, so each
      // value lands on its own column's '?'.
      int qp = 1;
      if (this.filterColumns != null && this.filterColumns.size()>0){
        SimpleAccount filterObject = new SimpleAccount();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())){
            // The raw value is first set on a throwaway SimpleAccount and then bound from that
            // bean, so the column's own conversion to the statement type applies.
            ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }
      // addPSParameter is only called when addWhere contains a '?', and it receives the next free
      // position.
      if (this.addWhere != null && this.addWhere.indexOf("?") > -1){
        qp = addPSParameter(ps,qp);
      }

      int numResults = 0;
      r = ps.executeQuery();
      // The count query yields one row; the loop keeps its value and leaves 0 if no row came back.
      while (r.next()) {
        numResults = r.getInt(1);
      }
      // Closed here because ps and r are reassigned for the row query, and the finally block only
      // reaches the objects they hold last.
      close(ps);
      close(r);
      
      System.err.println(new Date()+">> SQL: "+numResults);
      
      

      // now build up the search result
      sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(this.sorting != null ? this.sorting.getSortOrder() : null);
  
      // The row query reuses the count query's where string unchanged and appends the primary-key
      // ordering, passing the sort order when sorting is set; because the clause is identical, the
      // parameters are bound again in the same way.
      ps = connection.prepareStatement(sql);
      qp = 1;
      if (this.filterColumns != null && this.filterColumns.size()>0){
        SimpleAccount filterObject = new SimpleAccount();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())){
            ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }
      if (this.addWhere != null && this.addWhere.indexOf("?") > -1){
        qp = addPSParameter(ps,qp);
      }
      System.err.println(new Date()+">> SQL: "+sql);

      r = ps.executeQuery();
      
      System.err.println(new Date()+">> SQL: execd.");
      
      // Row and Offset from Paging object
      int cnt = 0;
      // getResultPaging works out the page from the total count, the requested paging and the
      // ignorePaging flag; offset and dataPerPage then pick rows by their position in the ordered
      // result.
      Paging resultPaging = Paging.getResultPaging(numResults, this.paging, this.ignorePaging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      sr.setPaging(resultPaging);
      while (r.next()) {

        // Rows are cut out by counting: with offset 20 and page size 10, rows 0 to 19 are skipped,
        // rows 20 to 29 become entries, and the loop breaks on row 30 without reading further.
        if (cnt < offset){
          cnt++;
          continue;
        }
        if (cnt >= offset+pageSize){
          break;
        }
        cnt++;
  			SimpleAccount obj = new SimpleAccount();
  			// Column values are read into the bean from result column 1 onward, matching the
  			// column list of the select.
  			ct.getResult(obj, r, 1);
        SearchResultEntry sre = this.getSearchResultEntry(obj);
        sr.addData(sre);
      }

      System.err.println(new Date()+">> SQL: DONE.");
    }
    catch (SQLException ex) {
      // Every listed exception, from SQL or reflection, is wrapped the same way with code 14.
      throw new TransactException(14, ex);
    }
    catch (SecurityException e) {
      throw new TransactException(14, e);
    }
    catch (NoSuchMethodException e) {
      throw new TransactException(14, e);
    }
    catch (IllegalArgumentException e) {
      throw new TransactException(14, e);
    }
    catch (IllegalAccessException e) {
      throw new TransactException(14, e);
    }
    catch (InvocationTargetException e) {
      throw new TransactException(14, e);
    }
    finally {
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }

    return sr;
  }

  /**
   * not used - returns null
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * Set Parameter
   */
  public void setParameter(){
    
    // Replaces any earlier filterColumns map with the three organisation numbers as equality
    // filters; the keys are bean field names that are matched against the cache table columns.
    filterColumns = new HashMap<String, Object>();
    filterColumns.put("tenantNo", this.tenantNo);
    filterColumns.put("companyNo", this.companyNo);
    filterColumns.put("departmentNo", this.departmentNo);
    
    // addWhere is only set for list types 1, 2 and 3; for null or any other value it keeps what it
    // held before, which execute clears to null.
    if (simpleAcctListType != null ){
      
      // simple order list all simpleaccounts 
      if (simpleAcctListType.intValue() == 1) {
        // A missing stockable flag counts as false and is stored back, so type 1 defaults to
        // non-stockable accounts.
        if (this.stockable == null){
          stockable = new Boolean(false);
        }
        // coalesce makes a null simple_acct_type count as 2 here and in type 2, so such rows fall
        // into type 2; type 3 coalesces to 0 and excludes them. With stockable true the fragment
        // becomes 'coalesce(simple_acct_type,2) = 1 AND  coalesce(stockable,0) = 1'.
        addWhere = "coalesce(simple_acct_type,2) = 1 AND ";
        if (stockable){
          addWhere+=" coalesce(stockable,0) = 1";
        } else {
          addWhere+=" coalesce(stockable,0) = 0";
        }
      }
      // goods assets list by type and flag goods assest for simpleaccount
      else if (simpleAcctListType.intValue() == 2) {
        addWhere = " (coalesce(simple_acct_type,2) = 2 OR (coalesce(simple_acct_type,0) = 3 AND coalesce(goods_assets,0) = 1)) ";
      }
      // Accaount listen 
      else if (simpleAcctListType.intValue() == 3) {
         addWhere = " coalesce(simple_acct_type,0) = 3 AND coalesce(goods_assets,0) = 0 ";
      }
    }
  }
  
  /**
   * the command JSon will call 
   */
  public void execute(Session session, IResponder response) throws Exception {

    
    // Each number defaults to 1 when the request does not carry it.
    tenantNo = response.getIntProperty("tenant-no",1);
    companyNo = response.getIntProperty("company-no",1);
    departmentNo = response.getIntProperty("department-no",1);
    
    // Reset because setParameter leaves addWhere unchanged for list types other than 1, 2 and 3.
    addWhere = null;

    filterColumns = null;
    filterColumns = new HashMap<String, Object>();
    // ignorePaging defaults to false, so paging applies unless it was set beforehand.
    if (this.ignorePaging == null){
      this.ignorePaging = new Boolean(false);
    }
    setParameter();
    // The transaction object itself is run through the responder's agent, and the returned result
    // is sent back as the response.
    response.respond(response.executeAgent(this));
  }

	public Paging getPaging() {
		return paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public HashMap<String, Object> getFilterColumns() {
		return filterColumns;
	}

	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	/**
	 * @return the addWhere
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * @param addWhere the addWhere to set
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

	/**
	 * Create SearchResultEntry object from Listobject
	 */
	protected SearchResultEntry getSearchResultEntry(SimpleAccount obj) {
    // Copies the account into its JSON bean and wraps it: id and unique id are both the account
    // code, the display value is its name, and the same bean serves as the entry's data and its
    // detail data.
    JSSimpleAccount jsObj = new JSSimpleAccount();

    jsObj.setSimpleAccountValues(obj);

    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    jsObj.doubleToString();
    sre.setId(jsObj.getSimpleAcctCd());
    sre.setUniqueId(jsObj.getSimpleAcctCd());
    sre.setDisplayValue(jsObj.getSimpleAcctNm());
    detail.setData(jsObj);
    sre.setDetail(detail);
    sre.setData(jsObj);
    return sre;
	}


	/**
	 * @return the filter
	 */
	public HashMap<String, String> getFilter() {
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * @param tenantNo the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the departmentNo
	 */
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	/**
	 * @param departmentNo the departmentNo to set
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * @return the companyNo
	 */
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * @param companyNo the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * close statement quietly
	 * @param ps
	 */
	protected void close(PreparedStatement ps) {

		if (ps != null) {
			try {
				// A failure on close is swallowed, so cleanup in the finally block does not
				// replace the exception already being thrown.
				ps.close();
			}
			catch (SQLException ex) {
				// do nothing
			}
		}
	}

	/**
	 * close resultset quietly
	 * @param r
	 */
	protected void close(ResultSet r) {

		if (r != null) {
			try {
				r.close();
			}
			catch (SQLException ex) {
				// do nothing
			}
		}
	}
	
	/**
	 * filter simple account type: null = no filter / 1 = order list by stockable flag / 2 = goods assets / 3 = accounts
	 */
  public Integer getSimpleAcctListType() {
    return simpleAcctListType;
  }

  /**
   * filter simple account type: null = no filter / 1 = order list by stockable flag / 2 = goods assets / 3 = accounts
   */
  public void setSimpleAcctListType(Integer simpleAcctListType) {
    this.simpleAcctListType = simpleAcctListType;
  }

  /**
   * ignore or use paging
   */
  public Boolean getIgnorePaging() {
    return ignorePaging;
  }

  /**
   * ignore or use paging
   */
  public void setIgnorePaging(Boolean ignorePaging) {
    this.ignorePaging = ignorePaging;
  }

  /**
   * true Stockable 
   * false OrderList
   */
  public Boolean getStockable() {
    return stockable;
  }

  /**
   * true Stockable 
   * false OrderList
   */
  public void setStockable(Boolean stockable) {
    this.stockable = stockable;
  }
}
