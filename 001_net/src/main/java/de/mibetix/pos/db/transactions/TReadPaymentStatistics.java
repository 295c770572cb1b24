/*
 * Builds a PaymentStatisticReport for one POS over a range of days. executeSQL checks the inputs,
 * loads simple accounts and drawers, and puts one empty DayStatistic per day into a TreeMap. Four
 * passes then fill separate parts of each day: payments with running cash, sales revenue per
 * account, purchases per account and open sales invoices. Each pass runs its own SQL, collects
 * rows by the stripped day of their timestamp and copies results only into days present in the
 * map. readCashByDrawer, readPayments, setPaymentStats and the two sales hooks are protected so
 * subclasses can reuse them for a single session or an alternate revenue account.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.PurchaseInvPosition;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentDayStatistic;
import net.mibetix.pos.beans.PosPaymentStatistic;
import net.mibetix.pos.beans.PurchaseInvDayStatistic;
import net.mibetix.pos.beans.SalesInvDayStatistic;

/**
 * auslesen der PaymentStatistics für eine bestimmte Kasse: one DayStatistic per day from fromDate
 * to toDate with the day's payments (in total and per drawer, with the cash carried into the
 * day), the revenue of the day's sales invoices per account, the purchase accounts and the open
 * sales invoices; plus the drawers and simple accounts. A drawer number limits the payments to
 * that drawer.
 */
public class TReadPaymentStatistics extends TRead {

  /**
   * Required; bound as the first parameter of every query in this class.
   */
  private Integer tenantNo;

  /**
   * Required; every query except the item, fast input and simple account reads also filters on it.
   */
  private String posCd;

  /**
   * Optional filter for the simple account and item reads only; when null those reads cover the
   * whole tenant.
   */
  private Integer companyNo;

  /**
   * Same role as companyNo, applied independently of it.
   */
  private Integer departmentNo;

  /**
   * Narrows only the payment pass; sales revenue, purchases and open invoices always cover the
   * whole POS.
   */
  private Integer drawerNo;

  private Date fromDate;

  private Date toDate;

  private static final long serialVersionUID = 1L;

  public TReadPaymentStatistics() {
    super.setClient(false);
  }

