/*
 * Moves a cash amount from one drawer of a POS to another by writing a paired OUT and IN cash
 * payment. executeSQL checks the required keys, reads the POS drawers for their account codes,
 * requires an open session on the source drawer with enough cash in it, then records the OUT
 * payment there. It then finds or starts an open session on the target drawer, records the IN
 * payment there and writes that session back, ending it if it was started for this move. The
 * result is null on success or a string code starting with a minus sign; addPayment numbers and
 * inserts each payment.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;
import net.mibetix.pos.beans.PaymentStatisticReport;

public class TMoveDrawerPayment extends Transaction {

  private Integer tenantNo;
  private String posCd;
  private Integer drawerNo;
  private Integer employeeNo;
  private Integer companyNo;
  private Integer departmentNo;
  private String employeeNm;
  private Integer moveToDrawerNo;
  private Double payment;
  private String paymentRef;
  private String currencyCd;

  /**
   * Null after a successful move, or one of the minus-prefixed codes; executeCache returns it.
   */
  private Serializable returnValue = null;

  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // Each missing key fails with error code 14 before any database work is done.
    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    if (this.drawerNo == null) {
      throw new TransactException(14, "no drawerNo given");
    }

    if (this.moveToDrawerNo == null) {
      throw new TransactException(14, "no moveToDrawerNo given");
    }

    if (this.departmentNo == null) {
      throw new TransactException(14, "no departmentNo given");
    }
 
    if (this.companyNo == null) {
      throw new TransactException(14, "no companyNo given");
    }
    
    TReadDrawers trDrawers = new TReadDrawers();
    trDrawers.setPosCd(posCd);
    trDrawers.setTenantNo(tenantNo);

    // Drawers keyed by drawer number; both drawer numbers are looked up here later to get the
    // contra account codes.
    HashMap<Integer, PosDrawer> drawers = (HashMap<Integer, PosDrawer>) trDrawers.executeSQL(
        connection, cache);

    // ------------------------------- the old drawer
    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(posCd);
    tCheck.setTenantNo(tenantNo);
    tCheck.setDrawerNo(drawerNo);

    PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);

    // A session with an end timestamp counts as closed, so it is treated as no session at all.
    if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
      existingPosSession = null;
    }

    if (existingPosSession != null) {
      // get current cash balance
        TReadPaymentSessionStatistics trSessionData = new TReadPaymentSessionStatistics();
        trSessionData.setPosCd(existingPosSession.getPosCd());
        trSessionData.setDrawerNo(existingPosSession.getDrawerNo());
        trSessionData.setCompanyNo(companyNo);
        trSessionData.setDepartmentNo(departmentNo);
        trSessionData.setPosSessionId(existingPosSession.getPosSessionId());
        trSessionData.setTenantNo(existingPosSession.getTenantNo());

        // Statistics for the source drawer's open session, read with the given company and
        // department.
        PaymentStatisticReport psr = (PaymentStatisticReport) trSessionData.executeSQL(connection, cache);

        // Refuses a payout larger than the closing cash of the session's start day, with 0 as
        // fallback for missing values: paying 50.0 from a drawer holding 40.0 returns
        // -cashOutToHigh and writes nothing.
        if (Utils.coalesce(new Double(this.payment.doubleValue()), new Double(0D)) > Utils.coalesce(psr.getDayCashEnd(existingPosSession.getSessionStartTs()), new Double(0D)) ) {
          returnValue = "-cashOutToHigh";
          return returnValue;
        }
          
      // this is an open session with a null end date...
      PosPayment posPayment = new PosPayment();
      // The OUT leg on the source drawer names the target drawer's account as contra account, so
      // moveToDrawerNo is expected among the drawers read above.
      posPayment.setPaymentDirection(PosPaymentType.OUT);
      posPayment.setPayment(this.payment);
      posPayment.setPaymentRef(this.paymentRef);
      posPayment.setContraAcctCd(drawers.get(this.moveToDrawerNo).getAcctCd());
      posPayment.setCurrencyCd(this.currencyCd);

      // now add it...
      this.addPayment(connection, cache, this.tenantNo, this.posCd, this.drawerNo, existingPosSession,
          posPayment, this.employeeNm);

      // ---------------------- the new drawer
      // does the new drawer have an open session?
      TCheckForOpenPosSession tNewDrawerCheck = new TCheckForOpenPosSession();
      tNewDrawerCheck.setPosCd(posCd);
      tNewDrawerCheck.setTenantNo(tenantNo);
      tNewDrawerCheck.setDrawerNo(this.moveToDrawerNo);

      // The target drawer is checked the same way; a closed session is discarded so that a new one
      // is started.
      PosSession newDrawerPosSession = (PosSession) tNewDrawerCheck.executeSQL(connection, cache);

      if (newDrawerPosSession != null && newDrawerPosSession.getSessionEndTs() != null) {
        newDrawerPosSession = null;
      }

      // Records whether the target session was opened by this move, which decides below whether it
      // gets ended again.
      boolean closeSession = false;
      
      if (newDrawerPosSession == null) {
        // we need to set a session up...
        TStartNewPosSession tStartNewPosSession = new TStartNewPosSession();

        tStartNewPosSession.setDrawerNo(this.moveToDrawerNo);
        tStartNewPosSession.setPosCd(posCd);
        tStartNewPosSession.setTenantNo(this.tenantNo);

        Serializable result = tStartNewPosSession.executeSQL(connection, cache);

        // Only a PosSession result counts; any other result leaves the session null and leads to
        // -unableToOpenPosSession, after the OUT payment has already been added.
        if (result != null && result instanceof PosSession) {
          newDrawerPosSession = (PosSession) result;
        }
        
        closeSession = true;
      }

      if (newDrawerPosSession != null) {
        // we were able to get the session...
        if (newDrawerPosSession.getSessionEndTs() == null) {

          PosPayment posPaymentOtherDrawer = new PosPayment();
          // The IN leg mirrors the OUT leg with the same amount, reference and currency, naming
          // the source drawer's account as contra.
          posPaymentOtherDrawer.setPaymentDirection(PosPaymentType.IN);

          posPaymentOtherDrawer.setPayment(this.payment);
          posPaymentOtherDrawer.setPaymentRef(this.paymentRef);
          posPaymentOtherDrawer.setContraAcctCd(drawers.get(this.drawerNo).getAcctCd());
          posPaymentOtherDrawer.setCurrencyCd(this.currencyCd);

          // and add the payment for the new drawer's session
          this.addPayment(connection, cache, this.tenantNo, this.posCd, this.moveToDrawerNo,
              newDrawerPosSession, posPaymentOtherDrawer, this.employeeNm);
          
          // if we opened this session for the move, we must close it again
          try {
             // The clone serves as the new row and the original as the old row for TUpdate; the
             // end timestamp is set only on the clone and only for a session started here, while
             // the update runs either way.
             PosSession newPosSession = (PosSession) newDrawerPosSession.clone();
             TUpdate tu = new TUpdate();
             // only close the session, if it was started during this transaction
             if (closeSession) newPosSession.setSessionEndTs(new Date());
             tu.setRow(newPosSession);
             tu.setOldRow(newDrawerPosSession);
             
             tu.executeSQL(connection, cache);
             System.err.println("update Other drawer session");
           } catch (CloneNotSupportedException e) {
             throw new TransactException(14, e);
           }
        }
      } else {
        // no session, return notification to calling class
        returnValue = "-unableToOpenPosSession";
        return returnValue;
      }
    } else {
      // no open session for the given key.
      returnValue = "-noPosSession";
      return returnValue;
    }

    return returnValue;
  }

  /**
   * Fills the remaining keys of a cash payment for one drawer session and inserts it through the
   * payment CacheTable. The id is one above the highest id for that tenant, POS, drawer and
   * session: with ids 1 to 3 present the new one is 4. With no rows, max() gives SQL NULL, getInt
   * returns 0 and the id becomes 1.
   */
  private void addPayment(Connection connection, Cache cache, Integer tenantNo, String posCd,
      Integer drawerNo, PosSession posSession, PosPayment posPayment, String employeeNm)
      throws TransactException {

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
      String sql = "select max(pos_payment_id) from " + ct.getTableName()
                   + " where tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND pos_session_id = ? ";

      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setInt(qp++, drawerNo.intValue());
      ps.setInt(qp++, posSession.getPosSessionId().intValue());

      r = ps.executeQuery();
      Integer newPosPaymentId = new Integer(1);
      if (r.next()) {
        newPosPaymentId = new Integer(r.getInt(1) + 1);
      }

      this.close(r);
      this.close(ps);

      // Every payment written here is typed CASH and stamped with the current time, whatever
      // direction the caller set.
      posPayment.setPaymentType(PosPaymentType.CASH);
      posPayment.setTenantNo(tenantNo);
      posPayment.setPosCd(posCd);
      posPayment.setDrawerNo(drawerNo);
      posPayment.setPaymentTs(new Date());
      posPayment.setPosSessionId(posSession.getPosSessionId());
      posPayment.setPosPaymentId(newPosPaymentId);
      posPayment.setEmployeeNm(employeeNm);

      // now create it via CacheTable...
      PosPayment payment = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).insert(
          connection, posPayment, false);

    } catch (SQLException e) {
      // SQL errors are wrapped with error code 14; the finally block closes the statement and
      // result set again, which the null-tolerant close helpers allow.
      throw new TransactException(14, e);

    } finally {
      this.close(r);
      this.close(ps);
    }
  }

  /**
   * Close helpers accept null and swallow close errors.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
        // ignore..
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
        // ignore..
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

  /**
   * Returns the code left by the last executeSQL, or null.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Integer getEmployeeNo() {
    return employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm() {
    return employeeNm;
  }

  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public Integer getMoveToDrawerNo() {
    return moveToDrawerNo;
  }

  public void setMoveToDrawerNo(Integer moveToDrawerNo) {
    this.moveToDrawerNo = moveToDrawerNo;
  }

  public Double getPayment() {
    return payment;
  }

  public void setPayment(Double payment) {
    this.payment = payment;
  }

  public String getPaymentRef() {
    return paymentRef;
  }

  public void setPaymentRef(String paymentRef) {
    this.paymentRef = paymentRef;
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

  public String getCurrencyCd() {
    return currencyCd;
  }

  public void setCurrencyCd(String currencyCd) {
    this.currencyCd = currencyCd;
  }

}
