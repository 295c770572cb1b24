/*
 * Builds a list of purchase notes for one tenant and POS code, either as an XML fragment for a
 * report (createXml) or as a SearchResult sent back over a JSON session (execute). Both entry
 * points reset and fill the same instance fields: scope numbers, POS code, note type, supplier
 * flag, booking period and invoice date range. They then pass this object to response.executeAgent
 * and cast the result to SearchResult, the type executeSQL builds. executeSQL counts the matching
 * rows, reads one page of them and adds to each note its position accounts, the department
 * currency and its payments.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.PurchaseInvPosition;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadCurrencies;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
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
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPurchaseNote;

/**
 * A read transaction whose fields act as query parameters; they must be set by createXml, execute
 * or the setters before executeSQL uses them.
 */
public class LoadJSPurchaseNoteList extends TRead implements IJsonTransaction, IReportTransaction {

  /**
   * Keys read from this map are noteType, bookingPeriod, supplier, purchaseDateStart,
   * purchaseDateEnd and filterValue.
   */
  private HashMap<String, String> filter;
  /**
   * executeSQL treats null as false; createXml sets it to true, and the value is passed to
   * Paging.getResultPaging as its ignore flag.
   */
  private Boolean ignorePaging;
  private Paging paging;
  private Sorting sorting;

  private String sessionHash;

  /**
   * When true, a POS code from the pos-cd property is required before any query runs.
   */
  private Boolean isPlanet;
  private Integer tenantNo;
  private Integer departmentNo;
  private Integer companyNo;
  private String posCd;

  /**
   * True selects notes whose supplier_no is set (greater than -1); false selects notes with no
   * supplier_no.
   */
  private Boolean supplier;

  /**
   * 0 reads the draft table, 1 booked notes not in booking state 5, and 2 booked notes in booking
   * state 5.
   */
  private Integer purchaseNoteType;
  /**
   * Only month and year of this value are compared against booking_ts.
   */
  private Date bookingPeriodTs;
  /**
   * Start and end compare as dates against purchase_inv_ts, and both ends are inclusive.
   */
  private Date purchaseInvStartTs;
  private Date purchaseInvEndTs;

  private static final long serialVersionUID = 1L;

  public boolean requiresSession() {
    return  true;
  }
  
  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

    // The report is built with the ignore flag set, unlike the JSON path, which leaves the field
    // to the caller or its setter.
    ignorePaging = new Boolean(true);

    isPlanet = response.getProperty("is-planet", new Boolean(false));

    tenantNo = (Integer) parameters.get("@TENANT_NO");
    departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
    companyNo = (Integer) parameters.get("@COMPANY_NO");

    posCd = response.getProperty("pos-cd");

    // In Planet mode a missing POS code yields an empty report, and no query is made.
    if (isPlanet) {

      if (posCd == null) {
        return "";
      }

    } else {
      // Outside Planet mode the POS code comes from the @POS_CD parameter, not from the property
      // read above.
      posCd = (String) parameters.get("@POS_CD");
    }
    // Defaults are reset on every call because the fields outlive a single request.
    supplier = new Boolean(true);

    purchaseNoteType = new Integer(0);
    bookingPeriodTs = null;
    purchaseInvStartTs = null;
    purchaseInvEndTs = null;

    // Only the exact string "0" turns the supplier flag off; any other value keeps it true.
    if ((parameters.get("@SUPPLIER_FL") != null)) {
      if (((String) parameters.get("@SUPPLIER_FL")).equals("0")) {
        supplier = false;
      }
    }

    // A missing or unknown note type leaves the default 0.
    String nt = (String) parameters.get("@NOTE_TYPE");
    if ("0".equals(nt)) {
      purchaseNoteType = new Integer(0);
    } else if ("1".equals(nt)) {
      purchaseNoteType = new Integer(1);
    } else if ("2".equals(nt)) {
      purchaseNoteType = new Integer(2);
    }

