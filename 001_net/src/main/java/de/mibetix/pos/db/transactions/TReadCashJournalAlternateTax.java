/*
 * Extends the cash journal so that sales positions can be booked on an alternate revenue account.
 * executeSQL first reads the business unit and, when it has an alternate tax code, picks the type
 * 1 simple account whose tax hint equals the unit's alternate tax hint; both codes are kept in
 * fields. It then runs the inherited report. That report's sales pass creates a
 * SalesInvDayStatisticAlternateTax per day and hands every position to the overridden
 * addSalesPosition, which passes the tax code and both alternate codes on when both were found.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.mibetix.pos.beans.SalesInvDayStatistic;
import net.mibetix.pos.beans.SalesInvDayStatisticAlternateTax;

/**
 * Cash journal of a POS in which the revenue of positions taxed with the business unit's
 * alternate tax code is booked on a separate revenue account: the revenue simple account whose
 * tax hint is the business unit's alternate tax hint.
 */
public class TReadCashJournalAlternateTax extends TReadCashJournal {

  private static final long serialVersionUID = 1L;

  /**
   * Business unit to read; when it or any of tenant, company or department is null, no alternate
   * account is used and the report is the plain cash journal.
   */
  private Integer businessUnitNo;

  /**
   * Per-run state: set by executeSQL before the inherited run and read by addSalesPosition during
   * its sales pass.
   */
  private String alternateTaxCd;

  private String alternateSimpleTaxAccCd;

  public TReadCashJournalAlternateTax() {
    super();
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // Reset on every run so that a reused instance does not keep the codes found for an earlier
    // business unit.
    this.alternateTaxCd = null;
    this.alternateSimpleTaxAccCd = null;
    if (this.businessUnitNo != null && this.getTenantNo() != null && this.getCompanyNo() != null && this.getDepartmentNo() != null) {
      Businessunit key = new Businessunit();
      key.setTenantNo(this.getTenantNo());
      key.setCompanyNo(this.getCompanyNo());
      key.setDepartmentNo(this.getDepartmentNo());
      key.setBusinessunitNo(this.businessUnitNo);
      Businessunit bu = null;
      try {
        bu = (Businessunit) cache.getCacheTable(Businessunit.class.getName()).read(connection, key, new Businessunit());
      } catch (TransactException e) {
        // code 11: unknown business unit, no alternate account
        if (e.getCode() != 11) {
          throw e;
        }
      }
      if (bu != null && bu.getAlternateTaxCd() != null) {
        this.alternateTaxCd = bu.getAlternateTaxCd();
        HashMap<String, SimpleAccount> simpleAccounts = this.readSimpleAccounts(connection, cache);
        for (SimpleAccount sa : simpleAccounts.values()) {
          // Accounts without a type count as type 2, so only accounts set to type 1 qualify; the
          // first match in HashMap iteration order is taken.
          if (Utils.coalesce(sa.getSimpleAcctType(), new Integer(2)).intValue() == 1 && sa.getTaxHint() != null
              && Utils.equals(sa.getTaxHint(), bu.getAlternateTaxHint())) {
            this.alternateSimpleTaxAccCd = sa.getSimpleAcctCd();
            break;
          }
        }
      }
    }
    // Must come last: the inherited run calls addSalesPosition, which needs the fields set above.
    return super.executeSQL(connection, cache);
  }

  /**
   * Returns the subclass so that the cast in addSalesPosition holds for every day's statistic.
   */
  @Override
  protected SalesInvDayStatistic newSalesInvDayStatistic() {
    return new SalesInvDayStatisticAlternateTax();
  }

  @Override
  protected void addSalesPosition(SalesInvDayStatistic sids, Integer salesInvId, Integer salesInvType, Double totalGrossPrice, Integer cancelForSalesInvId,
      Integer customerNo, Double positionGrossPrice, Double positionNetPrice, Double positionRebate, String itemCd, String reportingCd, boolean stockable,
      String taxCd, HashMap<String, String> itemRevAcctMap, HashMap<String, String> fastInputRevAcctMap) {
    // Without both an alternate tax code and a matching account, every position takes the base
    // path unchanged.
    if (this.alternateTaxCd == null || this.alternateSimpleTaxAccCd == null) {
      super.addSalesPosition(sids, salesInvId, salesInvType, totalGrossPrice, cancelForSalesInvId, customerNo, positionGrossPrice, positionNetPrice,
          positionRebate, itemCd, reportingCd, stockable, taxCd, itemRevAcctMap, fastInputRevAcctMap);
      return;
    }
    ((SalesInvDayStatisticAlternateTax) sids).add(salesInvId, salesInvType, totalGrossPrice, cancelForSalesInvId, customerNo, positionGrossPrice,
        positionNetPrice, positionRebate, itemCd, reportingCd, stockable, itemRevAcctMap, fastInputRevAcctMap, taxCd, this.alternateTaxCd,
        this.alternateSimpleTaxAccCd);
  }

  public Integer getBusinessUnitNo() {
    return businessUnitNo;
  }

  public void setBusinessUnitNo(Integer businessUnitNo) {
    this.businessUnitNo = businessUnitNo;
  }

}