  /**
   * tenantNo, posCd and toDate are required (code 14); without fromDate the report covers the
   * single day toDate.
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }
    if (this.toDate == null) {
      throw new TransactException(14, "no toDate given");
    }
    if (this.fromDate == null) {
      // Written back to the field, so the value remains set after the call returns.
      this.fromDate = this.toDate;
    }
    Date fromDt = DateUtils.stripTime(this.fromDate);
    // Both bounds go through stripTime, the same function used below to key every row by its day.
    Date toDt = DateUtils.stripTime(this.toDate);
    // exclusive upper bound: midnight after toDate
    Date endDt = DateUtils.addDays(toDt, 1);

    PaymentStatisticReport psr = new PaymentStatisticReport();
    psr.setFromDt(fromDt);
    psr.setToDt(toDt);
    // The simple accounts must be loaded before addPurchases, which reads them back through
    // psr.getSimpleAccts().
    psr.setSimpleAccts(this.readSimpleAccounts(connection, cache));
    psr.setDrawers(this.readDrawers(connection, cache));

    TreeMap<Date, DayStatistic> dayStats = new TreeMap<Date, DayStatistic>();
    // One entry per day: a fromDate on a Monday and a toDate on a Wednesday give three keys, the
    // loop stopping when dt reaches endDt, the Thursday. A fromDate after toDate leaves the map
    // empty, and no day gets filled.
    for (Date dt = fromDt; dt.before(endDt); dt = DateUtils.addDays(dt, 1)) {
      DayStatistic dayStat = new DayStatistic();
      dayStat.setPaymentDt(dt);
      // Preset to an empty map so that a day without purchases holds no null here; addPurchases
      // replaces it for days that have purchase rows.
      dayStat.setPurchaseAccts(new HashMap<String, net.mibetix.pos.beans.PurchaseInvStatistic>());
      dayStats.put(dt, dayStat);
    }

    // The passes call different setters on the same DayStatistic objects, so their order among
    // themselves does not change the result.
    this.addPayments(connection, cache, dayStats, fromDt, endDt);
    this.addSalesRevenue(connection, cache, psr, dayStats, fromDt, endDt);
    this.addPurchases(connection, cache, psr, dayStats, fromDt, endDt);
    this.addOpenSalesInvs(connection, cache, dayStats, endDt);

    psr.setDayStats(dayStats);
    return psr;
  }

  /**
   * Cash per drawer from all type 1 payments selected by where (which binds tenant, pos and the
   * parameters given): incoming payment minus change counts plus, outgoing minus. The drawer
   * number -1 holds the total.
   */
  protected HashMap<Integer, Double> readCashByDrawer(Connection connection, Cache cache, String where, Object... params) throws TransactException {
    HashMap<Integer, Double> cash = new HashMap<Integer, Double>();
    cash.put(new Integer(-1), new Double(0d));
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
      // Signed cash per drawer: direction 1 (or null) adds payment minus change, any other
      // direction adds change minus payment. A sale paid with 50 and 5 change gives +45; a payout
      // of 30 without change gives -30.
      String sql = " select pp.drawer_no, sum(case when coalesce(pp.payment_direction,1) = 1 then coalesce(pp.payment,0) - coalesce(pp.payment_change,0) "
          + " else coalesce(pp.payment_change,0) - coalesce(pp.payment,0) end) ";
      sql += " FROM " + ct.getTableName() + " pp ";
      // where is appended as is, so it must start with AND; its placeholders are bound by
      // setParams after tenant and POS, in the order given.
      sql += " WHERE pp.tenant_no=? AND pp.pos_cd=? AND pp.payment_type = 1 " + where;
      sql += " GROUP BY pp.drawer_no ";
      ps = connection.prepareStatement(sql);
      // qp carries the next placeholder index from the fixed parameters into the caller's
      // parameters.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      qp = setParams(ps, qp, params);
      r = ps.executeQuery();
      while (r.next()) {
        Integer dn = new Integer(r.getInt(1));
        // Each drawer's sum is rounded before being added to the -1 total, so the total is the sum
        // of the rounded drawer values.
        Double value = new Double(DoubleUtils.round(r.getDouble(2), 100L));
        cash.put(dn, value);
        cash.put(new Integer(-1), DoubleUtils.add(cash.get(new Integer(-1)), value, 100L));
      }
      return cash;
    } catch (SQLException ex) {
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
  }

  /**
   * Reads the payments selected by where, in payment order.
   */
  protected Vector<PosPayment> readPayments(Connection connection, Cache cache, String where, Object... params) throws TransactException {
    Vector<PosPayment> payments = new Vector<PosPayment>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
      String sql = " select " + ct.getColumnList("pp") + " FROM " + ct.getTableName() + " pp ";
      sql += " WHERE pp.tenant_no=? AND pp.pos_cd=? " + where;
      // Ordered by payment time: addOpenSalesInvs walks this list with a single forward index in
      // day order and relies on it.
      sql += " ORDER BY pp.payment_ts ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      qp = setParams(ps, qp, params);
      r = ps.executeQuery();
      while (r.next()) {
        PosPayment pp = new PosPayment();
        ct.getResult(pp, r, 1);
        payments.add(pp);
      }
      return payments;
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
  }