    // These parameters must already hold java.util.Date values; the cast fails for anything else.
    if (parameters.get("@BOOKING_PERIOD") != null) {
      bookingPeriodTs = (Date) parameters.get("@BOOKING_PERIOD");
    }

    if (parameters.get("@DATE") != null) {
      purchaseInvStartTs = (Date) parameters.get("@DATE");
    }
    if (parameters.get("@TODATE") != null) {
      purchaseInvEndTs = (Date) parameters.get("@TODATE");
    }

    // The label is looked up as "purchaseNoteType_" plus the type number, so type 1 reads key
    // purchaseNoteType_1.
    HashMap<String, String> purchaseNotesDict = new HashMap<String, String>();
    purchaseNotesDict.put("purchaseNoteType_0", "Einkaufsbeleg (Entwurf)");

    purchaseNotesDict.put("purchaseNoteType_1", "Offener Einkaufsbeleg");
    purchaseNotesDict.put("purchaseNoteType_2", "Bezahlter Einkaufsbeleg");

    StringBuffer buf = new StringBuffer();

    buf.append("<purchase_note_type>");
    buf.append(purchaseNotesDict.get("purchaseNoteType_" + this.purchaseNoteType));
    buf.append("</purchase_note_type>\r\n");

    buf.append("<booking_period>");

