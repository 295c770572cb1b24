/*
 * Builds a per-day report of sales invoices at one point of sale that still have an open debt
 * after their payments. `getSalesInvs` runs first and fills the shared `days` map with one `SDay`
 * per calendar date, each holding an `SSI` per invoice that starts at the invoice's gross total.
 * The payment query then subtracts each payment's value from the matching invoice on the payment's
 * own day. A final pass turns every day into a `DayNotesStatistik`, listing all invoices and
 * recording as open only those with a nonzero balance that are not cancelled by or for another
 * invoice on that day. The days are wrapped in a `PaymentStatisticReport` together with the period
 * bounds.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayNotesStatistik;
import net.mibetix.pos.beans.PaymentStatisticReport;

public class TReadOpenDeptClaim extends TRead {

  private Integer tenantNo;
  private String posCd;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer drawerNo;
  private Date fromDate;
  private Date toDate;

  private static final long serialVersionUID = 1L;

  public TReadOpenDeptClaim() {
    super.setClient(false);
  }

  /**
   * Tracks one invoice's balance: its signed gross total minus the payments booked against it on
   * the same day.
   */
  private class SSI {

    private SalesInv salesInv;
    private TreeMap<Date, PosPayment> payments;
    private double openDeptClaim = 0.0;

    /**
     * Subtracts the payment value, e.g. an invoice of 100.0 with a payment of 60.0 leaves 40.0.
     * Payments with an identical timestamp replace each other in the map, but each value is still
     * subtracted.
     */
    public void addPayment(PosPayment posPayment, double payment) {
      if (payments == null)
        payments = new TreeMap<Date, PosPayment>();
      payments.put(posPayment.getPaymentTs(), posPayment);
      setOpenDeptClaim(getOpenDeptClaim() - payment);
    }

    /**
     * Adds to the current balance instead of setting it; `SDay.addSalesInv` calls it once for each
     * new `SSI`. For example, type 2 with a gross of 50.0 adds -50.0.
     */
    public void setSalesInv(SalesInv salesInv) {
      this.salesInv = salesInv;
      // sales invoice type 2 counts negative
      setOpenDeptClaim(getOpenDeptClaim() + (salesInv.getSalesInvType().intValue() == 2 ? -DoubleUtils.round(salesInv.getTotalGrossPrice(), 100) : DoubleUtils.round(salesInv.getTotalGrossPrice(), 100)));
    }

    public SalesInv getSalesInv() {
      return salesInv;
    }

    public TreeMap<Date, PosPayment> getPayments() {
      return payments;
    }

    public double getOpenDeptClaim() {
      return openDeptClaim;
    }

    /**
     * Every stored balance passes through `DoubleUtils.round(..., 100)`, so repeated additions and
     * subtractions are rounded at each step.
     */
    public void setOpenDeptClaim(double openDeptClaim) {
      this.openDeptClaim = DoubleUtils.round(openDeptClaim, 100);
    }
  } // class SSI

  /**
   * Holds one calendar day's invoices by id; `LinkedHashMap` keeps them in the order the invoice
   * query returned them.
   */
  private class SDay {

    private LinkedHashMap<Integer, SSI> ssis;

    {
      ssis = new LinkedHashMap<Integer, SSI>();
    }

    /**
     * A second row with the same id on the same day is ignored, so its total is never counted
     * twice.
     */
    private void addSalesInv(Integer salesInvId, SalesInv salesInv) {
      SSI ssi = ssis.get(salesInvId);
      if (ssi == null) {
        ssi = new SSI();
        ssi.setSalesInv(salesInv);
        ssis.put(salesInvId, ssi);
      }
    }

    /**
     * A payment only counts if it carries a sales invoice id and that invoice was read for the
     * same day. Otherwise the payment is dropped.
     */
    private void addPayment(Integer salesInvId, Integer purchaseInvId, double payment, PosPayment posPayment) {
      if (salesInvId != null) {
        SSI ssi = ssis.get(salesInvId);
        if (ssi != null) {
          ssi.addPayment(posPayment, payment);
        }
      }
    }
  }

  /**
   * Maps time-stripped dates to days in ascending order; both queries fill it and it stays on the
   * instance between the two steps.
   */
  TreeMap<Date, SDay> days = new TreeMap<Date, SDay>();

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (tenantNo == null)
      throw new TransactException(14, "no tenantNo given");
    if (posCd == null)
      throw new TransactException(14, "no posCd given");
    if (toDate == null)
      throw new TransactException(14, "no toDate given");
    // Without a start date the report covers only the day of `toDate`; the field itself is
    // overwritten.
    if (fromDate == null)
      fromDate = toDate;

    CacheTable ctPosPayment = cache.getCacheTable(PosPayment.class.getName());

    ResultSet r = null;
    PreparedStatement ps = null;

    SalesPaymentCalculation scc = new SalesPaymentCalculation();

    // first get all salesInvs of the period, so payments can be assigned to them
    getSalesInvs(connection, cache);
    try {
      String sql;
      sql = " select ";
      sql += ctPosPayment.getColumnList("pp") + " FROM ";
      sql += ctPosPayment.getTableName() + " pp ";
      sql += " WHERE pp.tenant_no=? ";
      sql += "   AND pp.pos_cd=? ";
      // Both bounds compare only the date part and are inclusive.
      sql += " and cast (pp.payment_ts as DATE) >= cast (? as DATE) ";
      sql += " and cast (pp.payment_ts as DATE) <= cast (? as DATE) ";
      sql += " ORDER BY payment_ts DESC ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setTimestamp(qp++, new Timestamp(fromDate.getTime()));
      ps.setTimestamp(qp++, new Timestamp(toDate.getTime()));

      r = ps.executeQuery();

      Date fromDt = DateUtils.stripTime(fromDate);
      Date toDt = DateUtils.stripTime(toDate);

      Calendar cal = Calendar.getInstance();
      cal.setTime(fromDt);

      while (r.next()) {
        PosPayment pp = new PosPayment();
        ctPosPayment.getResult(pp, r, 1);

        Date dt = DateUtils.stripTime(pp.getPaymentTs());

        // Converts the raw payment into the value that reduces the debt, using direction, type,
        // rounded amount and rounded change.
        double paymentValue = scc.getTotalPayedPayment(0, pp.getPaymentDirection(), pp.getPaymentType(), DoubleUtils.round(pp.getPayment(), 100), DoubleUtils.round(pp.getPaymentChange(), 100), null);

        SDay sday = days.get(dt);
        // A day with payments but no invoices still gets an `SDay`, which later yields a statistic
        // with nothing open.
        if (sday == null) {
          sday = new SDay();
          days.put(dt, sday);
        }
        sday.addPayment(pp.getSalesInvId(), pp.getPurchaseInvId(), paymentValue, pp);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }

    TreeMap<Date, DayNotesStatistik> dayStats = new TreeMap<Date, DayNotesStatistik>();
    Date fromDt = DateUtils.stripTime(fromDate);
    Date toDt = DateUtils.stripTime(toDate);
    boolean oneEntryfound = false;
    // `TreeMap` iteration gives the statistics in ascending date order.
    for (Date dt : days.keySet()) {
      oneEntryfound = true;
      SDay sday = days.get(dt);
      DayNotesStatistik dayStat = new DayNotesStatistik();
      dayStat.setDay(dt);

      for (Integer salesInvId : sday.ssis.keySet()) {
        SSI ssi = sday.ssis.get(salesInvId);
        // Equivalent to a nonzero balance; fully paid invoices are skipped here but still listed
        // below.
        if (ssi.getOpenDeptClaim() > 0 || ssi.getOpenDeptClaim() < 0) {
          boolean cancelSameDay = false;
          if (ssi.getSalesInv() != null) {
            Integer cancelForSiId = ssi.getSalesInv().getCancelForSalesInvId();
            if (cancelForSiId != null && sday.ssis.get(cancelForSiId) != null && sday.ssis.get(cancelForSiId).getSalesInv() != null) {
              // the invoice this one cancels is on the same day, so their open debts
              // cancel each other out at this day
              cancelSameDay = true;
            }
            // The reverse link: an invoice cancelled by another one on the same day is also not
            // counted as open.
            Integer cancedBySiId = ssi.getSalesInv().getCanceledBySalesInvId();
            if (cancedBySiId != null && sday.ssis.get(cancedBySiId) != null && sday.ssis.get(cancedBySiId).getSalesInv() != null) {
              cancelSameDay = true;
            }

          }
          if (!cancelSameDay) { // only invoices not cancelled within the same day count as open
            dayStat.addOpenSalesInvValue(salesInvId, ssi.getOpenDeptClaim());
          }
        }
        // Every invoice of the day is recorded, whether open, settled or cancelled.
        dayStat.addSalesInv(salesInvId, ssi.salesInv);
      }
      dayStats.put(dt, dayStat);
    } // for (Date dt : days.keySet())
    // With no invoices and no payments in the period, the report still holds one empty statistic
    // dated at the start day.
    if (!oneEntryfound) {
      DayNotesStatistik dayStat = new DayNotesStatistik();
      dayStat.setDay(fromDt);
      dayStats.put(fromDt, dayStat);
    }
    PaymentStatisticReport psr = new PaymentStatisticReport();
    psr.setDayNoteStats(dayStats);
    psr.setFromDt(fromDt);
    psr.setToDt(toDt);
    return psr;

  }

  /**
   * Loads the period's invoices into `days` with the same tenant, point of sale and inclusive date
   * filter as the payment query. This query names the `sales_invs` table directly, but it maps
   * columns through the `SalesInv` cache table.
   */
  private void getSalesInvs(Connection connection, Cache cache) throws TransactException {

    CacheTable ctSalesInv = cache.getCacheTable(SalesInv.class.getName());
    ResultSet r = null;
    PreparedStatement ps = null;

    try {
      String sql;
      sql = " select ";
      sql += ctSalesInv.getColumnList("si");
      sql += " FROM ";
      sql += "   sales_invs si  ";
      sql += " WHERE si.tenant_no=? ";
      sql += "   AND si.pos_cd=? ";
      sql += " and cast (si.sales_inv_ts as DATE) >= cast (? as DATE) ";
      sql += " and cast (si.sales_inv_ts as DATE) <= cast (? as DATE) ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setTimestamp(qp++, new Timestamp(fromDate.getTime()));
      ps.setTimestamp(qp++, new Timestamp(toDate.getTime()));

      r = ps.executeQuery();
      Integer salesInvId = 0;
      while (r.next()) {
        SalesInv si = new SalesInv();
        ctSalesInv.getResult(si, r, 1);
        // The invoice's day comes from its own timestamp, so a payment made on a later day does
        // not find it in `SDay.addPayment`.
        Date dt = DateUtils.stripTime(si.getSalesInvTs());

        salesInvId = si.getSalesInvId();
        SDay sday = days.get(dt);
        if (sday == null) {
          sday = new SDay();
          days.put(dt, sday);
        }
        sday.addSalesInv(salesInvId, si);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      close(r);
      close(ps);
    }
  }

  protected void close(PreparedStatement ps) {
    if (ps != null)
      try {
        ps.close();
      } catch (SQLException ex) {
      }
  }

  protected void close(ResultSet r) {
    if (r != null)
      try {
        r.close();
      } catch (SQLException ex) {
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
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

}