  /**
   * Payments of the period by day, with the cash carried into each day: the total, and per
   * drawer for every drawer that has payments on the day.
   */
  private void addPayments(Connection connection, Cache cache, TreeMap<Date, DayStatistic> dayStats, Date fromDt, Date endDt) throws TransactException {
    // When set, the drawer filter follows the time placeholders, so drawerNo sits last in both
    // parameter arrays.
    String drawerWhere = this.drawerNo == null ? "" : " AND pp.drawer_no = ? ";
    Object[] beforeParams = this.drawerNo == null ? new Object[] { fromDt } : new Object[] { fromDt, this.drawerNo };
    // Cash carried into the period: every type 1 payment before fromDt, per drawer and in total.
    HashMap<Integer, Double> runningCash = this.readCashByDrawer(connection, cache, " AND pp.payment_ts < ? " + drawerWhere, beforeParams);

    Object[] params = this.drawerNo == null ? new Object[] { fromDt, endDt } : new Object[] { fromDt, endDt, this.drawerNo };
    // Half-open range fromDt <= payment_ts < endDt, matching the day keys built in executeSQL.
    Vector<PosPayment> payments = this.readPayments(connection, cache, " AND pp.payment_ts >= ? AND pp.payment_ts < ? " + drawerWhere, params);
    TreeMap<Date, PosPaymentDayStatistic> days = new TreeMap<Date, PosPaymentDayStatistic>();
    for (PosPayment pp : payments) {
      // Keyed by stripTime like the dayStats keys, so days.get(dt) below finds the matching day.
      Date dt = DateUtils.stripTime(pp.getPaymentTs());
      PosPaymentDayStatistic ppds = days.get(dt);
      if (ppds == null) {
        ppds = new PosPaymentDayStatistic(dt);
        days.put(dt, ppds);
      }
      ppds.add(pp);
    }

    // Ascending TreeMap order is needed because setPaymentStats moves runningCash forward day by
    // day. Example: 100 before the period and 20 cash on day one give day one a before value of
    // 100 and day two one of 120.
    for (Date dt : dayStats.keySet()) {
      DayStatistic dayStat = dayStats.get(dt);
      PosPaymentDayStatistic ppds = days.get(dt);
      // A day without payments still gets an empty statistic, so its before cash is still set from
      // runningCash.
      if (ppds == null) {
        ppds = new PosPaymentDayStatistic(dt);
      }
      this.setPaymentStats(dayStat, ppds, runningCash);
    }
  }

  /**
   * Puts the day's payment statistics into dayStat and moves the running cash (drawer number ->
   * cash, -1 for the total) past the day.
   */
  protected void setPaymentStats(DayStatistic dayStat, PosPaymentDayStatistic ppds, HashMap<Integer, Double> runningCash) {
    PosPaymentStatistic pps = ppds.getPosPaymentStat();
    Integer total = new Integer(-1);
    // A missing total or drawer entry counts as 0, as for a drawer with no earlier cash.
    pps.setBeforeCashValue(Utils.coalesce(runningCash.get(total), new Double(0d)));
    // runningCash is changed in place; the caller's map holds the end-of-day values afterwards.
    runningCash.put(total, DoubleUtils.add(pps.getBeforeCashValue(), pps.getDayCashValue(), 100L));
    // Only drawers with payments on the day are updated; other drawers keep their entries in
    // runningCash for later days.
    for (Integer dn : ppds.getDrawerStats().keySet()) {
      PosPaymentStatistic drawerStat = ppds.getDrawerStats().get(dn);
      drawerStat.setBeforeCashValue(Utils.coalesce(runningCash.get(dn), new Double(0d)));
      runningCash.put(dn, DoubleUtils.add(drawerStat.getBeforeCashValue(), drawerStat.getDayCashValue(), 100L));
    }
    dayStat.setPosPaymentStat(pps);
    dayStat.setDrawerStats(ppds.getDrawerStats());
  }

  /**
   * The statistic the sales positions of one day are added to.
   */
  protected SalesInvDayStatistic newSalesInvDayStatistic() {
    return new SalesInvDayStatistic();
  }

