/*
 * Builds an XML report of payment statistics for a date range, a company and a department,
 * optionally narrowed to one drawer. createXml checks the parameter map and copies the values into
 * a TReadPaymentStatistics transaction. It runs that transaction through the IResponder and gets
 * back a PaymentStatisticReport keyed by day. For each day it writes the day-level totals, then
 * one row per drawer, then two derived sums, paymentIn and paymentOut. The only state kept between
 * calls is the shared date formatter.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadPaymentStatistics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentStatistic;
import net.mibetix.pos.beans.SalesInvRevenueStatistic;

public class PosPaymentDrawerStatistics implements IReportTransaction {

  private static final long serialVersionUID = 1L;

  /**
   * Formats each day key as day.month.year with no time part for the payment_dt element; it is
   * held as a field and reused by every call rather than created per request.
   */
  private SimpleDateFormat sdfd = new SimpleDateFormat("dd.MM.yyyy");

  /**
   * Returns the whole report as one string rooted at pos_stats; an empty day map still yields the
   * opening and closing pos_stats tags with nothing between them. Every parameter problem below is
   * reported as a TransactException with code 14 before any statistics are read.
   */
  @Override
  public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

    // @DATE is required; the null check runs first, so a missing key and an explicit null both
    // give the "no DATE" message rather than the type message.
    if (parameters.get("@DATE") == null) {
      throw new TransactException(14, "no DATE");
    }
    if (!(parameters.get("@DATE") instanceof Date)) {
      throw new TransactException(14, "DATE not of Type Date");
    }
    Date fromDate = DateUtils.stripTime((Date) parameters.get("@DATE"));

    Date toDate;
    // Without @TODATE the range is the single day given by @DATE; when present, it goes through
    // DateUtils.stripTime the same way as the start date.
    if (parameters.get("@TODATE") == null) {
      toDate = fromDate;
    }
    else {
      if (!(parameters.get("@TODATE") instanceof Date)) {
        throw new TransactException(14, "TODATE not of Type Date");
      }
      toDate = DateUtils.stripTime((Date) parameters.get("@TODATE"));
    }

    // @DRAWER_NO is optional, and when absent null is passed on to setDrawerNo; @COMPANY_NO and
    // @DEPARTMENT_NO below are mandatory and throw if missing.
    Integer drawerNo = null;
    if (parameters.get("@DRAWER_NO") != null) {
      if (!(parameters.get("@DRAWER_NO") instanceof Integer)) {
        throw new TransactException(14, "DRAWER_NO not of Type Integer");
      }
      drawerNo = (Integer) parameters.get("@DRAWER_NO");
    }

    Integer companyNo = null;
    if (parameters.get("@COMPANY_NO") != null) {
      if (!(parameters.get("@COMPANY_NO") instanceof Integer)) {
        throw new TransactException(14, "COMPANY_NO not of Type Integer");
      }
      companyNo = (Integer) parameters.get("@COMPANY_NO");
    }
    else {
      throw new TransactException(14, "no COMPANY_NO");
    }

    Integer departmentNo = null;
    if (parameters.get("@DEPARTMENT_NO") != null) {
      if (!(parameters.get("@DEPARTMENT_NO") instanceof Integer)) {
        throw new TransactException(14, "DEPARTMENT_NO not of Type Integer");
      }
      departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
    }
    else {
      throw new TransactException(14, "no DEPARTMENT_NO");
    }

    TReadPaymentStatistics tr = new TReadPaymentStatistics();
    tr.setFromDate(fromDate);
    tr.setToDate(toDate);
    tr.setDrawerNo(drawerNo);
    tr.setCompanyNo(companyNo);
    tr.setDepartmentNo(departmentNo);
    // @POS_CD and @TENANT_NO are cast without a type check, so a value of the wrong type surfaces
    // as a ClassCastException instead of a TransactException; a null value passes through the cast
    // unchanged.
    tr.setPosCd((String) parameters.get("@POS_CD"));
    tr.setTenantNo((Integer) parameters.get("@TENANT_NO"));
    StringBuffer buf = new StringBuffer();

    // The agent result is cast straight to PaymentStatisticReport, and its day map drives every
    // element written below.
    PaymentStatisticReport psr = (PaymentStatisticReport) response.executeAgent(tr);

    TreeMap<Date, DayStatistic> posStatTMap = psr.getDayStats();

    buf.append("<pos_stats>\r\n");
    // A TreeMap with Date keys iterates in ascending date order, so days appear oldest first in
    // the XML.
    for (Date dt : posStatTMap.keySet()) {
      buf.append("<pos_stats_day>\r\n");
      buf.append("    <payment_dt>" + sdfd.format(dt) + "</payment_dt>\r\n");

      DayStatistic posStats = posStatTMap.get(dt);
      // pps holds the totals for the whole day, while the per-drawer figures come from
      // getDrawerStats further down.
      PosPaymentStatistic pps = posStats.getPosPaymentStat();
      buf.append("    <beforeCashValue>" + Utils.coalesce(pps.getBeforeCashValue(), new Double(0.0)).doubleValue()
              + "</beforeCashValue>\r\n");
      // endCashValue is opening cash plus the day's cash movement, so beforeCashValue 150 and
      // dayCashValue 80 give 230. The two inputs are handed to DoubleUtils.add directly, not
      // through the zero defaults used for the elements written on their own.
      buf.append("    <endCashValue>" + DoubleUtils.add(pps.getBeforeCashValue(), pps.getDayCashValue(), 100)
              + "</endCashValue>\r\n");
      buf.append("    <dayCashValue>" + Utils.coalesce(pps.getDayCashValue(), new Double(0.0)).doubleValue()
              + "</dayCashValue>\r\n");
      buf.append("    <daySalesCashInValue>" + Utils.coalesce(pps.getDaySalesCashInValue(), new Double(0.0)).doubleValue()
              + "</daySalesCashInValue>\r\n");
      buf.append("    <dayPurchaseCashOutValue>" + Utils.coalesce(pps.getDayPurchaseCashOutValue(), new Double(0.0))
              .doubleValue()
              + "</dayPurchaseCashOutValue>\r\n");
      buf.append("    <transferSIValue>" + pps.getDayTransferSalesInvIn() + "</transferSIValue>\r\n");
      buf.append("    <voucherOutValue>" + Utils.coalesce(pps.getDayVoucherOut(), new Double(0.0)).doubleValue()
              + "</voucherOutValue>\r\n");
      buf.append("    <voucherInValue>" + Utils.coalesce(pps.getDayVoucherIn(), new Double(0.0)).doubleValue()
              + "</voucherInValue>\r\n");
      buf.append("    <creditNoteOutValue>" + Utils.coalesce(pps.getDayCreditNoteOut(), new Double(0.0)).doubleValue()
              + "</creditNoteOutValue>\r\n");
      buf.append("    <creditNoteInValue>" + Utils.coalesce(pps.getDayCreditNoteIn(), new Double(0.0)).doubleValue()
              + "</creditNoteInValue>\r\n");
      // ecValue and ccValue are net figures, incoming minus outgoing; for example, EC in 300 and
      // EC out 20 yield 280.
      buf.append("    <ecValue>" + DoubleUtils.substract(pps.getDayEcIn(), pps.getDayEcOut(), 100) + "</ecValue>\r\n");
      buf.append("    <ccValue>" + DoubleUtils.substract(pps.getDayCCIn(), pps.getDayCCOut(), 100) + "</ccValue>\r\n");
      buf.append("    <creditPointsValue>" + Utils.coalesce(pps.getDayCreditPointValue(), new Double(0.0)).doubleValue()
              + "</creditPointsValue>\r\n");
      buf.append("    <cashDiscountValue>" + Utils.coalesce(pps.getDayCashDiscount(), new Double(0.0)).doubleValue()
              + "</cashDiscountValue>\r\n");
      // discountValue combines the two discount kinds already printed separately above, so a cash
      // discount of 5 and credit points of 3 give 8.
      buf.append("    <discountValue>" + DoubleUtils.add(pps.getDayCashDiscount(), pps.getDayCreditPointValue(), 100)
              + "</discountValue>\r\n");
      buf.append("    <transferPurchaseOutValue>" + Utils.coalesce(pps.getDayTransferPurchaseOut(), new Double(0.0)).doubleValue()
              + "</transferPurchaseOutValue>\r\n");
      // These three open-notes values and paymentForPrevDaysNotes are read from the DayStatistic
      // itself, not from its payment statistic.
      buf.append("    <prevOpenNotesToPayValue>"
              + Utils.coalesce(posStats.getPrevNotPayedOpenNotesValue(), new Double(0.0)).doubleValue()
              + "</prevOpenNotesToPayValue>\r\n");
      buf.append("    <openNotesToPayValue>" + Utils.coalesce(posStats.getNotPayedOpenNotesValue(), new Double(0.0))
              .doubleValue()
              + "</openNotesToPayValue>\r\n");
      buf.append("    <dayOpenNotesToPayValue>" + Utils.coalesce(posStats.getDayNotPayedOpenNotesValue(), new Double(0.0))
              .doubleValue()
              + "</dayOpenNotesToPayValue>\r\n");
      buf.append("    <paymentForPrevDaysNotes>" + Utils.coalesce(posStats.getPaymentForPrevDaysSi(), new Double(0.0))
              .doubleValue()
              + "</paymentForPrevDaysNotes>\r\n");

      buf.append("<pos_stats_drawer>\r\n");
      // Writes one row per key of the drawer map; each row starts with drawer_no and then uses the
      // same element names as the day-level block.
      for (Integer iterDrawerNo : posStats.getDrawerStats().keySet()) {
        PosPaymentStatistic png = posStats.getDrawerStats().get(iterDrawerNo);

        buf.append("    <row>");
        buf.append("    <drawer_no>" + iterDrawerNo + "</drawer_no>\r\n");
        buf.append("    <beforeCashValue>" + Utils.coalesce(png.getBeforeCashValue(), new Double(0.0)).doubleValue()
                + "</beforeCashValue>\r\n");
        buf.append("    <dayCashValue>" + Utils.coalesce(png.getDayCashValue(), new Double(0.0)).doubleValue() + "</dayCashValue>\r\n");
        buf.append("    <endCashValue>" + DoubleUtils.add(png.getBeforeCashValue(), png.getDayCashValue(), 100)
                + "</endCashValue>\r\n");
        buf.append("    <daySalesCashInValue>" + Utils.coalesce(png.getDaySalesCashInValue(), new Double(0.0)).doubleValue()
                + "</daySalesCashInValue>\r\n");
        buf.append("    <dayPurchaseCashOutValue>" + Utils.coalesce(png.getDayPurchaseCashOutValue(), new Double(0.0))
                .doubleValue()
                + "</dayPurchaseCashOutValue>\r\n");
        buf.append("    <transferSIValue>" + pps.getDayTransferSalesInvIn() + "</transferSIValue>\r\n");
        buf.append("    <voucherOutValue>" + Utils.coalesce(png.getDayVoucherOut(), new Double(0.0)).doubleValue()
                + "</voucherOutValue>\r\n");
        buf.append("    <voucherInValue>" + Utils.coalesce(png.getDayVoucherIn(), new Double(0.0)).doubleValue()
                + "</voucherInValue>\r\n");
        buf.append("    <creditNoteOutValue>" + Utils.coalesce(png.getDayCreditNoteOut(), new Double(0.0)).doubleValue()
                + "</creditNoteOutValue>\r\n");
        buf.append("    <creditNoteInValue>" + Utils.coalesce(png.getDayCreditNoteIn(), new Double(0.0)).doubleValue()
                + "</creditNoteInValue>\r\n");
        buf.append("    <ecValue>" + DoubleUtils.substract(png.getDayEcIn(), png.getDayEcOut(), 100) + "</ecValue>\r\n");
        buf.append("    <ccValue>" + DoubleUtils.substract(png.getDayCCIn(), png.getDayCCOut(), 100) + "</ccValue>\r\n");
        buf.append("    <creditPointsValue>" + Utils.coalesce(png.getDayCreditPointValue(), new Double(0.0)).doubleValue()
                + "</creditPointsValue>\r\n");
        buf.append("    <cashDiscountValue>" + Utils.coalesce(png.getDayCashDiscount(), new Double(0.0)).doubleValue()
                + "</cashDiscountValue>\r\n");
        buf.append("    <discountValue>" + DoubleUtils.add(png.getDayCashDiscount(), png.getDayCreditPointValue(), 100)
                + "</discountValue>\r\n");
        buf.append("    <transferPurchaseOutValue>" + Utils.coalesce(pps.getDayTransferPurchaseOut(), new Double(0.0))
                .doubleValue()
                + "</transferPurchaseOutValue>\r\n");

        buf.append("</row>\r\n");
      }
      buf.append("</pos_stats_drawer>\r\n");

      // The day's revenue statistic feeds only paymentIn, through its gross price.
      SalesInvRevenueStatistic salesInvRevStat = posStats.getDayRevenueStat();
      // paymentIn and paymentOut start at zero and accumulate through DoubleUtils.add, with 100
      // passed on each call. For example, voucher out 10, credit note out 5, payment for earlier
      // days' notes 20 and gross price 200 give paymentIn 235.
      Double paymentIn = new Double(0.0);
      Double paymentOut = new Double(0.0);
      paymentIn = DoubleUtils.add(paymentIn, pps.getDayVoucherOut(), 100);
      paymentIn = DoubleUtils.add(paymentIn, pps.getDayCreditNoteOut(), 100);
      paymentIn = DoubleUtils.add(paymentIn, posStats.getPaymentForPrevDaysSi(), 100);

      paymentIn = DoubleUtils.add(paymentIn, salesInvRevStat.getGrossPrice(), 100);

      // paymentOut sums voucher in, net EC, net credit card, credit points, cash discount, credit
      // note in and the still-unpaid open notes. With voucher in 10, net EC 280, net CC 40 and the
      // rest zero, it is 330.
      paymentOut = DoubleUtils.add(paymentOut, pps.getDayVoucherIn(), 100);
      paymentOut = DoubleUtils.add(paymentOut, DoubleUtils.substract(pps.getDayEcIn(), pps.getDayEcOut(), 100), 100);
      paymentOut = DoubleUtils.add(paymentOut, DoubleUtils.substract(pps.getDayCCIn(), pps.getDayCCOut(), 100), 100);
      paymentOut = DoubleUtils.add(paymentOut, pps.getDayCreditPointValue(), 100);
      paymentOut = DoubleUtils.add(paymentOut, pps.getDayCashDiscount(), 100);
      paymentOut = DoubleUtils.add(paymentOut, pps.getDayCreditNoteIn(), 100);
      paymentOut = DoubleUtils.add(paymentOut, posStats.getNotPayedOpenNotesValue(), 100);

      // Both sums are written after the drawer block but still inside the current pos_stats_day
      // element, so each day carries its own pair.
      buf.append("    <paymentOut>" + Utils.coalesce(paymentOut, new Double(0.0)).doubleValue() + "</paymentOut>\r\n");
      buf.append("    <paymentIn>" + Utils.coalesce(paymentIn, new Double(0.0)).doubleValue() + "</paymentIn>\r\n");

      buf.append("</pos_stats_day>\r\n");
    }
    buf.append("</pos_stats>\r\n");

    return buf.toString();
  }

}
