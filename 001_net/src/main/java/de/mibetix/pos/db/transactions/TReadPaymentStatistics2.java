/*
 * Builds per-day account balances for one point-of-sale register from sales invoice positions and
 * POS payments dated up to and including toDate. executeSQL checks the required keys and then runs
 * two queries. Each result row is put into an SDay, keyed in the days TreeMap by its date with the
 * time removed. Within a day, amounts are summed into SAcc balances per account code, with the
 * sign chosen by invoice type or by payment type and direction. SSI and PSI hold an invoice total
 * plus timestamped payments, so the amount still open at a given moment can be computed. Helper
 * readers build account, item and fast-input lookup maps, and printXml renders the day map as XML
 * text.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

/**
 * auslesen der PaymentStatistics für eine bestimmte Kasse
 */
public class TReadPaymentStatistics2 extends TRead {

  /**
   * Required by executeSQL and bound in every query here; setInt unboxes it, so it must be
   * non-null wherever a query uses it.
   */
  private Integer tenantNo;

  /**
   * Register code; executeSQL rejects a null value and binds it in both of its queries.
   */
  private String posCd;

  /**
   * Used only by getSimpleAccounts and getItemRevAcctMap, where setInt unboxes it, so it must be
   * set before either runs.
   */
  private Integer companyNo;

  private Integer departmentNo;

  /**
   * Optional; when null, the payment query adds no drawer condition and reads payments of all
   * drawers.
   */
  private Integer drawerNo;

  /**
   * When null, executeSQL replaces it with toDate.
   */
  private Date fromDate;

  /**
   * Required; both queries compare it as a DATE, so rows from any time on that day are included.
   */
  private Date toDate;

  private static final long serialVersionUID = 1L;

  public TReadPaymentStatistics2() {
    super.setClient(false);
  }

  /**
   * Running balance of one account code within one day.
   */
  private class SAcc {

    private double saldo;

    /**
     * Turns a payment into a signed net amount (payment minus change) before adding it. Null
     * amounts count as 0.
     */
    public void add(Integer paymentType, Integer paymentDirection, Double payment, Double paymentChange) {
      // A null type becomes -99, which falls through to the default branch; a null direction is
      // treated as 1.
      int pt = Utils.coalesce(paymentType, -99);
      int pd = Utils.coalesce(paymentDirection, 1);
      switch (pt) {
      case PosPaymentType.CASHDISCOUNT:
      case PosPaymentType.SALESCREDITPOINTS:
        double d = Utils.coalesce(payment, new Double(0.0));
        double r = Utils.coalesce(paymentChange, new Double(0.0));
        // For these two types the sign rule is the reverse of the default: direction IN makes the
        // amount negative, e.g. payment 20, change 0, IN gives -20.
        this.add(pd == PosPaymentType.IN ? -(d - r) : (d - r));
        break;
      default:
        d = Utils.coalesce(payment, new Double(0.0));
        r = Utils.coalesce(paymentChange, new Double(0.0));
        // Example: payment 50, change 10 gives 40, or -40 when the direction is OUT.
        this.add(pd == PosPaymentType.OUT ? -(d - r) : (d - r));
        break;
      }
    }

    public void add(double d) {
      // Each amount passes through DoubleUtils.round(d, 100L) before it is added, so the saldo is
      // a sum of rounded values rather than a rounded sum.
      this.saldo += DoubleUtils.round(d, 100L);
    }

    public double getSaldo() {
      return this.saldo;
    }

  }

  /**
   * One sales invoice: its gross total and the payments booked against it, ordered by time.
   */
  private class SSI {

    private Date salesInvDt;

    private double saldo;

    /**
     * TreeMap keeps timestamps ascending, which getSaldo(Date) relies on to stop early; a second
     * payment with the same timestamp replaces the first.
     */
    private TreeMap<Date, Double> payments = new TreeMap<Date, Double>();

    private double totalGrossPrice;

    public Date getSalesInvDt() {
      return this.salesInvDt;
    }

    public void setSalesInvDt(Date salesInvDt) {
      this.salesInvDt = salesInvDt;
    }

    public void addPayment(Date paymentTs, Double payment) {
      this.payments.put(paymentTs, payment);
    }

    /**
     * Sums the payments with timestamps up to and including dt and subtracts them from the total.
     * Example: total 100, payments of 30 and 20 where only the first is not after dt, gives 70.
     */
    public double getSaldo(Date dt) {
      double payed = 0d;
      for (Date d : this.payments.keySet()) {
        if (d.after(dt)) {
          break;
        }
        payed += this.payments.get(d).doubleValue();
      }
      return this.totalGrossPrice - payed;
    }