    // One Calendar is reused for the header and for every row.
    Calendar cal = Calendar.getInstance();
    if (bookingPeriodTs == null) {
      buf.append("alle");

    } else {
      cal.setTime(bookingPeriodTs);
      // Calendar.MONTH is zero-based, so month index 2 prints as 3, followed by a slash and the
      // year.
      buf.append((cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
    }
    buf.append("</booking_period>\r\n");

    // The agent returns the result built by executeSQL, with ignorePaging set above.
    SearchResult sr = (SearchResult) response.executeAgent(this);

    buf.append("<purchase_notes>\r\n");
    ArrayList<SearchResultEntry> entries = sr.getData();

    JSPurchaseNote purchaseNote = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    for (int i = 0; i < entries.size(); i++) {
      buf.append("<row>\r\n");
      // Each entry's detail holds the JSPurchaseNote that executeSQL stored with detail.setData.
      purchaseNote = (JSPurchaseNote) entries.get(i).getDetail().getData();
      buf.append("<purchaseInvId>");
      buf.append(purchaseNote.getPurchaseInvId());
      buf.append("</purchaseInvId>\r\n");

      buf.append("<bookingTs>");
      // The booking timestamp is reduced to month/year in the same form as the header.
      cal.setTime(purchaseNote.getBookingTs());
      buf.append((cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
      buf.append("</bookingTs>\r\n");

      buf.append("<purchaseInvTs>");
      // The invoice timestamp uses the yyyy.MM.dd pattern defined above.
      buf.append(sdf.format(purchaseNote.getPurchaseInvTs()));
      buf.append("</purchaseInvTs>\r\n");

      buf.append("<purchaseInvCd>");
      buf.append(purchaseNote.getPurchaseInvCd());
      buf.append("</purchaseInvCd>\r\n");

      buf.append("<accountNms>");
      buf.append(purchaseNote.getAccountNms());
      buf.append("</accountNms>\r\n");

      buf.append("<totalGrossPriceDesc>");
      buf.append(purchaseNote.getTotalGrossPriceDesc());
      buf.append("</totalGrossPriceDesc>\r\n");

      buf.append("<currencyCd>");
      buf.append(purchaseNote.getCurrencySymbol());
      buf.append("</currencyCd>\r\n");

      buf.append("</row>\r\n");

    }
    buf.append("</purchase_notes>\r\n");

    return buf.toString();

  }

  /**
   * JSON entry point: reads tenant, department and company from response properties (each
   * defaulting to 1), applies the filter map and responds with the SearchResult.
   */
  public void execute(Session session, IResponder response) throws Exception {

    isPlanet = response.getProperty("is-planet", new Boolean(false));

    tenantNo = response.getIntProperty("tenant-no", 1);
    departmentNo = response.getIntProperty("department-no", 1);
    companyNo = response.getIntProperty("company-no", 1);

    posCd = response.getProperty("pos-cd");

    if (isPlanet) {

      if (posCd == null) {
        // Planet mode without a POS code answers with the -noPosCd marker and makes no query.
        response.respond("-noPosCd");
        return;
      }

    } else {
      posCd = response.getProperty("pos-cd");
    }

    // These defaults apply when the filter is empty or a key is missing.
    supplier = new Boolean(true);

    purchaseNoteType = new Integer(0);
    bookingPeriodTs = null;
    purchaseInvStartTs = null;
    purchaseInvEndTs = null;

    // Filter values replace the defaults only when the map has entries.
    if (filter.size() > 0) {

      String nt = (String) filter.get("noteType");
      if ("0".equals(nt)) {
        purchaseNoteType = new Integer(0);
      } else if ("1".equals(nt)) {
        purchaseNoteType = new Integer(1);
      } else if ("2".equals(nt)) {
        purchaseNoteType = new Integer(2);
      }

      // The period is parsed as a millisecond count through Double, so "86400000" gives one day
      // after the epoch. A missing key or a parse error is swallowed and leaves the period null.
      try {
        if (filter.get("bookingPeriod") == "all") {
          bookingPeriodTs = null;

        } else {

          bookingPeriodTs = new Date(new Double(this.filter.get("bookingPeriod").toString()).longValue());
        }
      } catch (Exception e) {

      }

      // Boolean(String) is true only for "true" in any case, so any other present value selects
      // non-supplier notes.
      try {
        String sup = this.filter.get("supplier");
        if (sup != null) {
          supplier = new Boolean(sup);
        }
      } catch (Exception e) {

      }
      // Both ends share one try block, so a failed start parse also skips the end parse.
      try {
        if (this.filter.get("purchaseDateStart") != null) {
          purchaseInvStartTs = new Date(new Double(this.filter.get("purchaseDateStart").toString()).longValue());
        }
        if (this.filter.get("purchaseDateEnd") != null) {
          purchaseInvEndTs = new Date(new Double(this.filter.get("purchaseDateEnd").toString()).longValue());
        }
      } catch (Exception e) {

      }

    }

    SearchResult sr = null;

    sr = (SearchResult) response.executeAgent(this);

    response.respond(sr);

  }

  /**
   * Runs two queries with one WHERE clause: a count that sizes the paging, then a full SELECT
   * ordered newest first whose rows are skipped up to the page offset. Any exception is printed
   * and the result built so far is returned.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    SearchResult sr = new SearchResult();
    PreparedStatement ps = null;
    ResultSet r = null;

    PreparedStatement ps2 = null;
    ResultSet r2 = null;

    // A null flag is treated as false, so paging applies unless a caller set it.
    if (this.ignorePaging == null) {
      this.ignorePaging = new Boolean(false);
    }

    // With no filter or no filterValue key, the text search adds no conditions.
    String filterValue = "";
    if (filter != null) {
      if (filter.size() > 0) {
        filterValue = filter.get("filterValue");
      }
    }

    if (filterValue == null) {
      filterValue = "";
    }

    try {
      Currency departmentCurrency = this.readDepartmentCurrency(connection, cache);

      // Percent signs are removed so the input cannot add its own wildcards; the text is
      // lowercased and split on spaces, and empty pieces are dropped. For example "ab  Cd" gives
      // the terms ab and cd.
      String fv = filterValue.replace("%", "");
      fv = fv.toLowerCase();
      String[] aq = fv.split(" ");
      Vector<String> w = new Vector<String>();

      for (int i = 0; i < aq.length; i++) {
        String a = aq[i].trim();
        if (!a.isEmpty()) {
          w.add(a);
        }
      }

      // Payment rows are read from their own table for every note, whatever the note type.
      CacheTable ctPosPayments = cache.getCacheTable(PosPayment.class.getName());
      CacheTable ct = cache.getCacheTable(PurchaseInv.class.getName());
      // Type 0 switches to the draft table; both the count and the SELECT use whichever table is
      // chosen here.
      if (purchaseNoteType.intValue() == 0) {
        ct = cache.getCacheTable(DPurchaseInv.class.getName());
      }
      String sql = "select count(*) from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? ";

      // A null booking_state is coalesced to -1, so it counts as not 5 and falls under type 1.
      // Type 0 adds no booking-state condition.
      if (purchaseNoteType.intValue() == 2) {
        where = (where + " AND  coalesce(booking_state,-1) = 5 ");

      } else if (purchaseNoteType.intValue() == 1) {
        where = (where + " AND  coalesce(booking_state,-1) <> 5 ");

      }

      // Each term adds its own LIKE on the text form of purchase_inv_ts, and all terms must match
      // because they are joined with AND.
      for (String q : w) {
        where = (where + " AND lower( cast(purchase_inv_ts AS VARCHAR(50))) like ?");
      }

      // A null supplier_no is coalesced to -1 and counts as having no supplier.
      if (supplier) {
        where = (where + " AND coalesce(supplier_no , -1) > -1 ");
      } else {
        where = (where + " AND coalesce(supplier_no , -1) = -1");
      }

      // Two placeholders are used, one for the month and one for the year, and both are bound to
      // the same timestamp.
      if (this.bookingPeriodTs != null) {

        where = (where + " AND month(cast (booking_ts as DATE)) = month(cast (? as DATE)) AND year(cast (booking_ts as DATE)) = year(cast (? as DATE)) ");

      }

      if (this.purchaseInvStartTs != null) {

        where = (where + " AND cast(purchase_inv_ts as DATE) >= cast(? as DATE) ");

      }

      if (this.purchaseInvEndTs != null) {

        where = (where + " AND cast(purchase_inv_ts as DATE) <= cast(? as DATE) ");

      }

      System.err.println(new java.util.Date() + ">> SQL " + sql + where);

      ps = connection.prepareStatement(sql + where);
      // Bind order must follow the order in which conditions were appended: tenant, POS code,
      // search terms, booking period twice, start, then end. The second binding block below must
      // stay identical to this one.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);

      for (String q : w) {
        ps.setString(qp++, "%" + q + "%");
      }

      if (this.bookingPeriodTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.bookingPeriodTs.getTime()));
        ps.setTimestamp(qp++, new Timestamp(this.bookingPeriodTs.getTime()));
      }

      if (this.purchaseInvStartTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.purchaseInvStartTs.getTime()));
      }

      if (this.purchaseInvEndTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.purchaseInvEndTs.getTime()));
      }

      int numResults = 0;
      r = ps.executeQuery();
      // A count query returns one row; numResults stays 0 if it returns none.
      while (r.next()) {
        numResults = r.getInt(1);
      }
      // The count statement is closed here so that ps and r can be reused for the list query.
      this.close(ps);
      this.close(r);

      System.err.println(new java.util.Date() + ">> SQL: " + numResults);

      // The same WHERE string is reused so that the count and the listed rows describe the same
      // set.
      sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where;

      sql += " ORDER BY  purchase_inv_ts DESC ";

      ps = connection.prepareStatement(sql);
      qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);

      for (String q : w) {
        ps.setString(qp++, "%" + q + "%");
      }

      if (this.bookingPeriodTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.bookingPeriodTs.getTime()));
        ps.setTimestamp(qp++, new Timestamp(this.bookingPeriodTs.getTime()));
      }

      if (this.purchaseInvStartTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.purchaseInvStartTs.getTime()));
      }

      if (this.purchaseInvEndTs != null) {
        ps.setTimestamp(qp++, new Timestamp(this.purchaseInvEndTs.getTime()));
      }

      System.err.println(new java.util.Date() + ">> SQL: " + sql);
      r = ps.executeQuery();

      System.err.println(new java.util.Date() + ">> SQL: execd.");

      int cnt = 0;
      // Offset and page size come from the paging derived from the count, the requested paging and
      // the ignore flag.
      Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging, this.ignorePaging.booleanValue());
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      sr.setPaging(resultPaging);

      // Accounts for the tenant, company and department are loaded once and shared by every
      // per-note lookup below.
      HashMap<String, SimpleAccount> accounts = loadSimpleAccounts(cache, connection);

      TReadCurrencies trCur = new TReadCurrencies();
      trCur.setTenantNo(this.tenantNo);
      // The currency map is looked up below by each payment's currency code.
      HashMap<String, Currency> currencies = (HashMap<String, Currency>) trCur.executeSQL(connection, cache);

      HashMap<String, String> accts = null;
      while (r.next()) {
        // skip rows before the requested page, stop after it
        if (cnt < offset) {
          cnt++;
          continue;
        }
        // With offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29 are kept, and
        // the loop breaks on the next row.
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;

        String id = "";
        JSPurchaseNote jsPurchaseNote = new JSPurchaseNote();
        jsPurchaseNote.setPurchaseNoteType(new Integer(this.purchaseNoteType.intValue()));

        if (purchaseNoteType.intValue() == 0) {

          DPurchaseInv si = new DPurchaseInv();
          ct.getResult(si, r, 1);
          jsPurchaseNote = JSPurchaseNote.dPurchaseInvToJSPurchaseNote(si);
          id = "D" + si.getPurchaseInvId();
          // The returned map holds the comma-joined account codes under nos and the names under
          // nms.
          accts = loadDAccountNm(cache, connection, si.getPurchaseInvId(), accounts);

          jsPurchaseNote.setAccountNos(accts.get("nos"));
          jsPurchaseNote.setAccountNms(accts.get("nms"));

        } else {
          PurchaseInv si = new PurchaseInv();
          ct.getResult(si, r, 1);
          id = "I" + si.getPurchaseInvId();
          jsPurchaseNote = JSPurchaseNote.purchaseInvToJSPurchaseNote(si);

          accts = loadAccountNm(cache, connection, si.getPurchaseInvId(), accounts);

          jsPurchaseNote.setAccountNos(accts.get("nos"));
          jsPurchaseNote.setAccountNms(accts.get("nms"));
        }

        // The department currency is applied to every note when it was found.
        if (departmentCurrency != null) {
          jsPurchaseNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
          jsPurchaseNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
          jsPurchaseNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }

        // A null purchase_inv_id is coalesced to -200, so payments without an invoice never match
        // a note.
        String sql2 = " select " + ctPosPayments.getColumnList("h");
        sql2 += " from " + ctPosPayments.getTableName() + " h ";
        sql2 += " where  tenant_no= ? and pos_cd= ?  AND coalesce(purchase_inv_id,-200) = ?  ";

        ps2 = connection.prepareStatement(sql2);
        int qp2 = 1;
        ps2.setInt(qp2++, this.tenantNo);
        ps2.setString(qp2++, this.posCd);
        ps2.setInt(qp2++, jsPurchaseNote.getPurchaseInvId());

        r2 = ps2.executeQuery();
        while (r2.next()) {
          PosPayment posPayment = new PosPayment();
          ctPosPayments.getResult(posPayment, r2, 1);
          JSNotePayment notePayment = JSNotePayment.posPaymentToJSNotePayment(posPayment);
          // Payment amounts are turned into strings before they are attached to the note.
          notePayment.doubleValuesToString();
          jsPurchaseNote.addJsNotePayment(notePayment);
        }

        // A payment keeps its own currency fields when its code is not in the currency map.
        if ( currencies != null ) {
          for(JSNotePayment jsNotePayment: jsPurchaseNote.getJsNotePayments()) {
            Currency currency = currencies.get(jsNotePayment.getCurrencyCd());
            if(currency != null) {
              jsNotePayment.setCurrencyCd(currency.getCurrencyCd());
              jsNotePayment.setCurrencyNm(currency.getCurrencyNm());
              jsNotePayment.setCurrencySymbol(currency.getCurrencySymbol());
            }
          }
        }
        
        SearchResultEntry sre = new SearchResultEntry();
        // Entries are marked as not complete.
        sre.setComplete(new Boolean(false));
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        sre.setUniqueId(id);

        // Numeric fields are converted to strings after all payments are attached, so the
        // conversion covers them too.
        jsPurchaseNote.convertAllDoubleToString();

        detail.setData(jsPurchaseNote);
        sre.setDetail(detail);
        sr.getData().add(sre);
      }

      System.err.println(new java.util.Date() + ">> SQL: DONE.");

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      this.close(r);
      this.close(ps);

      this.close(r2);
      this.close(ps2);
    }

    return sr;
  }

  /**
   * Returns the currency of the current tenant, company and department, or null if the read yields
   * nothing or throws a TransactException, which is printed.
   */
  private Currency readDepartmentCurrency(Connection c, Cache cache) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(this.tenantNo);
    tr.setCompanyNo(this.companyNo);
    tr.setDepartmentNo(this.departmentNo);
    try {
      Object r = (tr.executeSQL(c, cache));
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
   * No cache-only path exists; every read goes through executeSQL.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * Reads the draft positions of one invoice and collects their distinct account codes, then joins
   * the matching accounts' codes and names with ", ". Positions without a code are skipped. Codes
   * missing from the accounts map are stored as null and left out of the join. Join order follows
   * HashMap iteration, not position order.
   */
  public HashMap<String, String> loadDAccountNm(Cache cache, Connection c, Integer purchaseInvId, HashMap<String, SimpleAccount> accounts) throws Exception {
    HashMap<String, String> result = new HashMap<String, String>();
    HashMap<String, SimpleAccount> employees = new HashMap<String, SimpleAccount>();
    String employeeNos = "";
    String employeeNms = "";

    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = cache.getCacheTable(DPurchaseInvPosition.class.getName());
      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? AND purchase_inv_id = ? ";

      System.err.println(new java.util.Date() + ">> SQL " + sql + where);
      ps = c.prepareStatement(sql + where);
      int qp = 1;

      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setInt(qp++, purchaseInvId);

      r = ps.executeQuery();
      while (r.next()) {

        DPurchaseInvPosition sip = new DPurchaseInvPosition();
        ct.getResult(sip, r, 1);
        if (sip.getSimpleAcctCd() != null) {
          // A code mapped to null passes this check again and is simply re-put with null.
          if (employees.get(sip.getSimpleAcctCd()) == null) {
            SimpleAccount acct = accounts.get(sip.getSimpleAcctCd());
            employees.put(sip.getSimpleAcctCd(), acct);
          }
        }
      }
      // These are closed again in finally; JDBC defines close on an already closed object as
      // having no effect.
      this.close(ps);
      this.close(r);

    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      this.close(r);
      this.close(ps);
    }
    // The separator is set only after the first account is written, so two accounts give "x, y"
    // with no leading comma.
    String sep = "";
    Iterator<String> ite = employees.keySet().iterator();
    while (ite.hasNext()) {
      String simpleAcctCd = ite.next();
      if (employees.get(simpleAcctCd) != null) {
        employeeNos += sep + employees.get(simpleAcctCd).getAcctCd();
        employeeNms += sep + employees.get(simpleAcctCd).getSimpleAcctNm();
        sep = ", ";
      }
    }
    result.put("nos", employeeNos);
    result.put("nms", employeeNms);
    return result;

  }

  /**
   * Works like loadDAccountNm but reads booked invoice positions; the result uses the same nos and
   * nms keys.
   */
  public HashMap<String, String> loadAccountNm(Cache cache, Connection c, Integer purchaseInvId, HashMap<String, SimpleAccount> accounts) throws Exception {
    HashMap<String, String> result = new HashMap<String, String>();
    HashMap<String, SimpleAccount> employees = new HashMap<String, SimpleAccount>();
    String employeeNos = "";
    String employeeNms = "";

    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = cache.getCacheTable(PurchaseInvPosition.class.getName());
      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND pos_cd = ? AND purchase_inv_id = ? ";

      System.err.println(new java.util.Date() + ">> SQL " + sql + where);
      ps = c.prepareStatement(sql + where);
      int qp = 1;

      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setInt(qp++, purchaseInvId);

      r = ps.executeQuery();
      while (r.next()) {

        PurchaseInvPosition sip = new PurchaseInvPosition();
        ct.getResult(sip, r, 1);
        // Only positions with an account code add to the set, and each code is added once.
        if (sip.getSimpleAcctCd() != null) {
          if (employees.get(sip.getSimpleAcctCd()) == null) {
            SimpleAccount acct = accounts.get(sip.getSimpleAcctCd());
            employees.put(sip.getSimpleAcctCd(), acct);
          }
        }
      }
      this.close(ps);
      this.close(r);

    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      this.close(r);
      this.close(ps);
    }
    // The joined strings stay empty when no position maps to a known account.
    String sep = "";
    Iterator<String> ite = employees.keySet().iterator();
    while (ite.hasNext()) {
      String simpleAcctCd = ite.next();
      if (employees.get(simpleAcctCd) != null) {
        employeeNos += sep + employees.get(simpleAcctCd).getAcctCd();
        employeeNms += sep + employees.get(simpleAcctCd).getSimpleAcctNm();
        sep = ", ";
      }
    }
    result.put("nos", employeeNos);
    result.put("nms", employeeNms);
    return result;

  }

  /**
   * Loads every simple account for the tenant, company and department, keyed by simple account
   * code; a later row with the same code replaces an earlier one.
   */
  public HashMap<String, SimpleAccount> loadSimpleAccounts(Cache cache, Connection c) throws Exception {
    HashMap<String, SimpleAccount> accounts = new HashMap<String, SimpleAccount>();

    PreparedStatement ps = null;
    ResultSet r = null;

    try {

      CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ";

      System.err.println(new java.util.Date() + ">> SQL " + sql + where);
      ps = c.prepareStatement(sql + where);
      int qp = 1;

      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);

      r = ps.executeQuery();
      while (r.next()) {

        SimpleAccount sip = new SimpleAccount();
        ct.getResult(sip, r, 1);
        // The key is the simple account code, which is the same value the position lookups use.
        accounts.put(sip.getSimpleAcctCd(), sip);
      }
      this.close(ps);
      this.close(r);

    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      this.close(r);
      this.close(ps);
    }
    return accounts;
  }

  /**
   * @return the filter
   */
  public HashMap<String, String> getFilter() {
    return this.filter;
  }

  /**
   * @param filter
   *          the filter to set
   */
  public void setFilter(HashMap<String, String> filter) {
    // execute reads this map's size directly, so it must be set before execute runs.
    this.filter = filter;
  }

  /**
   * @return the paging
   */
  public Paging getPaging() {
    return this.paging;
  }

  /**
   * @param paging
   *          the paging to set
   */
  public void setPaging(Paging paging) {
    this.paging = paging;
  }

  /**
   * @return the sorting
   */
  public Sorting getSorting() {
    return this.sorting;
  }

  /**
   * @param sorting
   *          the sorting to set
   */
  public void setSorting(Sorting sorting) {
    this.sorting = sorting;
  }

  /**
   * @return the ignorePaging
   */
  public Boolean getIgnorePaging() {
    return this.ignorePaging;
  }

  /**
   * @param ignorePaging
   *          the ignorePaging to set
   */
  public void setIgnorePaging(Boolean ignorePaging) {
    // Null here is read as false in executeSQL.
    this.ignorePaging = ignorePaging;
  }

  /**
   * @return the isPlanet
   */
  public Boolean getIsPlanet() {
    return this.isPlanet;
  }

  /**
   * @param isPlanet
   *          the isPlanet to set
   */
  public void setIsPlanet(Boolean isPlanet) {
    this.isPlanet = isPlanet;
  }

  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo
   *          the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * @return the posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * @param posCd
   *          the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * Null-safe close that swallows SQLException, so the cleanup in finally blocks never throws.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
      }
    }
  }

  /**
   * Same null-safe, exception-swallowing close for result sets.
   */
  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
      }
    }
  }

}
