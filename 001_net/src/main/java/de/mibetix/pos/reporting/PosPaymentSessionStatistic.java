/*
 * Builds an XML report of one POS session's payment statistics. createXml checks the integer
 * parameters and reads the session row by key through the responder. It then runs a
 * payment-statistics read for the same session, drawer, company and department. It writes the
 * session header, the cash totals and the other payment-type totals. Last come the incoming and
 * outgoing account rows, each produced by createRow. If the session read returns null, the method
 * returns an empty string and runs no statistics read.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadPaymentSessionStatistics;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentAcctStatistik;
import net.mibetix.pos.beans.PosPaymentStatistic;

public class PosPaymentSessionStatistic implements IReportTransaction {

	private static final long serialVersionUID = 1L;

	private SimpleDateFormat sdfd = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Formats the session start and end timestamps as day.month.year, hours:minutes:seconds.
	 */
	private SimpleDateFormat sdfdts = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");

	/**
	 * Builds one XML row for a payment. Account elements are written only when the code is
	 * non-null and found in simpleAccts; null names or codes are written as empty text.
	 */
	private String createRow(HashMap<String, SimpleAccount> simpleAccts, Double payment, String simpleAcctCd, String contraSimpleAcctCd, boolean isTransit) {
		StringBuffer buf = new StringBuffer();
		buf.append("<row>\r\n");
		// The payment is concatenated as-is, so a null Double is written as the text "null" rather
		// than as an empty element.
		buf.append("    <payment>" + payment + "</payment>\r\n");
		buf.append("    <isTransit>" + (isTransit ? 1 : 0) + "</isTransit>\r\n");
		if (simpleAcctCd != null) {
			SimpleAccount sa = simpleAccts.get(simpleAcctCd);
			if (sa != null) {
				buf.append("    <acct_cd>" + XMLPrintWriter.quoteString(Utils.coalesce(sa.getAcctCd(), "")) + "</acct_cd>\r\n");
				buf.append("    <simple_acct_nm>" + XMLPrintWriter.quoteString(Utils.coalesce(sa.getSimpleAcctNm(), "")) + "</simple_acct_nm>\r\n");
			}
		}
		if (contraSimpleAcctCd != null) {
			SimpleAccount sa = simpleAccts.get(contraSimpleAcctCd);
			if (sa != null) {
				buf.append("    <contra_acct_cd>" + XMLPrintWriter.quoteString(Utils.coalesce(sa.getAcctCd(), "")) + "</contra_acct_cd>\r\n");
				buf.append("    <contra_simple_acct_nm>" + XMLPrintWriter.quoteString(Utils.coalesce(sa.getSimpleAcctNm(), "")) + "</contra_simple_acct_nm>\r\n");
			}
		}
		buf.append("</row>\r\n");
		return buf.toString();
	}

	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

		// POS_SESSION_ID, COMPANY_NO and DEPARTMENT_NO are required and must be Integer; a missing
		// or wrongly typed value raises TransactException code 14 before any read runs.
		Integer posSessionId = null;
		if (parameters.get("@POS_SESSION_ID") != null) {
			if (parameters.get("@POS_SESSION_ID") instanceof Integer) {
				posSessionId = (Integer) parameters.get("@POS_SESSION_ID");
			} else {
				throw new TransactException(14, "POS_SESSION_ID not of Type Integer");
			}
		} else {
			throw new TransactException(14, "no POS_SESSION_ID");
		}	

		// DRAWER_NO is optional: when absent it stays null and is passed as null to both the
		// session key and the statistics read.
		Integer drawerNo = null;
		if (parameters.get("@DRAWER_NO") != null) {
			if (parameters.get("@DRAWER_NO") instanceof Integer) {
				drawerNo = (Integer) parameters.get("@DRAWER_NO");
			} else {
				throw new TransactException(14, "DRAWER_NO not of Type Integer");
			}
		}

		Integer companyNo = null;
		if (parameters.get("@COMPANY_NO") != null) {
			if (parameters.get("@COMPANY_NO") instanceof Integer) {
				companyNo = (Integer) parameters.get("@COMPANY_NO");
			} else {
				throw new TransactException(14, "COMPANY_NO not of Type Integer");
			}
		} else {
			throw new TransactException(14, "no COMPANY_NO");
		}

		Integer departmentNo = null;
		if (parameters.get("@DEPARTMENT_NO") != null) {
			if (parameters.get("@DEPARTMENT_NO") instanceof Integer) {
				departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
			} else {
				throw new TransactException(14, "DEPARTMENT_NO not of Type Integer");
			}
		} else {
			throw new TransactException(14, "no DEPARTMENT_NO");
		}

		// The session key takes its tenant from the responder property "tenant-no", defaulting to
		// 1, whereas the statistics read below takes its tenant from the @TENANT_NO parameter.
		PosSession posSessionKey = new PosSession();
		posSessionKey.setTenantNo(response.getIntProperty("tenant-no", 1));
		posSessionKey.setPosCd((String) parameters.get("@POS_CD"));
		posSessionKey.setPosSessionId(posSessionId);
		posSessionKey.setDrawerNo(drawerNo);
		TRead tRead = new TRead();
		tRead.setKey(posSessionKey);
		tRead.setRow(new PosSession());
		tRead.setClient(false);
		// A null result means no matching session, which leaves buf empty so the method returns
		// "".
		PosSession posSession = (PosSession) response.executeAgent(tRead);

		StringBuffer buf = new StringBuffer();
		if (posSession != null) {

			TReadPaymentSessionStatistics tr = new TReadPaymentSessionStatistics();
			tr.setPosSessionId(posSessionId);
			tr.setDrawerNo(drawerNo);
			tr.setCompanyNo(companyNo);
			tr.setDepartmentNo(departmentNo);
			tr.setPosCd((String) parameters.get("@POS_CD"));
			tr.setTenantNo((Integer) parameters.get("@TENANT_NO"));

			PaymentStatisticReport psr = (PaymentStatisticReport) response.executeAgent(tr);

			// Build Simple Acct -> Pos Drawer Map
			HashMap<String, Integer> simpleAcctDrawerMap = new HashMap<String, Integer>();
			if (psr.getDrawers() != null) {
				for (Integer drwNo : psr.getDrawers().keySet()) {
					PosDrawer pd = (PosDrawer) psr.getDrawers().get(drwNo);
					if (pd.getAcctCd() != null) {
						simpleAcctDrawerMap.put(pd.getAcctCd(), drwNo);
					}
				}
			}

			response.getCache().getCacheTable(PosSession.class.getName());

			buf.append("<pos_session_stats>\r\n");
			buf.append("    <pos_session_cd>" + posSession.getPosSessionCd() + "</pos_session_cd>\r\n");
			buf.append("    <pos_session_start_ts>" + sdfdts.format(posSession.getSessionStartTs()) + "</pos_session_start_ts>\r\n");
			if (posSession.getSessionEndTs() != null) {
				buf.append("    <pos_session_end_ts>" + sdfdts.format(posSession.getSessionEndTs()) + "</pos_session_end_ts>\r\n");
			}
			// Day statistics are looked up by the exact session start Date, so the report's day
			// map must be keyed by that same timestamp.
			DayStatistic posStats = psr.getDayStats().get(posSession.getSessionStartTs());

			PosPaymentStatistic pps = posStats.getPosPaymentStat();

			// cash values
			buf.append("    <beforeCashValue>" + Utils.coalesce(pps.getBeforeCashValue(), new Double(0)) + "</beforeCashValue>\r\n");
			// Closing cash is opening cash plus the day's cash movement, for example 200.00 +
			// 35.50 gives 235.5.
			buf.append("    <endCashValue>" + (DoubleUtils.add(pps.getBeforeCashValue(), pps.getDayCashValue(), 100)) + "</endCashValue>\r\n");
			buf.append("    <daySalesCashInValue>" + Utils.coalesce(pps.getDaySalesCashInValue(), new Double(0)) + "</daySalesCashInValue>\r\n");
			buf.append("    <dayCashValue>" + Utils.coalesce(pps.getDayCashValue(), new Double(0)) + "</dayCashValue>\r\n");
			buf.append("    <dayCashInValue>" + Utils.coalesce(pps.getDayCashInValue(), new Double(0)) + "</dayCashInValue>\r\n");
			buf.append("    <dayCashOutValue>" + Utils.coalesce(pps.getDayCashOutValue(), new Double(0)) + "</dayCashOutValue>\r\n");
			buf.append("    <dayPurchaseCashOutValue>" + Utils.coalesce(pps.getDayPurchaseCashOutValue(), new Double(0)) + "</dayPurchaseCashOutValue>\r\n");
			// Unlike the neighbouring values, this one is not coalesced, so a null total is
			// written as "null".
			buf.append("    <transferSIValue>" + pps.getDayTransferSalesInvIn() + "</transferSIValue>\r\n");

			// other values
			buf.append("    <voucherOutValue>" + Utils.coalesce(pps.getDayVoucherOut(), new Double(0)) + "</voucherOutValue>\r\n");
			buf.append("    <voucherInValue>" + Utils.coalesce(pps.getDayVoucherIn(), new Double(0)) + "</voucherInValue>\r\n");
			buf.append("    <creditNoteOutValue>" + Utils.coalesce(pps.getDayCreditNoteOut(), new Double(0)) + "</creditNoteOutValue>\r\n");
			buf.append("    <creditNoteInValue>" + Utils.coalesce(pps.getDayCreditNoteIn(), new Double(0)) + "</creditNoteInValue>\r\n");

			// Card totals are written net, as incoming minus outgoing; for example 120.00 in and
			// 20.00 out give 100.0.
			buf.append("    <ecValue>" + (DoubleUtils.substract(pps.getDayEcIn(), pps.getDayEcOut(), 100)) + "</ecValue>\r\n");
			buf.append("    <ccValue>" + (DoubleUtils.substract(pps.getDayCCIn(), pps.getDayCCOut(), 100)) + "</ccValue>\r\n");
			buf.append("    <transferPurchaseOutValue>" + Utils.coalesce(pps.getDayTransferPurchaseOut(), new Double(0)) + "</transferPurchaseOutValue>\r\n");
			buf.append("    <transferSIValue>" + pps.getDayTransferSalesInvIn() + "</transferSIValue>\r\n");

			buf.append("    <drawerPaymentsIn>");

			for (String keyStat : pps.getCashInStat().keySet()) {
				PosPaymentAcctStatistik ppas = (PosPaymentAcctStatistik) pps.getCashInStat().get(keyStat);
				// isTransit is true when there is no contra account. It is false when the contra
				// account is some drawer's account, for example "1000" mapped to drawer 2. It is
				// true again when the contra account belongs to no drawer, for example "8400" with
				// no entry in the map.
				boolean isTransit = true;
				// The drawer is found by the statistic's drawer number, and its account code
				// becomes the row's primary account, with the contra account as the second one.
				PosDrawer pDrawer = (PosDrawer) psr.getDrawers().get(ppas.getDrawerNo());
				if(ppas.getContraSimpleAcctCd() != null) {
					isTransit = false;
					if (simpleAcctDrawerMap.get(ppas.getContraSimpleAcctCd()) == null) {
						isTransit = true;
					}
				}
				buf.append(createRow(psr.getSimpleAccts(), ppas.getValue(), pDrawer.getAcctCd(), ppas.getContraSimpleAcctCd(), isTransit));
			}

			buf.append("    </drawerPaymentsIn>");

			buf.append("    <drawerPaymentsOut>");

			// Outgoing cash statistics use the same transit rule and row layout as the incoming
			// loop above.
			for (String keyStat : pps.getCashOutStat().keySet()) {
				PosPaymentAcctStatistik ppas = (PosPaymentAcctStatistik) pps.getCashOutStat().get(keyStat);
				boolean isTransit = true;
				PosDrawer pDrawer = (PosDrawer) psr.getDrawers().get(ppas.getDrawerNo());
				if(ppas.getContraSimpleAcctCd() != null) {
					isTransit = false;
					if (simpleAcctDrawerMap.get(ppas.getContraSimpleAcctCd()) == null) {
						isTransit = true;
					}
				}
				buf.append(createRow(psr.getSimpleAccts(), ppas.getValue(), pDrawer.getAcctCd(), ppas.getContraSimpleAcctCd(), isTransit));
			}
			buf.append("    </drawerPaymentsOut>");
			buf.append("</pos_session_stats>\r\n");
		}

		return buf.toString();
	}

}