    public void add(double d) {
      this.saldo += DoubleUtils.round(d, 100L);
    }

    public double getSaldo() {
      return this.saldo;
    }

    public double getTotalGrossPrice() {
      return this.totalGrossPrice;
    }

    public void setTotalGrossPrice(double totalGrossPrice) {
      this.totalGrossPrice = totalGrossPrice;
    }

  }

  /**
   * Purchase-invoice counterpart of SSI, with the same payment map and open-amount calculation.
   */
  private class PSI {

    private Date purchaseInvDt;

    private double saldo;

    private TreeMap<Date, Double> payments = new TreeMap<Date, Double>();

    private double totalGrossPrice;

    public Date getPurchaseInvDt() {
      return this.purchaseInvDt;
    }

    public void setPurchaseInvDt(Date purchaseInvDt) {
      this.purchaseInvDt = purchaseInvDt;
    }

    public void addPayment(Date paymentTs, Double payment) {
      this.payments.put(paymentTs, payment);
    }

    /**
     * Same cutoff rule as SSI: payments after dt are ignored because the keys iterate in ascending
     * order.
     */
    public double getSaldo(Date dt) {
      double payed = 0d;
      for (Date d : this.payments.keySet()) {
        if (d.after(dt)) {
          break;
        }
        payed += this.payments.get(d).doubleValue();
      }
      return this.totalGrossPrice - payed;
    }

    public void add(double d) {
      this.saldo += DoubleUtils.round(d, 100L);
    }

    public double getSaldo() {
      return this.saldo;
    }

    public double getTotalGrossPrice() {
      return this.totalGrossPrice;
    }

    public void setTotalGrossPrice(double totalGrossPrice) {
      this.totalGrossPrice = totalGrossPrice;
    }

  }

  /**
   * Totals of one calendar day, with account balances kept per account code.
   */
  private class SDay {

    /**
     * Account balances sorted by account code, so iteration in addTo follows code order.
     */
    private TreeMap<String, SAcc> saccs = new TreeMap<String, SAcc>();

    private LinkedHashMap<Integer, SSI> ssis = new LinkedHashMap<Integer, SSI>();

    private LinkedHashMap<Integer, PSI> spis = new LinkedHashMap<Integer, PSI>();

    /**
     * Every payment is filed under the account code returned by getAccount, and a balance is
     * created on first use.
     */
    public void add(PosPayment pp) {
      String accountCd = getAccount(pp);
      SAcc sAcc = this.saccs.get(accountCd);
      if (sAcc == null) {
        sAcc = new SAcc();
        this.saccs.put(accountCd, sAcc);
      }
      sAcc.add(pp.getPaymentType(), pp.getPaymentDirection(), pp.getPayment(), pp.getPaymentChange());
    }

    /**
     * Books one invoice position. Invoice type 2 negates posTotal, so type 2 with 12.5 adds -12.5,
     * and any other type adds +12.5. The total parameter is not used here.
     */
    public void add(int invoiceNo, int invoiceType, double total, String accountCd, double posTotal) {
      SAcc sAcc = this.saccs.get(accountCd);
      if (sAcc == null) {
        sAcc = new SAcc();
        this.saccs.put(accountCd, sAcc);
      }
      sAcc.add(invoiceType == 2 ? -posTotal : posTotal);
      SSI ssi = new SSI();
      this.ssis.put(invoiceNo, ssi);
      // Writes to the enclosing instance's map, so the open-invoice entries are shared across all
      // days of one run.
      ssisOpen.put(invoiceNo, ssi);
    }

    /**
     * Same sign rule as the five-argument add, but applied to total instead of a position amount.
     */
    public void add(int invoiceNo, int invoiceType, double total, String accountCd) {
      SAcc sAcc = this.saccs.get(accountCd);
      if (sAcc == null) {
        sAcc = new SAcc();
        this.saccs.put(accountCd, sAcc);
      }
      sAcc.add(Utils.coalesce(invoiceType, 1).intValue() == 2 ? -Utils.coalesce(total, new Double(0.0))
          : Utils.coalesce(total, new Double(0.0)));
    }

    /**
     * Adds each of this day's account balances into the given day, creating accounts there as
     * needed. Each carried balance is rounded again on the way in.
     */
    public void addTo(SDay sDay) {
      for (String accountCd : this.saccs.keySet()) {
        SAcc sAcc = this.saccs.get(accountCd);
        sDay.add(accountCd, sAcc);
      }
    }

