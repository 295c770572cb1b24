/*
 * Streams purchase invoice positions to an asynchronous listener, each wrapped with its payment
 * date. A position is included when its invoice has a payment at the point of sale within an
 * inclusive date range. executeSQL runs two queries in turn. The first loads the simple accounts
 * for tenant, company and department into a map keyed by account code. The second joins positions,
 * invoices and payments, and uses that map to fill a missing position net price from the gross
 * price and the account's tax rate. The listener can stop the stream early by returning true, and
 * executeCache does nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseInvPosition;
import de.mibetix.pos.beans.SimpleAccount;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRPurchaseInvPosition;

public class TGetPurchasePositionWithAcctPDt extends AsyncTransaction {

  private Integer tenantNo;

  private String  posCd;

  private Integer companyNo;

  private Integer departmentNo;

  /**
   * Start of the payment date range, inclusive. Only its date part counts in the query.
   */
  private Date    date;

  /**
   * End of the payment date range, inclusive. Only its date part counts.
   */
  private Date    toDate;

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new TGetPurchasePositionWithAcctPDt object.
   */
  public TGetPurchasePositionWithAcctPDt() {
    super.setClient(false);
  }

  /**
   * Streams the purchase invoice positions paid within the date range to the listener,
   * completing missing net prices from the tax rate of the position's simple account.
   */
  public void executeSQL(Connection con, Cache cache, IAsyncResultListener l) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    if (this.date == null) {
      throw new TransactException(14, "no date given");
    }

    if (this.toDate == null) {
      throw new TransactException(14, "no toDate given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;

    HashMap<String, SimpleAccount> simpleAccts = new HashMap<String, SimpleAccount>();
    CacheTable ctSimpleAcct = cache.getCacheTable(SimpleAccount.class.getName());

    try {
      String sql = " select ";
      sql += ctSimpleAcct.getColumnList("sa") + " ";
      sql += " from " + ctSimpleAcct.getTableName() + " sa ";
      sql += " WHERE tenant_no=? ";
      sql += "   AND company_no=? ";
      sql += "   AND department_no=? ";

      ps = con.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      // companyNo and departmentNo are not checked above. Unboxing a null one here throws
      // NullPointerException, which the catch turns into TransactException code 14.
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);

      r = ps.executeQuery();
      while (r.next()) {
        SimpleAccount pip = new SimpleAccount();
        ctSimpleAcct.getResult(pip, r, 1);
        // A later account row with the same code replaces the earlier one in the map.
        simpleAccts.put(pip.getSimpleAcctCd(), pip);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      this.close(r);
      this.close(ps);
    }

    CacheTable ctPurchasePos = cache.getCacheTable(PurchaseInvPosition.class.getName());

    try {
      String sql = " select ";
      // The payment date is the first select column, so the position columns are read back
      // starting at index 2.
      sql += " cast (pp.payment_ts as DATE) payment_dt, ";
      sql += ctPurchasePos.getColumnList("pip") + " ";
      sql += " from purchase_inv_positions pip ";
      sql += " join purchase_invs h ";
      sql += "  on h.tenant_no = pip.tenant_no and h.pos_cd = pip.pos_cd and h.purchase_inv_id = pip.purchase_inv_id ";
      sql += " join  pos_payments pp  ";
      // A payment with a null invoice id is compared as -111 instead of null.
      sql += "   on h.purchase_inv_id = coalesce(pp.purchase_inv_id,-111) ";
      sql += "  and pp.tenant_no=h.tenant_no  ";
      sql += "  and pp.pos_cd=h.pos_cd  ";
      // Casting both sides to DATE drops the time of day, so a payment at any hour on toDate still
      // falls inside the range. Because this is a join, an invoice with several payments in range
      // yields its positions once per payment.
      sql += " and cast (pp.payment_ts as DATE) >= cast (? as DATE) and cast (pp.payment_ts as DATE) <= cast (? as DATE) ";

      sql += " WHERE h.tenant_no=? ";
      sql += "   AND h.pos_cd=? ";

      ps = con.prepareStatement(sql);

      int qp = 1;
      ps.setTimestamp(qp++, new Timestamp(this.date.getTime()));
      ps.setTimestamp(qp++, new Timestamp(this.toDate.getTime()));
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);

      r = ps.executeQuery();
      while (r.next()) {
        Date paymentTs = r.getDate(1); // cast (pp.payment_ts as DATE) as
                                       // payment_dt

        PurchaseInvPosition pip = new PurchaseInvPosition();
        ctPurchasePos.getResult(pip, r, 2);
        
        // A net price is derived only when the gross price is known, the net price is missing and
        // the position's account was loaded by the first query. Otherwise the position is passed
        // on as it was read.
        if (pip.getPositionGrossPrice() != null &&
            pip.getPositionNetPrice() == null &&
            pip.getSimpleAcctCd() != null &&
            simpleAccts.containsKey(pip.getSimpleAcctCd())) {
          SimpleAccount sAcct = simpleAccts.get(pip.getSimpleAcctCd());
          
          if (sAcct.getTaxRatePercent() != null && sAcct.getTaxRatePercent() > 0.00d) {
            // Gross 119.00 at a rate of 19 gives 119 * 100 / 1.19 = 10000, which is rounded and
            // divided by 100 to give 100.00. A null or zero rate leaves the net price null.
            double d_pos_net_price = pip.getPositionGrossPrice() * 100d / ((100d + sAcct.getTaxRatePercent())/100d);
            d_pos_net_price = (long) Math.round(d_pos_net_price) / 100d;
            pip.setPositionNetPrice(d_pos_net_price);
          }
          
          
            
        }
       
        
        VRPurchaseInvPosition vrPip = new VRPurchaseInvPosition();
        vrPip.setPaymentTs(paymentTs);
        vrPip.setPurchaseInvPosition(pip);

        try {
          // A true return from the listener ends the method at once, and finally still closes the
          // result set and statement.
          if (l.processResult(vrPip) == true)
            return;
        } catch (IOException e) {
          // A listener IOException ends the streaming quietly, without raising TransactException.
          e.printStackTrace();
          return;
        }
      }
      System.err.println(new Date() + ">> SQL: DONE.");

    } catch (Exception ex) {
      // Other failures in the second query, including runtime exceptions thrown by the listener,
      // are printed and rethrown as TransactException code 14.
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      this.close(r);
      this.close(ps);
    }

  }

  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException ignored) {
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException ignored) {
      }
    }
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
   * Sends nothing to the listener, so this transaction delivers results only through executeSQL.
   */
  public void executeCache(Cache cache, IAsyncResultListener l) throws TransactException {

  }

  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * @param companyNo
   *          companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * @param departmentNo
   *          departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /**
   * @return the date
   */
  public Date getDate() {
    return this.date;
  }

  /**
   * @param date
   *          date to set
   */
  public void setDate(Date date) {
    this.date = date;
  }

  /**
   * @return the toDate
   */
  public Date getToDate() {
    return this.toDate;
  }

  /**
   * @param toDate
   *          - toDate to set
   */
  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

}
