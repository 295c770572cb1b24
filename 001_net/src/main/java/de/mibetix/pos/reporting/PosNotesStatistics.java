/*
 * Reports open sales invoice amounts per day over a date range. createXml checks the date, company
 * and department parameters in the same way as the other reports. It reads open claims through the
 * responder, then writes one block per day in date order. Each block lists every open invoice with
 * its date, time, code, customer name and open value, followed by the day's total.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadOpenDeptClaim;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.DayNotesStatistik;
import net.mibetix.pos.beans.PaymentStatisticReport;

public class PosNotesStatistics implements IReportTransaction {

    private static final long     serialVersionUID = 1L;

    private SimpleDateFormat      sdfd             = new SimpleDateFormat("dd.MM.yyyy");

    private SimpleDateFormat      sdfdts           = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    private SimpleDateFormat      sdfts            = new SimpleDateFormat("HH:mm:ss");

    private SimpleDateFormat      sdft             = new SimpleDateFormat("HH:mm");

    @Override
    public String createXml(IResponder response, LinkedHashMap<String, Object> parameters)
                    throws TransactException {
        if (parameters.get("@DATE") == null)
            throw new TransactException(14, "no DATE");
        if (!(parameters.get("@DATE") instanceof Date))
            throw new TransactException(14, "DATE not of Type Date");
        Date fromDate = DateUtils.stripTime((Date) parameters.get("@DATE"));
        Date toDate = null;
        if (parameters.get("@TODATE") == null) {
            toDate = fromDate;
        } else {
            if (!(parameters.get("@TODATE") instanceof Date))
                throw new TransactException(14, "TODATE not of Type Date");
            toDate = DateUtils.stripTime((Date) parameters.get("@TODATE"));
        }
        Integer companyNo = null;
        if (parameters.get("@COMPANY_NO") != null) {
            if (!(parameters.get("@COMPANY_NO") instanceof Integer))
                throw new TransactException(14, "COMPANY_NO not of Type Integer");
            companyNo = (Integer) parameters.get("@COMPANY_NO");
            Integer departmentNo = null;
            if (parameters.get("@DEPARTMENT_NO") != null) {
                if (!(parameters.get("@DEPARTMENT_NO") instanceof Integer))
                    throw new TransactException(14, "DEPARTMENT_NO not of Type Integer");
                departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
                TReadOpenDeptClaim tr = new TReadOpenDeptClaim();
                tr.setFromDate(fromDate);
                tr.setToDate(toDate);
                tr.setCompanyNo(companyNo);
                tr.setDepartmentNo(departmentNo);
                // POS_CD and TENANT_NO are cast without a type check, so a wrong type raises
                // ClassCastException.
                tr.setPosCd((String) parameters.get("@POS_CD"));
                tr.setTenantNo((Integer) parameters.get("@TENANT_NO"));

                StringBuffer buf = new StringBuffer();
                PaymentStatisticReport psr = (PaymentStatisticReport) response.executeAgent(tr);
                TreeMap<Date, DayNotesStatistik> posStatTMap = psr.getDayNoteStats();
                buf.append("<pos_note_stats>\r\n");
                // posStatTMap is a TreeMap, so days are written in ascending order.
                for (Date dt : posStatTMap.keySet()) {
                    DayNotesStatistik dns = posStatTMap.get(dt);
                    buf.append("<pos_stats_day>\r\n");
                    buf.append("<day_dt>").append(this.sdfd.format(dt)).append("</day_dt>\r\n");
                    // The total restarts at zero for each day. A day with no open invoices still
                    // gets a block, with open_values 0.0.
                    double openValues = 0.0d;
                    if (dns.getOpenSalesInvValues() != null) {
                        for (Integer salesInvId : dns.getOpenSalesInvValues().keySet()) {
                            buf.append("<open_sis>\r\n");
                            // Each open value is unboxed, so it must not be null.
                            Double openValue = dns.getOpenSalesInvValues().get(salesInvId);
                            openValues += openValue.doubleValue();
                            // getSalesInvs() must hold every invoice id found in the open values,
                            // otherwise si is null and the formatting below throws
                            // NullPointerException.
                            SalesInv si = dns.getSalesInvs().get(salesInvId);
                            buf.append("<sales_inv_dt>").append(this.sdfd.format(si.getSalesInvTs())).append("</sales_inv_dt>\r\n");
                            buf.append("<sales_inv_ts>").append(this.sdfts.format(si.getSalesInvTs())).append("</sales_inv_ts>\r\n");
                            buf.append("<sales_inv_cd>").append(si.getSalesInvCd()).append("</sales_inv_cd>\r\n");
                            // The name is first name, a space, then contact name, with null parts
                            // treated as empty, so two null names give a single space.
                            buf.append("<customer_nm>").append(XMLPrintWriter.quoteString(Utils.coalesce(si.getCustomerFirstNm(), "") + " " + Utils.coalesce(si.getCustomerContactNm(), ""))).append("</customer_nm>\r\n");
                            // Values use Double's own string form rather than two decimals, so
                            // 12.5 is written as 12.5 and the total can show floating-point
                            // residue.
                            buf.append("<open_value>").append(openValue).append("</open_value>\r\n");
                            buf.append("</open_sis>\r\n");
                        }
                    }
                    buf.append("<open_values>").append(openValues).append("</open_values>\r\n");
                    buf.append("</pos_stats_day>\r\n");
                }
                buf.append("</pos_note_stats>\r\n");
                return buf.toString();

            }
            // Reached when @COMPANY_NO is present but @DEPARTMENT_NO is missing; a missing
            // @COMPANY_NO falls to the next throw.
            throw new TransactException(14, "no DEPARTMENT_NO");
        }
        throw new TransactException(14, "no COMPANY_NO");
    }
}