    private void add(String accountCd, SAcc sAcc) {
      SAcc eAcc = this.saccs.get(accountCd);
      if (eAcc == null) {
        eAcc = new SAcc();
        this.saccs.put(accountCd, eAcc);
      }
      eAcc.add(sAcc.getSaldo());
    }

  }

  /**
   * AccountCd der Payment Zeile, derzeit ein fester Platzhalter
   */
  private String getAccount(PosPayment pp) {
    return "error1";
  }

  /**
   * Map mit Datum Date -> SDay 
   */
  private TreeMap<Date, SDay> days = new TreeMap<Date, SDay>();

  private LinkedHashMap<Integer, SSI> ssis = new LinkedHashMap<Integer, SSI>();

  private LinkedHashMap<Integer, PSI> spis = new LinkedHashMap<Integer, PSI>();

  /**
   * Invoice number to SSI, filled by SDay.add for each invoice position row; a later row with the
   * same number replaces the entry.
   */
  private LinkedHashMap<Integer, SSI> ssisOpen = new LinkedHashMap<Integer, SSI>();

  private LinkedHashMap<Integer, PSI> spisOpen = new LinkedHashMap<Integer, PSI>();

  /**
   * Fills days from the two queries in sequence. Each query closes its own resources in finally,
   * and any failure is rethrown as TransactException code 14.
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if ((this.tenantNo == null)) {
      throw new TransactException(14, "no tenantNo given");
    }
    if ((this.posCd == null)) {
      throw new TransactException(14, "no posCd given");
    }
    if (this.toDate == null) {
      throw new TransactException(14, "no toDate given");
    }
    // Makes the period a single day when only the end date is given.
    if (this.fromDate == null) {
      this.fromDate = this.toDate;
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql;
      /*
       * sales_invoice Positionen bis einschließlich toDate
       */
      sql = " select si.sales_inv_ts, si.sales_inv_no, si.sales_inv_type, si.total_gross_price, " + //
          "sip.item_cd, sip.position_gross_price " + //
          "from sales_inv_positions sip " + //
          "left join sales_invs si on sip.sales_inv_id = si.sales_inv_id";

      sql += " WHERE si.tenant_no=? ";
      sql += "   AND si.pos_cd=? ";
      // Casting both sides to DATE drops the time, so every invoice on toDate is included
      // regardless of its hour.
      sql += " and cast (si.sales_inv_ts as DATE) <= cast (? as DATE) ";

      ps = connection.prepareStatement(sql);

      // Parameters are bound in the order of the placeholders; qp tracks that position.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new java.sql.Timestamp(this.toDate.getTime()));

      r = ps.executeQuery();
      while (r.next()) {
        int pos = 1;
        // The invoice timestamp becomes a java.util.Date and is then cut to midnight, so all rows
        // of one day share one SDay.
        Date dt = new Date(r.getTimestamp(pos++).getTime());
        Date day = DateUtils.stripTime(dt);
        SDay sDay = this.days.get(day);
        if (sDay == null) {
          sDay = new SDay();
          this.days.put(day, sDay);
        }
        // Arguments follow the select order: invoice number, type, total, item_cd (used as the
        // account code) and the position gross price.
        sDay.add(r.getInt(pos++), r.getInt(pos++), r.getDouble(pos++), r.getString(pos++), r.getDouble(pos++));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }

    // Reset so that the second block's finally closes only the resources of the payment query.
    ps = null;
    r = null;
    // Column list and table name come from cache metadata, so getResult can map the row starting
    // at column 1 in that same order.
    CacheTable ctPosPayment = cache.getCacheTable(PosPayment.class.getName());
    try {
      String sql;
      /*
       * pos_payments bis einschließlich toDate
       */
      sql = " select ";
      sql += ctPosPayment.getColumnList("pp");
      sql += " FROM ";
      sql += ctPosPayment.getTableName() + " pp ";

      sql += " WHERE pp.tenant_no=? ";
      sql += "   AND pp.pos_cd=? ";
      sql += " and cast (pp.payment_ts as DATE) <= cast (? as DATE) ";
      // The drawer condition is appended last so that its placeholder matches the optional setInt
      // at the end of the binding.
      if (this.drawerNo != null) {
        sql += "   AND pp.drawer_no=? ";
      }

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new java.sql.Timestamp(this.toDate.getTime()));
      if (this.drawerNo != null) {
        ps.setInt(qp++, this.drawerNo);
      }

      r = ps.executeQuery();
      while (r.next()) {
        PosPayment pp = new PosPayment();
        ctPosPayment.getResult(pp, r, 1);
        // Payment time cut to the day, so payments land in the same SDay as invoices of that date.
        Date day = DateUtils.stripTime(pp.getPaymentTs());
        SDay sDay = this.days.get(day);
        if (sDay == null) {
          sDay = new SDay();
          this.days.put(day, sDay);
        }
        sDay.add(pp);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }

