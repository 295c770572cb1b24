/*
 * Reports purchase-invoice position totals, summed per payment date and account code, as XML.
 * createXml checks the date range and configures a purchase-position read. It then constructs
 * PurchaseDataReader, which starts the read asynchronously with itself as listener. processResult
 * adds each received position's net and gross prices into a PurchaseNetGross entry per date and
 * account. createXml walks those maps as soon as the constructor returns, so it relies on
 * executeAgentAsync having delivered the results by then.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TGetPurchasePositionWithAcctPDt;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.VRPurchaseInvPosition;

public class PurchaseSimpleAcct implements IReportTransaction {

	private static final long serialVersionUID = 1L;

	private SimpleDateFormat sdfd = new SimpleDateFormat("dd.MM.yyyy");

	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
		// @DATE is required and must be a Date; otherwise TransactException code 14 is raised.
		if (parameters.get("@DATE") == null) {
			throw new TransactException(14, "no DATE");
		} else if (!(parameters.get("@DATE") instanceof Date)) {
			throw new TransactException(14, "DATE not of Type Date");
		}
		// stripTime removes the time of day, so the range is given in whole days.
		Date fromDate = DateUtils.stripTime((Date) parameters.get("@DATE"));
		Date toDate;
		// Without @TODATE the range covers the single day of @DATE.
		if (parameters.get("@TODATE") == null) {
			toDate = fromDate;
		} else if (!(parameters.get("@TODATE") instanceof Date)) {
			throw new TransactException(14, "TODATE not of Type Date");
		} else {
			toDate = DateUtils.stripTime((Date) parameters.get("@TODATE"));
		}

		TGetPurchasePositionWithAcctPDt tr = new TGetPurchasePositionWithAcctPDt();
		tr.setDate(fromDate);
		tr.setToDate(toDate);
		// These parameters are cast without type checks, unlike @DATE and @TODATE.
		tr.setPosCd((String) parameters.get("@POS_CD"));
		tr.setTenantNo((Integer) parameters.get("@TENANT_NO"));
		tr.setCompanyNo((Integer) parameters.get("@COMPANY_NO"));
		tr.setDepartmentNo((Integer) parameters.get("@DEPARTMENT_NO"));

		StringBuffer buf = new StringBuffer();

		try {

			PurchaseDataReader pdr = new PurchaseDataReader(response, tr);

			buf.append("<purchase_accts>\r\n");
			// TreeMap iteration yields rows in ascending date order, and within a date by account
			// code in string order.
			for (Date paymentDt : pdr.getPurchaseNetGrossValues().keySet()) {
				TreeMap<String, PurchaseNetGross> acctValues = pdr.getPurchaseNetGrossValues().get(paymentDt);
				for (String simpleAcctCd : acctValues.keySet()) {
					PurchaseNetGross png = acctValues.get(simpleAcctCd);
					buf.append("    <row>");
					buf.append("    <payment_dt>" + sdfd.format(paymentDt) + "</payment_dt>\r\n");
					buf.append("    <simpleAcctCd>" + simpleAcctCd + "</simpleAcctCd>\r\n");
					buf.append("    <positionGrossValue>" + png.getGrossValue() + "</positionGrossValue>\r\n");
					buf.append("    <positionNetValue>" + png.getNetValue() + "</positionNetValue>\r\n");
					buf.append("</row>\r\n");
				}
			}
			buf.append("</purchase_accts>\r\n");
		} catch (IOException e) {
			throw new TransactException(14, e);
		}

		return buf.toString();
	}

	private class PurchaseDataReader implements IAsyncResultListener {

		/**
		 * Keys are the raw payment timestamps. Two payments on one day at different times
		 * therefore form separate groups, which print with the same formatted date.
		 */
		TreeMap<Date, TreeMap<String, PurchaseNetGross>> dateAcctGrossNetValues = new TreeMap<Date, TreeMap<String, PurchaseNetGross>>();

		public PurchaseDataReader(IResponder responder, AsyncTransaction trs) throws IOException, TransactException {
			// Passes this reader as listener, so every streamed result goes to processResult.
			responder.executeAgentAsync(trs, this);
		}

		@Override
		public boolean processResult(Serializable result) throws IOException {
			// Results of any other type are ignored.
			if (result instanceof VRPurchaseInvPosition) {
				VRPurchaseInvPosition vrPip = (VRPurchaseInvPosition) result;
				Date date = vrPip.getPaymentTs();
				String simpleAcctCd = vrPip.getPurchaseInvPosition().getSimpleAcctCd();
				// Get-or-create on both levels: the first position for a date creates its account
				// map, and the first position for an account creates its accumulator.
				TreeMap<String, PurchaseNetGross> acctsNetGross = dateAcctGrossNetValues.get(date);
				if (acctsNetGross == null) {
					acctsNetGross = new TreeMap<String, PurchaseNetGross>();
					dateAcctGrossNetValues.put(date, acctsNetGross);
				}
				PurchaseNetGross png = acctsNetGross.get(simpleAcctCd);
				if (png == null) {
					png = new PurchaseNetGross();
					acctsNetGross.put(simpleAcctCd, png);
				}
				png.addNetGross(vrPip.getPurchaseInvPosition().getPositionNetPrice(),
						vrPip.getPurchaseInvPosition().getPositionGrossPrice());
			}
			return false;
		}

		public TreeMap<Date, TreeMap<String, PurchaseNetGross>> getPurchaseNetGrossValues() {
			return this.dateAcctGrossNetValues;
		}

	}

	/**
	 * Running net and gross sums for one date and account pair, starting at zero.
	 */
	private class PurchaseNetGross {

		private double netValue = 0;
		private double grossValue = 0;

		public PurchaseNetGross() {

		}

		/**
		 * Null prices count as zero; for example, adding (10.0, null) and then (5.0, 11.9) leaves
		 * net 15.0 and gross 11.9.
		 */
		public void addNetGross(Double netValue, Double grossValue) {
			this.netValue += Utils.coalesce(netValue, 0.0);
			this.grossValue += Utils.coalesce(grossValue, 0.0);
		}

		/**
		 * @return the netValue
		 */
		public double getNetValue() {
			return netValue;
		}

		/**
		 * @return the grossValue
		 */
		public double getGrossValue() {
			return grossValue;
		}

	}
}
