package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentDayStatistic;

/**
 * auslesen der PaymentStatistics einer Kassensitzung: the payments of one session of one drawer
 * as a single DayStatistic keyed by exactly the session's start time, with the cash the drawer
 * held from its earlier sessions as the cash before; plus the drawers and simple accounts.
 */
public class TReadPaymentSessionStatistics extends TReadPaymentStatistics {

  private static final long serialVersionUID = 1L;

  private Integer posSessionId;

  public TReadPaymentSessionStatistics() {
    super();
  }

  /**
   * tenantNo, posCd, drawerNo and posSessionId are required (code 14); an unknown session fails
   * with code 11.
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (this.getTenantNo() == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (this.getPosCd() == null) {
      throw new TransactException(14, "no posCd given");
    }
    if (this.getDrawerNo() == null) {
      throw new TransactException(14, "no drawerNo given");
    }
    if (this.posSessionId == null) {
      throw new TransactException(14, "no posSessionId given");
    }

    PosSession key = new PosSession();
    key.setTenantNo(this.getTenantNo());
    key.setPosCd(this.getPosCd());
    key.setDrawerNo(this.getDrawerNo());
    key.setPosSessionId(this.posSessionId);
    // An unknown session throws here, so posSession is never null below.
    PosSession posSession = (PosSession) cache.getCacheTable(PosSession.class.getName()).read(connection, key, new PosSession());

    PaymentStatisticReport psr = new PaymentStatisticReport();
    psr.setFromDt(DateUtils.stripTime(posSession.getSessionStartTs()));
    // An open session has no end time and runs to today.
    psr.setToDt(DateUtils.stripTime(posSession.getSessionEndTs() == null ? new java.util.Date() : posSession.getSessionEndTs()));
    psr.setSimpleAccts(this.readSimpleAccounts(connection, cache));
    psr.setDrawers(this.readDrawers(connection, cache));

    // cash of the drawer's earlier sessions
    HashMap<Integer, Double> runningCash = this.readCashByDrawer(connection, cache, " AND pp.drawer_no = ? AND pp.pos_session_id < ? ", this.getDrawerNo(),
        this.posSessionId);

    // The parameters must follow the placeholders of where: drawer number, then session id.
    Vector<PosPayment> payments = this.readPayments(connection, cache, " AND pp.drawer_no = ? AND pp.pos_session_id = ? ", this.getDrawerNo(),
        this.posSessionId);
    PosPaymentDayStatistic ppds = new PosPaymentDayStatistic(posSession.getSessionStartTs());
    for (PosPayment pp : payments) {
      ppds.add(pp);
    }
    DayStatistic dayStat = new DayStatistic();
    dayStat.setPaymentDt(posSession.getSessionStartTs());
    // runningCash holds only this drawer, so the total cash before equals this drawer's cash
    // before.
    this.setPaymentStats(dayStat, ppds, runningCash);

    TreeMap<java.util.Date, DayStatistic> dayStats = new TreeMap<java.util.Date, DayStatistic>();
    // The key is the full start timestamp, not a day stripped of its time as
    // TReadPaymentStatistics uses.
    dayStats.put(posSession.getSessionStartTs(), dayStat);
    psr.setDayStats(dayStats);
    return psr;
  }

  public Integer getPosSessionId() {
    return posSessionId;
  }

  public void setPosSessionId(Integer posSessionId) {
    this.posSessionId = posSessionId;
  }

}