  /**
   * Adds one sales invoice position to the day's statistic.
   */
  protected void addSalesPosition(SalesInvDayStatistic sids, Integer salesInvId, Integer salesInvType, Double totalGrossPrice, Integer cancelForSalesInvId,
      Integer customerNo, Double positionGrossPrice, Double positionNetPrice, Double positionRebate, String itemCd, String reportingCd, boolean stockable,
      String taxCd, HashMap<String, String> itemRevAcctMap, HashMap<String, String> fastInputRevAcctMap) {
    sids.add(salesInvId, salesInvType, totalGrossPrice, cancelForSalesInvId, customerNo, positionGrossPrice, positionNetPrice, positionRebate, itemCd,
        reportingCd, stockable, itemRevAcctMap, fastInputRevAcctMap);
  }

  /**
   * Revenue of the sales invoices of each day, per revenue account (the item's account or the
   * account of the fast input named by the position's reporting code).
   */
  private void addSalesRevenue(Connection connection, Cache cache, PaymentStatisticReport psr, TreeMap<Date, DayStatistic> dayStats, Date fromDt, Date endDt)
      throws TransactException {
    // Both maps are loaded once per run and handed on with every position.
    HashMap<String, String> itemRevAcctMap = this.getItemRevAcctMap(connection, cache);
    HashMap<String, String> fastInputRevAcctMap = this.getFastInputRevAcctMap(connection, cache);
    TreeMap<Date, SalesInvDayStatistic> days = new TreeMap<Date, SalesInvDayStatistic>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = " select si.sales_inv_ts, si.sales_inv_id, si.sales_inv_type, si.total_gross_price, si.cancel_for_sales_inv_id, si.customer_no, "
          + " sip.position_gross_price, sip.position_net_price, sip.applied_item_rebate_price, sip.applied_pos_rebate_price, sip.applied_inv_rebate_price, "
          + " sip.item_cd, sip.reporting_cd, sip.stockable, sip.tax_cd ";
      sql += " FROM " + cache.getCacheTable(SalesInvPosition.class.getName()).getTableName() + " sip ";
      sql += " JOIN " + cache.getCacheTable(SalesInv.class.getName()).getTableName() + " si ";
      sql += "   ON si.tenant_no = sip.tenant_no AND si.pos_cd = sip.pos_cd AND si.sales_inv_id = sip.sales_inv_id ";
      // Same half-open range as the payments, limited to sales invoices of this POS.
      sql += " WHERE si.tenant_no=? AND si.pos_cd=? AND si.sales_inv_ts >= ? AND si.sales_inv_ts < ? ";
      // Ordered by invoice, then position, so the rows of one invoice arrive together.
      sql += " ORDER BY si.sales_inv_id, sip.sales_inv_position_id ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new Timestamp(fromDt.getTime()));
      ps.setTimestamp(qp++, new Timestamp(endDt.getTime()));
      r = ps.executeQuery();
      while (r.next()) {
        int pos = 1;
        // Rows are bucketed by their stripped invoice day; a new day's statistic comes from
        // newSalesInvDayStatistic, which subclasses override.
        Date dt = DateUtils.stripTime(new Date(r.getTimestamp(pos++).getTime()));
        SalesInvDayStatistic sids = days.get(dt);
        if (sids == null) {
          sids = this.newSalesInvDayStatistic();
          days.put(dt, sids);
        }
        Integer salesInvId = new Integer(r.getInt(pos++));
        int type = r.getInt(pos++);
        // Type 0, which is also what getInt returns for SQL NULL, is treated as type 1.
        Integer salesInvType = new Integer(type == 0 ? 1 : type);
        Double totalGrossPrice = new Double(r.getDouble(pos++));
        int cancelFor = r.getInt(pos++);
        // wasNull keeps a missing cancel reference or customer as null instead of 0.
        Integer cancelForSalesInvId = r.wasNull() ? null : new Integer(cancelFor);
        int customer = r.getInt(pos++);
        Integer customerNo = r.wasNull() ? null : new Integer(customer);
        Double positionGrossPrice = new Double(r.getDouble(pos++));
        Double positionNetPrice = new Double(r.getDouble(pos++));
        // The three rebate columns (item, POS and invoice rebate) are summed into one rebate for
        // the position, then rounded with factor 100.
        double rebate = r.getDouble(pos++);
        rebate += r.getDouble(pos++);
        rebate += r.getDouble(pos++);
        String itemCd = r.getString(pos++);
        String reportingCd = r.getString(pos++);
        // Only the value 1 counts as stockable; NULL reads as 0 and so as not stockable.
        boolean stockable = r.getInt(pos++) == 1;
        String taxCd = r.getString(pos++);
        // A null tax code is passed on as an empty string, so addSalesPosition never receives a
        // null taxCd.
        this.addSalesPosition(sids, salesInvId, salesInvType, totalGrossPrice, cancelForSalesInvId, customerNo, positionGrossPrice, positionNetPrice,
            new Double(DoubleUtils.round(rebate, 100L)), itemCd, reportingCd, stockable, taxCd == null ? "" : taxCd, itemRevAcctMap, fastInputRevAcctMap);
      }
    } catch (SQLException ex) {
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
    // Days missing from the map are skipped; days without sales rows keep whatever DayStatistic
    // holds by default.
    for (Date dt : days.keySet()) {
      DayStatistic dayStat = dayStats.get(dt);
      if (dayStat == null) {
        continue;
      }
      SalesInvDayStatistic sids = days.get(dt);
      dayStat.setDayRevenueStat(sids.getDayRevenueStat());
      dayStat.setDayAcctRevenueStat(sids.getDayAcctRevenueStat());
      dayStat.setDayStockableAcctRevenueStat(sids.getDayStockableAcctRevenueStat());
      dayStat.setDayNotStockableAcctRevenueStat(sids.getDayNotStockableAcctRevenueStat());
      dayStat.setDayCreditNoteSalesInvs(sids.getDayCreditNoteSalesInvs());
      dayStat.setDayStornoSalesInvs(sids.getDayStornoSalesInvs());
      dayStat.setDayCustomers(sids.getDayCustomers());
      dayStat.setSalesInvCnt(sids.getSalesInvCnt());
    }
  }