    return null;
  }

  /**
   * Loads simple accounts keyed by account code for the tenant, company and department; a
   * duplicate code keeps the last row read.
   */
  private HashMap<String, SimpleAccount> getSimpleAccounts(Connection connection, Cache cache)
      throws TransactException {
    CacheTable ctSSimpleAccount = cache.getCacheTable(SimpleAccount.class.getName());
    HashMap<String, SimpleAccount> SimpleAccounts = new HashMap<String, SimpleAccount>();

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql;
      sql = " select ";
      sql += ctSSimpleAccount.getColumnList("si");
      sql += " FROM ";

      sql += ctSSimpleAccount.getTableName() + " si ";

      sql += " WHERE si.tenant_no=? ";
      sql += " AND si.company_no=? ";
      sql += " AND si.department_no=? ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);

      r = ps.executeQuery();
      while (r.next()) {
        SimpleAccount pp = new SimpleAccount();
        ctSSimpleAccount.getResult(pp, r, 1);

        SimpleAccounts.put(pp.getSimpleAcctCd(), pp);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }
    return SimpleAccounts;
  }

  /**
   * Maps item code to revenue account number as text; items without a revenue account are left
   * out.
   */
  private HashMap<String, String> getItemRevAcctMap(Connection connection, Cache cache) throws TransactException {
    CacheTable ctSItem = cache.getCacheTable(Item.class.getName());
    HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql;
      sql = " select ";
      sql += ctSItem.getColumnList("si");
      sql += " FROM ";

      sql += ctSItem.getTableName() + " si ";

      sql += " WHERE si.tenant_no=? ";
      sql += " AND si.company_no=? ";
      sql += " AND si.department_no=? ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);

      r = ps.executeQuery();
      while (r.next()) {
        Item pp = new Item();
        ctSItem.getResult(pp, r, 1);
        if (pp.getItemRevenueAcctNo() != null) {
          // Concatenating with "" turns the account number into its string form.
          itemRevAcctMap.put(pp.getItemCd(), pp.getItemRevenueAcctNo() + "");
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }
    return itemRevAcctMap;
  }

  /**
   * Maps fast-input code to simple account code, filtered by tenant only; entries without an
   * account code are skipped.
   */
  private HashMap<String, String> getFastInputRevAcctMap(Connection connection, Cache cache) throws TransactException {
    CacheTable ctSFastInput = cache.getCacheTable(FastInput.class.getName());
    HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql;
      sql = " select ";
      sql += ctSFastInput.getColumnList("si");
      sql += " FROM ";

      sql += ctSFastInput.getTableName() + " si ";

      sql += " WHERE si.tenant_no=? ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);

      r = ps.executeQuery();
      while (r.next()) {
        FastInput pp = new FastInput();
        ctSFastInput.getResult(pp, r, 1);
        if (pp.getSimpleAcctCd() != null) {
          itemRevAcctMap.put(pp.getFastInputCd(), pp.getSimpleAcctCd());
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }
    return itemRevAcctMap;
  }

  /**
   * Per-instance formatter producing day.month.four-digit-year; SimpleDateFormat is not
   * thread-safe, so instances should not share it.
   */
  private SimpleDateFormat sdfd = new SimpleDateFormat("dd.MM.yyyy");

  private String printXml(HashMap<String, SimpleAccount> simpleAccounts) {
    StringBuffer buf = new StringBuffer();
    buf.append("<pos_stats>\r\n");

    buf.append("<pos_stats_day>\r\n");
    for (Date date : days.keySet()) {
    }

    // Writes one pos_stats_day block per day in ascending date order, because days is a TreeMap.
    for (Date dt : this.days.keySet()) {
      SDay sday = this.days.get(dt);

      buf.append("<pos_stats_day>\r\n");
      buf.append("    <payment_dt>" + sdfd.format(dt) + "</payment_dt>\r\n");
      buf.append("<row>\r\n");

      buf.append("</row>\r\n");
      buf.append("</pos_stats_day>\r\n");
    }
    return buf.toString();
  }

  /**
   * A failing close is ignored so that it cannot replace an exception already being thrown or
   * discard a result.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      }
      catch (SQLException e) {
        // nothing todo, close stmt
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      }
      catch (SQLException e) {
        // nothing todo, close rst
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

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Date getToDate() {
    return toDate;
  }

  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

  public Date getFromDate() {
    return fromDate;
  }

  public void setFromDate(Date fromDate) {
    this.fromDate = fromDate;
  }

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

}
