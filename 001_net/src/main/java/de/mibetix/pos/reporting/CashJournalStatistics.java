/*
 * Builds an XML cash journal for a date range, company and department. createXml checks the
 * request parameters and runs a cash-journal read through the responder. It then walks the
 * returned per-day statistics and emits rows for revenue, purchases, vouchers, discounts, card
 * payments, transfers and cash movements. Each row comes from createRow, which formats the day and
 * the signed amount and looks up account details in the report's simple-account map. The three
 * date formatters are instance fields, and SimpleDateFormat is not thread-safe, so one instance
 * should not serve concurrent calls.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadCashJournal;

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

public class CashJournalStatistics implements IReportTransaction {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Formatters used by createRow for each row's date elements. The "dMM" pattern has no leading
	 * zero on the day, so 5 March gives "503" and 15 March gives "1503".
	 */
	private SimpleDateFormat	sdfd				= new SimpleDateFormat( "dd.MM.yyyy" );
	private SimpleDateFormat	sdfd_short			= new SimpleDateFormat( "dd.MM." );
	private SimpleDateFormat	sdfd2_short			= new SimpleDateFormat( "dMM" );

	/**
	 * Builds one journal row; returns an empty string for a null or zero payment.
	 * Direction 1 keeps the sign of the payment, direction 2 negates it.
	 */
	private String createRow(HashMap<String, SimpleAccount> simpleAccts, Date day, Double payment, String simpleAcctCd, String contraSimpleAcctCd, int direction) {

		// The caller appends the result directly, so an empty string leaves no trace in the
		// journal.
		StringBuffer buf = new StringBuffer();

		if (payment != null && payment.doubleValue() != 0.0) {
			buf.append( "<row>\r\n" );
			buf.append( "    <day_dt>" + this.sdfd.format( day ) + "</day_dt>\r\n" );
			buf.append( "    <day_dt_short>" + this.sdfd_short.format( day ) + "</day_dt_short>\r\n" );
			buf.append( "    <day_dt_short2>" + this.sdfd2_short.format( day ) + "</day_dt_short2>\r\n" );
			// A Formatter collects everything it formats in its own buffer, which is why a new one
			// is created before payment_orig. It also formats with the JVM default locale, so the
			// decimal separator may be a comma.
			Formatter f = new Formatter();
			if (direction == 1) {
				buf.append( "    <payment>" + (f.format( "%.2f", DoubleUtils.round( payment, 100l ) )) + "</payment>\r\n" );
			}
			else if (direction == 2) {
				// For example, a payment of 12.5 becomes -12.50. Any direction other than 1 or 2
				// writes no payment element, but payment_orig and direction are still written.
				double paymentTmp = DoubleUtils.multiply( new Double( -1 ), payment, 100l );
				buf.append( "    <payment>" + (f.format( "%.2f", DoubleUtils.round( paymentTmp, 100l ) )) + "</payment>\r\n" );
			}
			f = new Formatter();
			// This value keeps the sign as passed, so for direction 2 it is the negation of the
			// payment element.
			buf.append( "    <payment_orig>" + f.format( "%.2f", DoubleUtils.round( payment, 100l ) ) + "</payment_orig>\r\n" );
			buf.append( "    <direction>" + direction + "</direction>\r\n" );
			// If the code is null or missing from the map, the row is still written, just without
			// account elements.
			if (simpleAcctCd != null) {
				SimpleAccount sa = simpleAccts.get( simpleAcctCd );
				if (sa != null) {
					buf.append( "    <acct_cd>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getAcctCd(), "" ) ) + "</acct_cd>\r\n" );
					buf.append( "    <simple_acct_nm>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getSimpleAcctNm(), "" ) ) + "</simple_acct_nm>\r\n" );
					if (sa.getTaxHint() != null) {
						buf.append( "    <tax_hint>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getTaxHint(), "" ) ) + "</tax_hint>\r\n" );

					}
					if (sa.getTaxRatePercent() != null) {
						buf.append( "    <percent>" + DoubleUtils.percentDefaultIfNull( sa.getTaxRatePercent(), "" ) + "</percent>\r\n" );
					}
				}
			}
			// Every call in this class passes null here, so contra elements are never produced by
			// this report.
			if (contraSimpleAcctCd != null) {
				SimpleAccount sa = simpleAccts.get( contraSimpleAcctCd );
				if (sa != null) {
					buf.append( "    <contra_acct_cd>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getAcctCd(), "" ) ) + "</contra_acct_cd>\r\n" );
					buf.append( "    <contra_simple_acct_nm>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getSimpleAcctNm(), "" ) ) + "</contra_simple_acct_nm>\r\n" );
					if (sa.getTaxHint() != null) {
						buf.append( "    <contra_tax_hint>" + XMLPrintWriter.quoteString( Utils.coalesce( sa.getTaxHint(), "" ) ) + "</contra_tax_hint>\r\n" );
					}
				}
			}
			buf.append( "    <currency_cd>EUR</currency_cd>\r\n" );
			buf.append( "</row>\r\n" );
		}
		return buf.toString();
	}

	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

		// Each failed check throws TransactException with code 14; DATE is mandatory and must be a
		// java.util.Date.
		if (parameters.get( "@DATE" ) == null) {
			throw new TransactException( 14, "no DATE" );
		}

		if (!(parameters.get( "@DATE" ) instanceof Date)) {
			throw new TransactException( 14, "DATE not of Type Date" );
		}

		// The time of day is stripped so the range covers whole days. Without TODATE the range is
		// the single day of DATE.
		Date fromDate = DateUtils.stripTime( (Date) parameters.get( "@DATE" ) );
		Date toDate;

		if (parameters.get( "@TODATE" ) == null) {
			toDate = fromDate;
		}
		else {
			if (!(parameters.get( "@TODATE" ) instanceof Date)) {
				throw new TransactException( 14, "TODATE not of Type Date" );
			}
			toDate = DateUtils.stripTime( (Date) parameters.get( "@TODATE" ) );
		}

		if (parameters.get( "@COMPANY_NO" ) == null) {
			throw new TransactException( 14, "no COMPANY_NO" );
		}

		if (!(parameters.get( "@COMPANY_NO" ) instanceof Integer)) {
			throw new TransactException( 14, "COMPANY_NO not of Type Integer" );
		}

		Integer companyNo = (Integer) parameters.get( "@COMPANY_NO" );

		if (parameters.get( "@DEPARTMENT_NO" ) == null) {
			throw new TransactException( 14, "no DEPARTMENT_NO" );
		}

		if (!(parameters.get( "@DEPARTMENT_NO" ) instanceof Integer)) {
			throw new TransactException( 14, "DEPARTMENT_NO not of Type Integer" );
		}

		Integer departmentNo = (Integer) parameters.get( "@DEPARTMENT_NO" );

		TReadCashJournal tr = new TReadCashJournal();
		tr.setFromDate( fromDate );
		tr.setToDate( toDate );
		tr.setCompanyNo( companyNo );
		tr.setDepartmentNo( departmentNo );
		// POS_CD and TENANT_NO are optional and are handed to the read as found, null included.
		tr.setPosCd( (String) parameters.get( "@POS_CD" ) );
		tr.setTenantNo( (Integer) parameters.get( "@TENANT_NO" ) );

		StringBuffer buf = new StringBuffer();

		// The responder executes the read transaction, and its result is expected to be a
		// PaymentStatisticReport.
		PaymentStatisticReport psr = (PaymentStatisticReport) response.executeAgent( tr );
		TreeMap<Date, DayStatistic> posStatTMap = psr.getDayStats();

		// Maps each drawer's account code to its drawer number. Cash movements whose contra
		// account is in this map produce no row. Duplicate codes overwrite each other, but only
		// their presence is tested.
		HashMap<String, Integer> simpleAcctDrawerMap = new HashMap<String, Integer>();

		if (psr.getDrawers() != null) {
			for (Integer drawerNo : psr.getDrawers().keySet()) {
				PosDrawer pd = psr.getDrawers().get( drawerNo );
				if (pd.getAcctCd() != null) {
					simpleAcctDrawerMap.put( pd.getAcctCd(), drawerNo );
				}
			}
		}
		// first account found for each special account type above 3
		HashMap<Integer, String> simpleAcctTypeSimpleAcctMap = new HashMap<Integer, String>();
		for (String saCd : psr.getSimpleAccts().keySet()) {
			SimpleAccount sa = psr.getSimpleAccts().get( saCd );
			// An account with no type counts as type 2, so it never enters the type map.
			Integer simpleAcctType = Utils.coalesce( sa.getSimpleAcctType(), new Integer( 2 ) );
			if (simpleAcctType.intValue() > 3 && simpleAcctTypeSimpleAcctMap.get( simpleAcctType ) == null) {
				simpleAcctTypeSimpleAcctMap.put( simpleAcctType, saCd );
			}
		}

		buf.append( "<pos_cash_journal>\r\n" );

		// TreeMap keys iterate in ascending order, so rows come out day by day.
		for (Date dt : posStatTMap.keySet()) {

			DayStatistic posStats = posStatTMap.get( dt );
			// Revenue rows keep their sign (direction 1) and purchase rows are negated (direction
			// 2). The revenue map is used without a null check, unlike the purchase map.
			for (String acctno : posStats.getDayAcctRevenueStat().keySet()) {
				SalesInvRevenueStatistic png = posStats.getDayAcctRevenueStat().get( acctno );
				buf.append( this.createRow( psr.getSimpleAccts(), dt, png.getGrossPrice(), acctno, null, 1 ) );
			}
			if (posStats.getPurchaseAccts() != null) {
				for (String acctCd : posStats.getPurchaseAccts().keySet()) {
					PurchaseInvStatistic pis = posStats.getPurchaseAccts().get( acctCd );
					buf.append( this.createRow( psr.getSimpleAccts(), dt, pis.getGrossPrice(), acctCd, null, 2 ) );
				}
			}

			PosPaymentStatistic pps = posStats.getPosPaymentStat();
			// Each fixed account type receives one daily amount. If no account of that type
			// exists, the lookup yields null and the row is written without account elements.
			// Vouchers in (type 5) are negated, while vouchers out (type 4) keep their sign.
			String simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 5 );
			buf.append( this.createRow( psr.getSimpleAccts(), dt, pps.getDayVoucherIn(), simpleAcctCd, null, 2 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 4 );
			buf.append( this.createRow( psr.getSimpleAccts(), dt, pps.getDayVoucherOut(), simpleAcctCd, null, 1 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 8 );
			// Cash discount and credit points are summed, then negated. For example, 2.50 plus
			// 1.00 gives 3.50 and is written as -3.50.
			buf.append( this.createRow( psr.getSimpleAccts(), dt, DoubleUtils.add( pps.getDayCashDiscount(), pps.getDayCreditPointValue(), 100l ), simpleAcctCd, null, 2 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 7 );
			// Card totals are netted before negation: 100.00 in and 20.00 out give 80.00, written
			// as -80.00. The same applies to the EC totals on type 6.
			buf.append( this.createRow( psr.getSimpleAccts(), dt, DoubleUtils.substract( pps.getDayCCIn(), pps.getDayCCOut(), 100l ), simpleAcctCd, null, 2 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 6 );
			buf.append( this.createRow( psr.getSimpleAccts(), dt, DoubleUtils.substract( pps.getDayEcIn(), pps.getDayEcOut(), 100l ), simpleAcctCd, null, 2 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 16 );
			// Sales-invoice transfers in are negated, while purchase transfers out keep their
			// sign.
			buf.append( this.createRow( psr.getSimpleAccts(), dt, pps.getDayTransferSalesInvIn(), simpleAcctCd, null, 2 ) );
			simpleAcctCd = simpleAcctTypeSimpleAcctMap.get( 15 );
			buf.append( this.createRow( psr.getSimpleAccts(), dt, pps.getDayTransferPurchaseOut(), simpleAcctCd, null, 1 ) );

			// A cash-in entry whose contra account belongs to a drawer is skipped. Any other
			// contra account gets a row on that account. An entry without a contra account is
			// booked on its drawer's account, so its drawer number must exist in the drawers map.
			for (String keyStat : pps.getCashInStat().keySet()) {
				PosPaymentAcctStatistik ppas = pps.getCashInStat().get( keyStat );
				if (ppas.getContraSimpleAcctCd() != null) {
					if (simpleAcctDrawerMap.get( ppas.getContraSimpleAcctCd() ) == null) {
						PosDrawer pDrawer = psr.getDrawers().get( ppas.getDrawerNo() );
						buf.append( this.createRow( psr.getSimpleAccts(), dt, ppas.getValue(), ppas.getContraSimpleAcctCd(), null, 1 ) );
					}
				}
				else {
					PosDrawer pDrawer = psr.getDrawers().get( ppas.getDrawerNo() );
					buf.append( this.createRow( psr.getSimpleAccts(), dt, ppas.getValue(), pDrawer.getAcctCd(), null, 1 ) );
				}
			}

			// Cash-out entries follow the same three cases as cash-in, but with direction 2, so
			// their amounts are negated.
			for (String keyStat : pps.getCashOutStat().keySet()) {
				PosPaymentAcctStatistik ppas = pps.getCashOutStat().get( keyStat );
				if (ppas.getContraSimpleAcctCd() != null) {
					if (simpleAcctDrawerMap.get( ppas.getContraSimpleAcctCd() ) == null) {
						PosDrawer pDrawer = psr.getDrawers().get( ppas.getDrawerNo() );
						buf.append( this.createRow( psr.getSimpleAccts(), dt, ppas.getValue(), ppas.getContraSimpleAcctCd(), null, 2 ) );
					}
				}
				else {
					PosDrawer pDrawer = psr.getDrawers().get( ppas.getDrawerNo() );
					buf.append( this.createRow( psr.getSimpleAccts(), dt, ppas.getValue(), pDrawer.getAcctCd(), null, 2 ) );
				}
			}
		}
		// The root element pair is returned even when the report holds no days.
		buf.append( "</pos_cash_journal>\r\n" );

		return buf.toString();

	}
}