  /**
   * Purchase invoice positions of each day by simple account; purchase credit notes (type 2)
   * count negative.
   */
  private void addPurchases(Connection connection, Cache cache, PaymentStatisticReport psr, TreeMap<Date, DayStatistic> dayStats, Date fromDt, Date endDt)
      throws TransactException {
    TreeMap<Date, PurchaseInvDayStatistic> days = new TreeMap<Date, PurchaseInvDayStatistic>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = " select pi.purchase_inv_ts, pi.purchase_inv_id, pi.purchase_inv_type, pip.position_gross_price, pip.position_net_price, pip.simple_acct_cd ";
      sql += " FROM " + cache.getCacheTable(PurchaseInvPosition.class.getName()).getTableName() + " pip ";
      sql += " JOIN " + cache.getCacheTable(PurchaseInv.class.getName()).getTableName() + " pi ";
      sql += "   ON pi.tenant_no = pip.tenant_no AND pi.pos_cd = pip.pos_cd AND pi.purchase_inv_id = pip.purchase_inv_id ";
      sql += " WHERE pi.tenant_no=? AND pi.pos_cd=? AND pi.purchase_inv_ts >= ? AND pi.purchase_inv_ts < ? ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new Timestamp(fromDt.getTime()));
      ps.setTimestamp(qp++, new Timestamp(endDt.getTime()));
      r = ps.executeQuery();
      while (r.next()) {
        int pos = 1;
        Date dt = DateUtils.stripTime(new Date(r.getTimestamp(pos++).getTime()));
        PurchaseInvDayStatistic pids = days.get(dt);
        if (pids == null) {
          pids = new PurchaseInvDayStatistic();
          days.put(dt, pids);
        }
        Integer purchaseInvId = new Integer(r.getInt(pos++));
        int type = r.getInt(pos++);
        // The sign uses the raw type, so only type 2 negates: a credit note with gross 119 and net
        // 100 is added as -119 and -100. Type 0 is then reported as 1.
        double sign = type == 2 ? -1d : 1d;
        Double gross = new Double(sign * r.getDouble(pos++));
        Double net = new Double(sign * r.getDouble(pos++));
        String simpleAcctCd = r.getString(pos++);
        pids.add(purchaseInvId, new Integer(type == 0 ? 1 : type), gross, net, simpleAcctCd, psr.getSimpleAccts());
      }
    } catch (SQLException ex) {
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
    // Only days with purchase rows replace the empty map preset in executeSQL.
    for (Date dt : days.keySet()) {
      DayStatistic dayStat = dayStats.get(dt);
      if (dayStat != null) {
        dayStat.setPurchaseAccts(days.get(dt).getPurchaseAccts());
      }
    }
  }

