/*
 * Answers a paged, filtered list of sales notes for the session's tenant and business unit, as a
 * search result of note beans. executeSql resolves the company, department and business unit
 * scope, either from the filter in planet mode or from responder properties otherwise. It builds
 * one WHERE clause, runs it first as a count and then as a full select, and keeps only the
 * requested page of rows while reading them. Each kept row is converted to a note, given its
 * employee names by a per-note helper query, and given currency data. The helpers read the shared
 * notePosCd field, so it must be set for the current row before they are called.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.SalesDlnPosWorkRecord;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TReadCurrencies;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.VRSalesInv;

public class LoadJSNoteList extends AbstractJsonSqlTransaction {

  /**
   * Search criteria keyed by name; executeSql reads filterValue, noteType, dateValue, customerNo,
   * salesInvId and, in planet mode, companyNo, departmentNo and businessunitNo.
   */
  private HashMap<String, String> filter;
  private Paging paging;
  private Sorting sorting;
  private String sessionHash;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  /**
   * Taken from the responder's is-planet property at the start of every executeSql call; it
   * decides where the scope comes from and whether pos_cd is part of the WHERE clause.
   */
  private Boolean isPlanet;
  /**
   * The pos_cd of the row being converted in planet mode, else null; the four employee-name
   * helpers bind it in place of the pos-cd property, and executeSql clears it in its finally
   * block.
   */
  private transient String notePosCd;

  private static final long serialVersionUID = 1L;
  
  public LoadJSNoteList() {
  }

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  /**
   * Scope fields are reset to null first so that values from an earlier call on the same object
   * cannot satisfy the planet-mode checks below.
   */
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    this.isPlanet = response.getProperty("is-planet", new Boolean(false));
    this.companyNo = null;
    this.departmentNo = null;
    this.businessunitNo = null;

    SearchResult sr = new SearchResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    PreparedStatement ps2 = null;
    ResultSet r2 = null;

    String filterValue = "";
    String dateValueTxt = null;
    int noteType = 0;
    Integer customerNo = null;
    Integer salesInvId = null;

    // Values that fail to parse as integers are dropped silently and the criterion is then treated
    // as absent; an unknown noteType string leaves the default 0.
    if (this.filter.size() > 0) {
      filterValue = filter.get("filterValue");
      if (filterValue == null) {
        filterValue = "";
      }
      String nt = filter.get("noteType");
      if ("0".equals(nt)) {
        noteType = 0;
      }
      else if ("1".equals(nt)) {
        noteType = 1;
      }
      else if ("2".equals(nt)) {
        noteType = 2;
      }
      dateValueTxt = filter.get("dateValue");
      String sCustomerNo = filter.get("customerNo");
      if (sCustomerNo != null) {
        try {
          customerNo = new Integer(sCustomerNo);
        }
        catch (NumberFormatException e) {
        }
      }
      String sSalesInvId = filter.get("salesInvId");
      if (sSalesInvId != null) {
        try {
          salesInvId = new Integer(sSalesInvId);
        }
        catch (NumberFormatException e) {
        }
      }
      // Only planet mode takes the scope from the filter; otherwise any companyNo, departmentNo or
      // businessunitNo filter entries are ignored.
      if (this.isPlanet) {
        if (this.filter.containsKey("companyNo")) {
          try {
            this.companyNo = new Integer(this.filter.get("companyNo"));
          }
          catch (NumberFormatException e) {
          }
        }
        if (this.filter.containsKey("departmentNo")) {
          try {
            this.departmentNo = new Integer(this.filter.get("departmentNo"));
          }
          catch (NumberFormatException e) {
          }
        }
        if (this.filter.containsKey("businessunitNo")) {
          try {
            this.businessunitNo = new Integer(this.filter.get("businessunitNo"));
          }
          catch (NumberFormatException e) {
          }
        }
      }
    }


    // Planet mode needs all three scope numbers, and the checks run in a fixed order, so an empty
    // filter answers -noCompanyNo and returns before any query is run.
    if (this.isPlanet) {
      if (this.companyNo == null) {
        response.respond("-noCompanyNo");
        return;
      }
      if (this.departmentNo == null) {
        response.respond("-noDepartmentNo");
        return;
      }
      if (this.businessunitNo == null) {
        response.respond("-noBusinessunitNo");
        return;
      }
    }
    else {
      // Outside planet mode each scope number falls back to 0 when the property is absent.
      this.companyNo = response.getIntProperty("company-no", 0);
      this.departmentNo = response.getIntProperty("department-no", 0);
      this.businessunitNo = response.getIntProperty("businessunit-no", 0);
    }

    Date dateValue = null;

    // dateValue holds epoch milliseconds; after parsing, the time of day is stripped so only the
    // calendar day is compared, and a parse error is logged and leaves the date unset.
    if (dateValueTxt != null) {
      try {
        dateValue = new Date(new Long(dateValueTxt).longValue());
        dateValue = DateUtils.stripTime(dateValue);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    // The date criterion only applies to note type 2; for types 0 and 1 it is discarded even if it
    // parsed.
    if (noteType != 2) {
      dateValue = null;
    }

    try {

      Currency departmentCurrency = this.readDepartmentCurrency(response);

      // Percent signs are removed so a user cannot add their own LIKE wildcards; the lowercased
      // text is split on single spaces, and empty pieces from repeated spaces are skipped below.
      String[] aq = filterValue.replace("%", "").toLowerCase().split(" ");
      Vector<String> w = new Vector<String>();

      for (int i = 0; i < aq.length; i++) {
        String a = aq[i].trim();
        if (!a.isEmpty()) {
          // A token shaped like dd.mm.yyyy is rewritten as yyyy-mm-dd, the order in which the
          // timestamp is matched when it is cast to text in the SQL below.
          if (a.matches("[0-3]{1}[0-9]{1}.[0-1]{1}[0-9]{1}.[1-2]{1}[0-9]{3}")) {
            String[] aDate = a.split("\\.");
            System.err.println("search value: " + a + " aDate.length: " + aDate.length);
            if (aDate.length == 3) {
              a = aDate[2] + "-" + aDate[1] + "-" + aDate[0];
            }
          }
          w.add(a);
          System.err.println("search value: " + a);
        }
      }

      // Type 0 reads the DSalesInv table, types 1 and 2 read the SalesInv table; the chosen cache
      // table supplies the table name, the column list and the row mapping used below.
      CacheTable ct = response.getCache().getCacheTable(SalesInv.class.getName());
      if (noteType == 0) {
        ct = response.getCache().getCacheTable(DSalesInv.class.getName());
      }

      // The same WHERE string serves both the count and the data query, so both bind identical
      // parameters in an identical order.
      String sql = "select count(*) from " + ct.getTableName();
      String where = " WHERE tenant_no = ? ";
      where += " AND company_no = ? ";
      where += " AND department_no = ? ";
      where += " AND businessunit_no = ? ";
      if (!this.isPlanet) {
        where += " AND pos_cd = ? ";
      }
      // Type 2 keeps rows with booking_state 5, type 1 keeps all others, including a null state,
      // which coalesce turns into -1.
      if (noteType == 2) {
        where += " AND  coalesce(booking_state,-1) = 5 ";
      }
      else if (noteType == 1) {
        where += " AND  coalesce(booking_state,-1) <> 5 ";
      }
      if (noteType == 0) {
        where += " AND  coalesce(deleted,0) = 0 ";
      }
      // Each search term adds its own LIKE clause joined with AND, so every term must occur in the
      // concatenated text; for example "smith 12" produces two clauses. Only types 1 and 2 include
      // sales_inv_cd in that text.
      for (String q : w) {

        if (noteType == 0) {
          where += " AND lower(coalesce(customer_contact_nm,'') || ' ' || coalesce(customer_first_nm, '') || ' ' || coalesce(cast(sales_inv_ts AS VARCHAR(50)),'')) like ? ";
        }
        else {
          where += " AND lower(coalesce(customer_contact_nm,'') || ' ' || coalesce(sales_inv_cd, '')  || ' ' || coalesce(customer_first_nm, '') || ' ' || coalesce(cast(sales_inv_ts AS VARCHAR(50)),'')) like ? ";
        }
      }
      if (customerNo != null) {
        where += " AND customer_no = ? ";
      }
      if (salesInvId != null) {
        where += " AND sales_inv_id = ? ";
      }
      // The same date is bound twice, so a row whose sales_inv_ts is null is compared with the
      // date itself and therefore matches.
      if (dateValue != null) {
        where += " AND cast(coalesce(sales_inv_ts,?) as date) = cast(? as date) ";
      }
      // The sort direction is never copied from the request; anything other than DESC
      // (case-insensitive) becomes ASC.
      String sortOrder = "ASC";
      if (this.sorting != null && this.sorting.getSortOrder() != null) {
        // only ASC or DESC may go into the ORDER BY clause
        if ("DESC".equalsIgnoreCase(this.sorting.getSortOrder().trim())) {
          sortOrder = "DESC";
        }
      }

      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = c.prepareStatement(sql + where);

      // Parameters are bound in the order the clauses were appended above: tenant, company,
      // department, business unit, pos_cd outside planet mode, search terms, customer, invoice id
      // and the date twice. Adding a clause means adding its binding at the same position in both
      // queries.
      int qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      ps.setInt(qp++, this.businessunitNo);
      if (!this.isPlanet) {
        ps.setString(qp++, response.getProperty("pos-cd"));
      }
      for (String q : w) {
        ps.setString(qp++, "%" + q + "%");
      }
      if (customerNo != null) {
        ps.setInt(qp++, customerNo);
      }
      if (salesInvId != null) {
        ps.setInt(qp++, salesInvId);
      }
      if (dateValue != null) {
        ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
        ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
      }

      // The count query returns a single row; the loop keeps its value, which stays 0 if no row
      // comes back.
      int numResults = 0;
      r = ps.executeQuery();
      while (r.next()) {
        numResults = r.getInt(1);
      }

      this.close(ps);
      this.close(r);

      System.err.println(new Date() + ">> SQL: " + numResults);

      // The data query reuses the count's WHERE string and adds the ORDER BY.
      sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where;

      if (noteType == 0) {
        sql += " ORDER BY  coalesce(customer_contact_nm,'') " + sortOrder + ", coalesce(customer_first_nm,'') " + sortOrder;
      }
      else {
        // For types 1 and 2 the newest timestamp always comes first; the requested direction only
        // orders the name columns within the same timestamp.
        sql += " ORDER BY  sales_inv_ts DESC, coalesce(customer_contact_nm,'') " + sortOrder + ", coalesce(customer_first_nm,'') " + sortOrder;
      }
      ps = c.prepareStatement(sql);

      // Binding restarts at index 1 for the new statement and must repeat the count query's
      // sequence exactly.
      qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      ps.setInt(qp++, this.businessunitNo);
      if (!this.isPlanet) {
        ps.setString(qp++, response.getProperty("pos-cd"));
      }
      for (String q : w) {
        ps.setString(qp++, "%" + q + "%");
      }
      if (customerNo != null) {
        ps.setInt(qp++, customerNo);
      }
      if (salesInvId != null) {
        ps.setInt(qp++, salesInvId);
      }
      if (dateValue != null) {
        ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
        ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
      }

      System.err.println(new Date() + ">> SQL: " + sql);
      r = ps.executeQuery();
      System.err.println(new Date() + ">> SQL: execd.");

      int cnt = 0;
      // The total row count and the requested paging give the offset and page size applied while
      // reading rows below.
      Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();

      sr.setPaging(resultPaging);

      TReadCurrencies trCur = new TReadCurrencies();
      trCur.setTenantNo(response.getIntProperty("tenant-no", 1));
      @SuppressWarnings("unchecked")
      HashMap<String, Currency> currencies = (HashMap<String, Currency>) trCur.executeSQL(c, response.getCache());

      // Paging is done while reading: rows before the offset are skipped, the next pageSize rows
      // are kept, and the loop stops at the first row after that. For offset 20 and page size 10,
      // rows 0 to 19 are skipped, 20 to 29 are kept, and reading ends at row 30.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        else if (cnt < (offset + pageSize)) {
          cnt++;
        }
        else {
          break;
        }
        // Set before the helper calls below so that, in planet mode, their lookups use this row's
        // pos_cd and not the session's.
        this.notePosCd = this.isPlanet ? r.getString("pos_cd") : null;
        String id = "";
        JSNote jsNote = new JSNote();
        String employeeNms = null;
        String operatingEmployeeNms = null;

        // Type 0 note ids are prefixed D and type 1 and 2 ids are prefixed I, so ids from the two
        // tables stay distinct in the result.
        jsNote.setNoteType(new Integer(noteType));

        if (noteType == 0) {
          DSalesInv si = new DSalesInv();
          ct.getResult(si, r, 1);
          jsNote = JSNote.dSalesInvToJSNote(si);
          id = "D" + si.getSalesInvId();
          employeeNms = this.loadDEmployeeNames(response, c, si.getSalesInvId());
          operatingEmployeeNms = this.loadDOperatingEmployeeNames(response, c, si.getSalesDlnId());
        }
        else {
          SalesInv si = new SalesInv();
          ct.getResult(si, r, 1);
          id = "I" + si.getSalesInvId();
          jsNote = JSNote.salesInvToJSNote(si);
          employeeNms = this.loadEmployeeNames(response, c, si.getSalesInvId());
          operatingEmployeeNms = this.loadOperatingEmployeeNames(response, c, si.getSalesDlnId());
        }

        // Employee names and operating employee names are joined with a slash; when the first part
        // is null, the second is used alone without a leading slash.
        String names = "";
        String namesSep = "";
        if (employeeNms != null) {
          names += employeeNms;
          namesSep = "/";
        }
        if (operatingEmployeeNms != null) {
          names += namesSep + operatingEmployeeNms;
        }
        jsNote.setEmployeeNms(names);

        if (departmentCurrency != null) {
          jsNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
          jsNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
          jsNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }

        // Each payment's currency code is looked up in the tenant's currency map; codes not found
        // are left as they are.
        if (currencies != null) {
          for (JSNotePayment jsNotePayment : jsNote.getJsNotePayments()) {
            Currency currency = currencies.get(jsNotePayment.getCurrencyCd());
            if (currency != null) {
              jsNotePayment.setCurrencyCd(currency.getCurrencyCd());
              jsNotePayment.setCurrencyNm(currency.getCurrencyNm());
              jsNotePayment.setCurrencySymbol(currency.getCurrencySymbol());
            }
          }
        }

        SearchResultEntry sre = new SearchResultEntry();

        sre.setComplete(new Boolean(false));
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        sre.setUniqueId(id);

        // Doubles are converted to strings before the note is attached as entry data.
        jsNote.convertAllDoubleToString();
        detail.setData(jsNote);
        sre.setDetail(detail);
        sr.getData().add(sre);
      }
      System.err.println(new Date() + ">> SQL: DONE.");

    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      // Closing is repeated in finally so statements are released on every exit path; notePosCd is
      // cleared so no row's pos_cd survives the call.
      this.close(r);
      this.close(ps);
      this.close(r2);
      this.close(ps2);
      this.notePosCd = null;
    }
    // Only reached after a successful run; a SQLException is logged and rethrown above, so no
    // result is answered in that case.
    response.respond(sr);
  }

  /**
   * Looks up the currency for the tenant, company and department through the responder; returns
   * null on a null result or a TransactException, which is logged.
   */
  private Currency readDepartmentCurrency(IResponder response) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(this.companyNo);
    tr.setDepartmentNo(this.departmentNo);
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (Currency) r;
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  /**
   * Collects the distinct employees named on the positions of one D sales note and returns them
   * joined with ", ", or null when there are none.
   */
  public String loadDEmployeeNames(IResponder response, Connection c, Integer salesInvId) throws Exception {
    HashMap<Integer, String> employees = new HashMap<Integer, String>();
    String employeeNms = null;
    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = response.getCache().getCacheTable(DSalesInvPosition.class.getName());

      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ";

      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = c.prepareStatement(sql + where);

      int qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, this.notePosCd != null ? this.notePosCd : response.getProperty("pos-cd"));
      ps.setInt(qp++, salesInvId);

      r = ps.executeQuery();
      while (r.next()) {
        DSalesInvPosition sip = new DSalesInvPosition();
        ct.getResult(sip, r, 1);
        // Only the first name seen for each employee number is kept, and positions without a
        // number or name are skipped.
        if (sip.getEmployeeNo() != null && sip.getEmployeeNm() != null && employees.get(sip.getEmployeeNo()) == null) {
          employees.put(sip.getEmployeeNo(), sip.getEmployeeNm());
        }
      }
      this.close(ps);
      this.close(r);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      this.close(r);
      this.close(ps);
    }
    // The names follow HashMap key order, so their order in the string is not fixed.
    if (employees.size() > 0) {
      employeeNms = "";
      String sep = "";
      for (Integer employeeNo : employees.keySet()) {
        employeeNms += sep + employees.get(employeeNo);
        sep = ", ";
      }
      return employeeNms;
    }
    return employeeNms;
  }

  /**
   * Same collection as the position names, but over the work records of a D delivery; a null
   * delivery id skips the query and returns null.
   */
  public String loadDOperatingEmployeeNames(IResponder response, Connection c, Integer salesDlnId) throws Exception {
    HashMap<Integer, String> employees = new HashMap<Integer, String>();
    String employeeNms = null;

    if (salesDlnId != null) {
      PreparedStatement ps = null;
      ResultSet r = null;

      try {

        CacheTable ct = response.getCache().getCacheTable(DSalesDlnPosWorkRecord.class.getName());

        String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
        String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_dln_id = ? ";

        System.err.println(new Date() + ">> SQL " + sql + where);

        ps = c.prepareStatement(sql + where);

        int qp = 1;
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
        ps.setString(qp++, this.notePosCd != null ? this.notePosCd : response.getProperty("pos-cd"));
        ps.setInt(qp++, salesDlnId);

        r = ps.executeQuery();
        while (r.next()) {
          DSalesDlnPosWorkRecord sip = new DSalesDlnPosWorkRecord();
          ct.getResult(sip, r, 1);
          if (sip.getOperatingEmployeeNo() != null && sip.getOperatingEmployeeNm() != null && employees.get(sip.getOperatingEmployeeNo()) == null) {
            employees.put(sip.getOperatingEmployeeNo(), sip.getOperatingEmployeeNm());
          }
        }
        this.close(ps);
        this.close(r);
      }
      catch (SQLException ex) {
        ex.printStackTrace();
        throw ex;
      }
      finally {
        this.close(r);
        this.close(ps);
      }

      String sep = "";
      if (employees.size() > 0) {
        employeeNms = "";
        for (Integer employeeNo : employees.keySet()) {
          employeeNms += sep + employees.get(employeeNo);
          sep = ", ";
        }
        return employeeNms;
      }
    }
    return employeeNms;
  }

  /**
   * Like loadDEmployeeNames, but reads the positions of a SalesInv note for note types 1 and 2.
   */
  public String loadEmployeeNames(IResponder response, Connection c, Integer salesInvId) throws Exception {
    HashMap<Integer, String> employees = new HashMap<Integer, String>();
    String employeeNms = null;
    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = response.getCache().getCacheTable(SalesInvPosition.class.getName());

      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ";

      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = c.prepareStatement(sql + where);

      int qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, this.notePosCd != null ? this.notePosCd : response.getProperty("pos-cd"));
      ps.setInt(qp++, salesInvId);

      r = ps.executeQuery();
      while (r.next()) {
        SalesInvPosition sip = new SalesInvPosition();
        ct.getResult(sip, r, 1);
        if (sip.getEmployeeNo() != null && sip.getEmployeeNm() != null && employees.get(sip.getEmployeeNo()) == null) {
          employees.put(sip.getEmployeeNo(), sip.getEmployeeNm());
        }
      }
      this.close(ps);
      this.close(r);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      this.close(r);
      this.close(ps);
    }
    if (employees.size() > 0) {
      employeeNms = "";
      String sep = "";
      for (Integer employeeNo : employees.keySet()) {
        employeeNms += sep + employees.get(employeeNo);
        sep = ", ";
      }
      return employeeNms;
    }
    return employeeNms;
  }

  /**
   * Collects the operating employees of a SalesInv delivery's work records, joined with ", ", or
   * null when none are found.
   */
  public String loadOperatingEmployeeNames(IResponder response, Connection c, Integer salesDlnId) throws Exception {
    // A null delivery id returns an empty string rather than null; the caller treats it as a
    // present value.
    if (salesDlnId == null) {
      return "";
    }
    HashMap<Integer, String> employees = new HashMap<Integer, String>();
    String employeeNms = null;
    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = response.getCache().getCacheTable(SalesDlnPosWorkRecord.class.getName());

      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_dln_id = ? ";

      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = c.prepareStatement(sql + where);

      int qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, this.notePosCd != null ? this.notePosCd : response.getProperty("pos-cd"));
      if (salesDlnId != null) {
        ps.setInt(qp++, salesDlnId);
      }

      r = ps.executeQuery();
      while (r.next()) {
        SalesDlnPosWorkRecord sip = new SalesDlnPosWorkRecord();
        ct.getResult(sip, r, 1);
        if (sip.getOperatingEmployeeNo() != null && sip.getOperatingEmployeeNm() != null && employees.get(sip.getOperatingEmployeeNo()) == null) {
          employees.put(sip.getOperatingEmployeeNo(), sip.getOperatingEmployeeNm());
        }
      }
      this.close(ps);
      this.close(r);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      this.close(r);
      this.close(ps);
    }

    String sep = "";
    if (employees.size() > 0) {
      employeeNms = "";
      for (Integer employeeNo : employees.keySet()) {
        employeeNms += sep + employees.get(employeeNo);
        sep = ", ";
      }
      return employeeNms;
    }
    return employeeNms;
  }

  /**
   * Reads one sales note for the session's tenant and pos-cd through the responder; returns null
   * on a null result or a TransactException, which is logged.
   */
  private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
    ReadVRSalesInv tr = new ReadVRSalesInv();
    SalesInv si = new SalesInv();
    // The tenant number falls back to 0 here, while the other lookups in this class fall back to
    // 1.
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setSalesInvId(salesInvId);
    tr.setKey(si);
    tr.setRow(new SalesInv());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (VRSalesInv) r;
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  public HashMap<String, String> getFilter() {
    return filter;
  }

  public void setFilter(HashMap<String, String> filter) {
    this.filter = filter;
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
}
