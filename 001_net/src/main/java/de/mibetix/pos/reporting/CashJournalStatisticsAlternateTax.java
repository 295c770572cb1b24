/*
 * Builds an XML cash journal for a date range from per-day payment statistics. createXml checks
 * the parameters and runs a cash-journal read through the responder. It then walks the days in
 * date order and appends one row per revenue account, purchase account, payment kind and cash in
 * or out entry, each built by createRow. Before the day loop it builds two lookups. One maps
 * drawer account codes to drawer numbers. The other maps account types above 3 to an account code
 * of that type. createRow drops null or zero amounts and signs the rest by direction.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadCashJournalAlternateTax;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentAcctStatistik;
import net.mibetix.pos.beans.PosPaymentStatistic;
import net.mibetix.pos.beans.PurchaseInvStatistic;
import net.mibetix.pos.beans.SalesInvRevenueStatistic;

public class CashJournalStatisticsAlternateTax implements IReportTransaction {

    private static final long     serialVersionUID = 1L;

    private SimpleDateFormat      sdfd             = new SimpleDateFormat("dd.MM.yyyy");

    private SimpleDateFormat      sdfd_short       = new SimpleDateFormat("dd.MM.");

    /**
     * Pattern dMM gives the day without a leading zero followed by a two-digit month, so the 5th
     * of March becomes 503 and the 15th becomes 1503.
     */
    private SimpleDateFormat      sdfd2_short      = new SimpleDateFormat("dMM");

    /**
     * Returns an empty string when payment is null or exactly 0.0, so callers can append the
     * result without checking. Direction 1 writes payment as given and direction 2 writes it
     * negated. For payment 12.5 and direction 2 the row holds payment -12.50 and payment_orig
     * 12.50. Any other direction value writes no payment element but still writes payment_orig.
     * Account details are looked up by code in simpleAccts.
     */
    private String createRow(HashMap<String, SimpleAccount> simpleAccts, Date day, Double payment,
                    String simpleAcctCd, String contraSimpleAcctCd, int direction) {
        StringBuffer buf = new StringBuffer();
        if (payment != null && payment.doubleValue() != 0.0) {
            buf.append("<row>\r\n");
            buf.append("    <day_dt>").append(this.sdfd.format(day)).append("</day_dt>\r\n");
            buf.append("    <day_dt_short>").append(this.sdfd_short.format(day))
                            .append("</day_dt_short>\r\n");
            buf.append("    <day_dt_short2>").append(this.sdfd2_short.format(day))
                            .append("</day_dt_short2>\r\n");
            // A Formatter with no locale uses the default format locale, so the decimal separator
            // in the amounts depends on the JVM locale (a comma under a German locale).
            Formatter f = new Formatter();
            if (direction == 1) {
                buf.append("    <payment>")
                                .append(f.format("%.2f", DoubleUtils.round(payment, 100L)))
                                .append("</payment>\r\n");
            } else if (direction == 2) {
                double paymentTmp = DoubleUtils.multiply(new Double(-1.0d), payment, 100L);
                buf.append("    <payment>")
                    .append(f.format("%.2f", DoubleUtils.round(paymentTmp, 100L)))
                    .append("</payment>\r\n");
            }
            // Formatter.format appends to the formatter's own buffer and returns the formatter
            // itself, so reusing the earlier one would put the payment text in front of
            // payment_orig.
            f = new Formatter();
            buf.append("    <payment_orig>")
            .append(f.format("%.2f", DoubleUtils.round(payment, 100L)))
            .append("</payment_orig>\r\n");
            buf.append("    <direction>").append(direction).append("</direction>\r\n");
            // A null code, or a code missing from simpleAccts, still yields a row, only without
            // account elements. Text values are escaped with quoteString, and a null name becomes
            // empty.
            if (simpleAcctCd != null) {
                SimpleAccount sa = simpleAccts.get(simpleAcctCd);
                if (sa != null) {
                    buf.append("    <acct_cd>").append(XMLPrintWriter.quoteString(Utils.coalesce(sa.getAcctCd(), ""))).append(
                                    "</acct_cd>\r\n");
                    buf.append("    <simple_acct_nm>").append(
                                    XMLPrintWriter.quoteString(Utils.coalesce(sa.getSimpleAcctNm(), ""))).append(
                                    "</simple_acct_nm>\r\n");
                    // tax_hint and percent appear only when the account has them; the contra block
                    // below writes no percent.
                    if (sa.getTaxHint() != null)
                        buf.append("    <tax_hint>").append(XMLPrintWriter.quoteString(Utils.coalesce(sa.getTaxHint(), "")))
                                        .append("</tax_hint>\r\n");
                    if (sa.getTaxRatePercent() != null)
                        buf.append("    <percent>").append(
                                        DoubleUtils.percentDefaultIfNull(sa.getTaxRatePercent(), ""))
                                        .append("</percent>\r\n");
                }
            }
            if (contraSimpleAcctCd != null) {
                SimpleAccount sa = simpleAccts.get(contraSimpleAcctCd);
                if (sa != null) {
                    buf.append("    <contra_acct_cd>").append(XMLPrintWriter.quoteString(Utils.coalesce(sa.getAcctCd(), "")))
                                    .append("</contra_acct_cd>\r\n");
                    buf.append("    <contra_simple_acct_nm>").append(
                                    XMLPrintWriter.quoteString(Utils.coalesce(sa.getSimpleAcctNm(), "")))
                                    .append("</contra_simple_acct_nm>\r\n");
                    if (sa.getTaxHint() != null)
                        buf.append("    <contra_tax_hint>").append(
                                        XMLPrintWriter.quoteString(Utils.coalesce(sa.getTaxHint(), "")))
                                        .append("</contra_tax_hint>\r\n");
                }
            }
            // The currency is written as a fixed EUR for every row, whatever the account.
            buf.append("    <currency_cd>EUR</currency_cd>\r\n");
            buf.append("</row>\r\n");
        }
        return buf.toString();
    }

    @Override
    public String createXml(IResponder response, LinkedHashMap<String, Object> parameters)
                    throws TransactException {
        if (parameters.get("@DATE") == null)
            throw new TransactException(14, "no DATE");
        if (!(parameters.get("@DATE") instanceof Date))
            throw new TransactException(14, "DATE not of Type Date");
        Date fromDate = DateUtils.stripTime((Date) parameters.get("@DATE"));
        Date toDate = null;
        // Without @TODATE the range covers only the day of @DATE.
        if (parameters.get("@TODATE") == null) {
            toDate = fromDate;
        } else {
            if (!(parameters.get("@TODATE") instanceof Date))
                throw new TransactException(14, "TODATE not of Type Date");
            toDate = DateUtils.stripTime((Date) parameters.get("@TODATE"));
        }
        Integer companyNo = null;
        // The read runs only inside both nested null checks; if either number is missing, control
        // falls through to the matching throw at the end.
        if (parameters.get("@COMPANY_NO") != null) {
            if (!(parameters.get("@COMPANY_NO") instanceof Integer))
                throw new TransactException(14, "COMPANY_NO not of Type Integer");
            companyNo = (Integer) parameters.get("@COMPANY_NO");
            Integer departmentNo = null;
            if (parameters.get("@DEPARTMENT_NO") != null) {
                if (!(parameters.get("@DEPARTMENT_NO") instanceof Integer))
                    throw new TransactException(14, "DEPARTMENT_NO not of Type Integer");
                departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
                TReadCashJournalAlternateTax tr = new TReadCashJournalAlternateTax();
                tr.setFromDate(fromDate);
                tr.setToDate(toDate);
                tr.setCompanyNo(companyNo);
                tr.setDepartmentNo(departmentNo);
                // POS_CD, TENANT_NO and BUSINESSUNIT_NO are optional and cast without a type
                // check, so a value of the wrong type raises ClassCastException instead of
                // TransactException.
                tr.setPosCd((String) parameters.get("@POS_CD"));
                tr.setTenantNo((Integer) parameters.get("@TENANT_NO"));
                tr.setBusinessUnitNo((Integer) parameters.get("@BUSINESSUNIT_NO"));
                StringBuffer buf = new StringBuffer();
                // The agent result is cast to PaymentStatisticReport; any other result type fails
                // here with ClassCastException.
                PaymentStatisticReport psr = (PaymentStatisticReport) response.executeAgent(tr);
                TreeMap<Date, DayStatistic> posStatTMap = psr.getDayStats();
                // Cash entries whose contra account code is in this map are skipped below. Drawers
                // without an account code are not added.
                HashMap<String,Integer> simpleAcctDrawerMap = new HashMap<String, Integer>();
                if (psr.getDrawers() != null) {
                    for (Integer drawerNo : psr.getDrawers().keySet()) {
                        PosDrawer pd = psr.getDrawers().get(drawerNo);
                        if (pd.getAcctCd() != null)
                            simpleAcctDrawerMap.put(pd.getAcctCd(), drawerNo);
                    }
                }
                // Accounts with a null type count as type 2 and are therefore never added. For
                // each type above 3 the first code seen is kept; if several accounts share a type,
                // the winner depends on the iteration order of getSimpleAccts().
                HashMap<Integer,String> simpleAcctTypeSimpleAcctMap = new HashMap<Integer, String>();
                for (String saCd : psr.getSimpleAccts().keySet()) {
                    SimpleAccount sa = psr.getSimpleAccts().get(saCd);
                    Integer simpleAcctType = Utils.coalesce(sa.getSimpleAcctType(), new Integer(2));
                    if (simpleAcctType.intValue()>3 && simpleAcctTypeSimpleAcctMap.get(simpleAcctType) == null)
                        simpleAcctTypeSimpleAcctMap.put(simpleAcctType, saCd);
                }
                buf.append("<pos_cash_journal>\r\n");
                // posStatTMap is a TreeMap, so days are written in ascending date order.
                for (Date dt : posStatTMap.keySet()) {
                    DayStatistic posStats = posStatTMap.get(dt);
                    // Einnahmen
                    for (String acctno : posStats.getDayAcctRevenueStat().keySet()) {
                        SalesInvRevenueStatistic png = posStats.getDayAcctRevenueStat().get(acctno);
                        buf.append(createRow(psr.getSimpleAccts(), dt, png.getGrossPrice(), acctno, null,1));
                    }
                    // Ausgaben
                    if (posStats.getPurchaseAccts() != null) {
                        for (String acctCd : posStats.getPurchaseAccts().keySet()) {
                            PurchaseInvStatistic pis = posStats.getPurchaseAccts().get(acctCd);
                            buf.append(createRow(psr.getSimpleAccts(), dt, pis.getGrossPrice(), acctCd, null,2));
                        }
                    }
                    // Each payment kind below is booked on the account whose type number is used
                    // as the lookup key. If no account has that type, the code is null and the row
                    // carries no account elements.
                    PosPaymentStatistic pps =  posStats.getPosPaymentStat();
                    // Gutscheine
                    String simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(5);
                    buf.append(createRow(psr.getSimpleAccts(), dt, pps.getDayVoucherIn(), simpleAcctCd, null, 2));
                    // Gutscheine (eingelöst)
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(4);
                    buf.append(createRow(psr.getSimpleAccts(), dt, pps.getDayVoucherOut(), simpleAcctCd, null, 1));
                    // Rabatte und Kundenkarte
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(8);
                    // Cash discounts and credit point values are summed into a single row.
                    buf.append(createRow(psr.getSimpleAccts(), dt, DoubleUtils.add(pps.getDayCashDiscount(), pps.getDayCreditPointValue(),100L), simpleAcctCd, null, 2));
                    // Kreditkarten
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(7);
                    // Card amounts are netted as incoming minus outgoing before the row is
                    // written; the same applies to the EC line below.
                    buf.append(createRow(psr.getSimpleAccts(), dt, DoubleUtils.substract(pps.getDayCCIn(), pps.getDayCCOut(),100L), simpleAcctCd, null, 2));
                    // EC Karte
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(6);
                    buf.append(createRow(psr.getSimpleAccts(), dt, DoubleUtils.substract(pps.getDayEcIn(), pps.getDayEcOut(),100L), simpleAcctCd, null, 2));
                    // Umbuchvg. Ausgaben
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(16);
                    buf.append(createRow(psr.getSimpleAccts(), dt, pps.getDayTransferSalesInvIn(), simpleAcctCd, null, 2));
                    // Umbuchvg. Einnahmen
                    simpleAcctCd = simpleAcctTypeSimpleAcctMap.get(15);
                    buf.append(createRow(psr.getSimpleAccts(), dt, pps.getDayTransferPurchaseOut(), simpleAcctCd, null, 1));
                    // Bar (Einnahmen)
                    for (String keyStat : pps.getCashInStat().keySet()) {
                        PosPaymentAcctStatistik ppas = pps.getCashInStat().get(keyStat);
                        if (ppas.getContraSimpleAcctCd() != null) {
                            if (simpleAcctDrawerMap.get(ppas.getContraSimpleAcctCd()) == null) {
                                PosDrawer pDrawer = psr.getDrawers().get(ppas.getDrawerNo());
                                buf.append(createRow(psr.getSimpleAccts(), dt, ppas.getValue(), ppas.getContraSimpleAcctCd(), null, 1));
                            }
                        } else {
                            // getDrawers() must contain the entry's drawer number here, otherwise
                            // pDrawer is null and the next call throws NullPointerException.
                            PosDrawer pDrawer = psr.getDrawers().get(ppas.getDrawerNo());
                            buf.append(createRow(psr.getSimpleAccts(), dt, ppas.getValue(), pDrawer.getAcctCd(), null, 1));
                        }
                    }
                    // Bar (Ausgaben)
                    for (String keyStat : pps.getCashOutStat().keySet()) {
                        PosPaymentAcctStatistik ppas = pps.getCashOutStat().get(keyStat);
                        if (ppas.getContraSimpleAcctCd() != null) {
                            if (simpleAcctDrawerMap.get(ppas.getContraSimpleAcctCd()) == null) {
                                PosDrawer pDrawer = psr.getDrawers().get(ppas.getDrawerNo());
                                buf.append(createRow(psr.getSimpleAccts(), dt, ppas.getValue(), ppas.getContraSimpleAcctCd(), null, 2));
                            }
                        } else {
                            PosDrawer pDrawer = psr.getDrawers().get(ppas.getDrawerNo());
                            buf.append(createRow(psr.getSimpleAccts(), dt, ppas.getValue(), pDrawer.getAcctCd(), null, 2));
                        }
                    }
                }
                buf.append("</pos_cash_journal>\r\n");
                return buf.toString();
            }
            // Reached when @COMPANY_NO is present but @DEPARTMENT_NO is missing.
            throw new TransactException(14, "no DEPARTMENT_NO");
        }
        // Reached when @COMPANY_NO is missing, after the date checks have passed.
        throw new TransactException(14, "no COMPANY_NO");
    }
}