  /**
   * Open sales invoices of the POS. An invoice is open by its gross (negative for a credit note)
   * less the payments booked on it. Per day: the open value of earlier days' invoices at the
   * start of the day, the payments of the day on those invoices, and what stays open of the
   * day's own invoices at the end of the day.
   */
  private void addOpenSalesInvs(Connection connection, Cache cache, TreeMap<Date, DayStatistic> dayStats, Date endDt) throws TransactException {
    // Invoice id to invoice day, open value and normalised type; one query fills all three, and
    // applyPayment then updates the open values.
    LinkedHashMap<Integer, Date> invDays = new LinkedHashMap<Integer, Date>();
    HashMap<Integer, Double> open = new HashMap<Integer, Double>();
    HashMap<Integer, Integer> invTypes = new HashMap<Integer, Integer>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = " select si.sales_inv_id, si.sales_inv_ts, si.sales_inv_type, si.total_gross_price FROM "
          + cache.getCacheTable(SalesInv.class.getName()).getTableName() + " si ";
      // All invoices of the POS before endDt, including those before fromDate, so older invoices
      // still count in prevOpen.
      sql += " WHERE si.tenant_no=? AND si.pos_cd=? AND si.sales_inv_ts < ? ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new Timestamp(endDt.getTime()));
      r = ps.executeQuery();
      while (r.next()) {
        Integer salesInvId = new Integer(r.getInt(1));
        invDays.put(salesInvId, DateUtils.stripTime(new Date(r.getTimestamp(2).getTime())));
        int type = r.getInt(3);
        invTypes.put(salesInvId, new Integer(type == 0 ? 1 : type));
        double gross = DoubleUtils.round(r.getDouble(4), 100L);
        // The gross is rounded first; type 2 invoices start with a negative open value.
        open.put(salesInvId, new Double(type == 2 ? -gross : gross));
      }
    } catch (SQLException ex) {
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }

    // All invoice-linked payments before endDt, with no drawer filter, in payment time order.
    Vector<PosPayment> payments = this.readPayments(connection, cache, " AND pp.sales_inv_id IS NOT NULL AND pp.payment_ts < ? ", endDt);
    SalesPaymentCalculation spc = new SalesPaymentCalculation();
    // next only moves forward; as the days ascend, each payment is applied exactly once, either
    // before the first day or during the day it falls on.
    int next = 0;
    for (Date dt : dayStats.keySet()) {
      DayStatistic dayStat = dayStats.get(dt);
      // nextDt is the exclusive end of the day for the day's own payments.
      Date nextDt = DateUtils.addDays(dt, 1);
      // payments before the day
      while (next < payments.size() && payments.get(next).getPaymentTs().before(dt)) {
        this.applyPayment(spc, payments.get(next++), open, invTypes);
      }
      // prevOpen is summed after the earlier payments are applied, so it is what earlier days'
      // invoices still held open when the day began.
      double prevOpen = 0d;
      for (Integer salesInvId : invDays.keySet()) {
        if (invDays.get(salesInvId).before(dt)) {
          prevOpen += open.get(salesInvId).doubleValue();
        }
      }
      // payments of the day
      double paymentForPrevDays = 0d;
      // Example: invoice A of day one at 100, with payments on day one and day two. On day two
      // prevOpen is A's value after day one's payment, and paymentForPrevDays is the drop in A's
      // value caused by the day-two payment.
      while (next < payments.size() && payments.get(next).getPaymentTs().before(nextDt)) {
        PosPayment pp = payments.get(next++);
        double paid = this.applyPayment(spc, pp, open, invTypes);
        Date invDay = invDays.get(pp.getSalesInvId());
        // Payments on an unknown invoice or on one from the same day are not counted here;
        // same-day payments show up in dayOpen instead.
        if (invDay != null && invDay.before(dt)) {
          paymentForPrevDays += paid;
        }
      }
      double dayOpen = 0d;
      for (Integer salesInvId : invDays.keySet()) {
        // Open value after all of the day's payments, for invoices dated this day only.
        if (invDays.get(salesInvId).equals(dt)) {
          dayOpen += open.get(salesInvId).doubleValue();
        }
      }
      dayStat.setPrevNotPayedOpenNotesValue(new Double(DoubleUtils.round(prevOpen, 100L)));
      dayStat.setPaymentForPrevDaysSi(new Double(DoubleUtils.round(paymentForPrevDays, 100L)));
      dayStat.setDayNotPayedOpenNotesValue(new Double(DoubleUtils.round(dayOpen, 100L)));
      dayStat.setNotPayedOpenNotesValue(new Double(DoubleUtils.round(dayOpen, 100L)));
    }
  }

  /**
   * Books a payment against the open value of its invoice and returns the amount it paid.
   */
  private double applyPayment(SalesPaymentCalculation spc, PosPayment pp, HashMap<Integer, Double> open, HashMap<Integer, Integer> invTypes) {
    // An invoice missing from open, or a payment without direction or type, leaves open unchanged
    // and counts as 0 paid.
    Double before = open.get(pp.getSalesInvId());
    if (before == null || pp.getPaymentDirection() == null || pp.getPaymentType() == null) {
      return 0d;
    }
    // The new open value comes from SalesPaymentCalculation given the invoice type; the return is
    // the drop, before minus after, so a payment that takes 100 open to 40 returns 60.
    Double after = spc.getNextTotalPayment(before, pp.getPaymentDirection(), pp.getPaymentType(), pp.getPayment(), pp.getPaymentChange(),
        invTypes.get(pp.getSalesInvId()));
    open.put(pp.getSalesInvId(), after);
    return DoubleUtils.substract(before, after, 100L).doubleValue();
  }

  /**
   * Simple accounts by code, limited to the company and department when they are set.
   */
  protected HashMap<String, SimpleAccount> readSimpleAccounts(Connection connection, Cache cache) throws TransactException {
    CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
    HashMap<String, SimpleAccount> simpleAccounts = new HashMap<String, SimpleAccount>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      // Filters are appended and bound in the same order, company before department, so the
      // placeholders line up.
      String sql = " select " + ct.getColumnList("sa") + " FROM " + ct.getTableName() + " sa WHERE sa.tenant_no=? ";
      if (this.companyNo != null) {
        sql += " AND sa.company_no=? ";
      }
      if (this.departmentNo != null) {
        sql += " AND sa.department_no=? ";
      }
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      if (this.companyNo != null) {
        ps.setInt(qp++, this.companyNo);
      }
      if (this.departmentNo != null) {
        ps.setInt(qp++, this.departmentNo);
      }
      r = ps.executeQuery();
      while (r.next()) {
        SimpleAccount sa = new SimpleAccount();
        ct.getResult(sa, r, 1);
        // Keyed by code; if rows share a code, the later row replaces the earlier one.
        simpleAccounts.put(sa.getSimpleAcctCd(), sa);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
    return simpleAccounts;
  }

  /**
   * The drawers of the POS by number.
   */
  @SuppressWarnings("unchecked")
  protected HashMap<Integer, PosDrawer> readDrawers(Connection connection, Cache cache) throws TransactException {
    // Delegates to TReadDrawers on the same connection and cache, limited to tenant and POS.
    TReadDrawers trDrawers = new TReadDrawers();
    trDrawers.setTenantNo(this.tenantNo);
    trDrawers.setPosCd(this.posCd);
    return (HashMap<Integer, PosDrawer>) trDrawers.executeSQL(connection, cache);
  }

  /**
   * Item code -> revenue account (the simple account code, else the account number).
   */
  private HashMap<String, String> getItemRevAcctMap(Connection connection, Cache cache) throws TransactException {
    CacheTable ct = cache.getCacheTable(Item.class.getName());
    HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = " select " + ct.getColumnList("i") + " FROM " + ct.getTableName() + " i WHERE i.tenant_no=? ";
      if (this.companyNo != null) {
        sql += " AND i.company_no=? ";
      }
      if (this.departmentNo != null) {
        sql += " AND i.department_no=? ";
      }
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      if (this.companyNo != null) {
        ps.setInt(qp++, this.companyNo);
      }
      if (this.departmentNo != null) {
        ps.setInt(qp++, this.departmentNo);
      }
      r = ps.executeQuery();
      while (r.next()) {
        Item item = new Item();
        ct.getResult(item, r, 1);
        // The account code wins over the account number, which is stored as its decimal string;
        // items with neither get no entry.
        if (item.getItemRevenueAcctCd() != null) {
          itemRevAcctMap.put(item.getItemCd(), item.getItemRevenueAcctCd());
        } else if (item.getItemRevenueAcctNo() != null) {
          itemRevAcctMap.put(item.getItemCd(), item.getItemRevenueAcctNo() + "");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
    return itemRevAcctMap;
  }

  /**
   * Fast input code -> simple account code.
   */
  private HashMap<String, String> getFastInputRevAcctMap(Connection connection, Cache cache) throws TransactException {
    CacheTable ct = cache.getCacheTable(FastInput.class.getName());
    HashMap<String, String> fastInputRevAcctMap = new HashMap<String, String>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      // Filters only by tenant, unlike the item and simple account reads, which also honour
      // company and department.
      ps = connection.prepareStatement(" select " + ct.getColumnList("fi") + " FROM " + ct.getTableName() + " fi WHERE fi.tenant_no=? ");
      ps.setInt(1, this.tenantNo);
      r = ps.executeQuery();
      while (r.next()) {
        FastInput fi = new FastInput();
        ct.getResult(fi, r, 1);
        if (fi.getSimpleAcctCd() != null) {
          fastInputRevAcctMap.put(fi.getFastInputCd(), fi.getSimpleAcctCd());
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
    return fastInputRevAcctMap;
  }

  /**
   * Binds Integers, Strings and Dates (as timestamps) from qp on and returns the next index.
   */
  protected int setParams(PreparedStatement ps, int qp, Object... params) throws SQLException {
    // A Date becomes a Timestamp, an Integer an int, and every other value is cast to String, so
    // any other type fails with a ClassCastException.
    for (Object p : params) {
      if (p instanceof Date) {
        ps.setTimestamp(qp++, new Timestamp(((Date) p).getTime()));
      } else if (p instanceof Integer) {
        ps.setInt(qp++, ((Integer) p).intValue());
      } else {
        ps.setString(qp++, (String) p);
      }
    }
    return qp;
  }

  /**
   * Close errors are swallowed so that the finally blocks never replace an exception already
   * thrown from the try.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
        // nothing todo, close stmt
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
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

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Date getFromDate() {
    return fromDate;
  }

  public void setFromDate(Date fromDate) {
    this.fromDate = fromDate;
  }

  public Date getToDate() {
    return toDate;
  }

  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

}
