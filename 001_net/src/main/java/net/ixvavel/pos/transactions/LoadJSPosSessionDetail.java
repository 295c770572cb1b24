/*
 * Builds the breakdown of one category of a POS cash-register session and returns it either as a
 * JSPosSessionDetail object or as an XML fragment. The categories are sales by payment type, cash
 * deposits and withdrawals, redeemed or issued vouchers and credit notes, and purchase outflows.
 * Both entry points, execute and createXml, fill the instance fields and pass the object to
 * response.executeAgent, casting its result to JSPosSessionDetail, the type executeSQL returns.
 * executeSQL checks the fields, reads the session row and the day's payment statistics, then
 * dispatches on the detail type to one of four loaders. The loaders query invoices or bare
 * payments for the session and drawer, and attach each invoice's payments and names. The fields
 * are shared state across all these methods, so they must be set before executeSQL runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.PurchaseInvPosition;
import de.mibetix.pos.beans.SalesDlnPosWorkRecord;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadPaymentSessionStatistics;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPosSessionDetail;
import net.mibetix.pos.beans.JSPosSessionDetailElement;
import net.mibetix.pos.beans.PaymentStatisticReport;

/**
 * Input is held in fields rather than passed as method arguments, so one instance carries a single
 * request's tenant, POS code, session, drawer, company, department and detail type from the entry
 * point through executeSQL into every loader and name lookup.
 */
public class LoadJSPosSessionDetail extends TRead implements IJsonTransaction, IReportTransaction {

	/**
	 * Detail type selectors 1 to 12. executeSQL switches on them to pick a loader and a statistics
	 * total, and createXml uses them to pick the row layout and the label stored under the key
	 * detailType_<n>.
	 */
	static final int DETAIL_CASH_SALES_IN = 1; // Barverkäufe
	static final int DETAIL_EC_SALES = 2; // EC Einnahmen
	static final int DETAIL_CC_SALES_IN = 3; // Kreditkarten-Einnahmen
	static final int DETAIL_TRANSFER_SALES_IN = 4; // Überweisungen
	static final int DETAIL_CREDITNOTES_SALES_IN = 5; // Eingelöste Gutschriften
	static final int DETAIL_CASH_IN = 6; // Einlagen
	static final int DETAIL_CASH_OUT = 7; // Entnahmen/Auslagen
	static final int DETAIL_VOUCHERS_SALES_IN = 8; // eingelöste Gutscheine
	static final int DETAIL_VOUCHERS_SALES_OUT = 9; // ausgegebene Gutscheine
	static final int DETAIL_CASH_PURCHASE_OUT = 10; // Barausgaben
	static final int DETAIL_TRANSFER_PURCHASE_OUT = 11; // Ausgaben zur Überweisung vorgemerkt
	static final int DETAIL_CREDITNOTES_SALES_OUT = 12; // Ausgegebene Gutschriften
	
	/**
	 * Read from the is-planet property. When it is true, posCd is not taken from the request and
	 * must already be set on the field. Otherwise createXml returns an empty string and execute
	 * responds -noPosCd.
	 */
	private Boolean isPlanet;

	/**
	 * Together with tenantNo, posCd and drawerNo, this forms the key of the session row, and each
	 * of these four is bound into the loaders' queries. executeSQL throws code 14 if any of them
	 * is null.
	 */
	private Integer posSessionId;
	/**
	 * When null, nothing is loaded. execute never assigns it, so on that path it must come from
	 * setDetailType beforehand.
	 */
	private Integer detailType;
	/**
	 * Scopes the session key and every invoice, position, work-record and payment query, always
	 * together with tenantNo.
	 */
	private String posCd;
	private Integer drawerNo;
	/**
	 * companyNo and departmentNo only reach the payment statistics read, yet executeSQL still
	 * requires both to be non-null.
	 */
	private Integer companyNo;
	private Integer departmentNo;
	

	private Integer tenantNo;
	
	private String sessionHash;

	private static final long serialVersionUID = 1L;
	
	public boolean requiresSession() { return true; }
	
	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}	

	@Override
	public String createXml(IResponder response
			               , LinkedHashMap<String, Object> parameters) throws TransactException {

		// The value is unboxed by the if below. The false default covers a missing property.
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		
		tenantNo = (Integer) parameters.get("@TENANT_NO");
		// In planet mode posCd keeps whatever the field already holds, because the @POS_CD
		// parameter is ignored.
		if (isPlanet) {
			if (posCd == null) {
				return "";
			}
		} else {
			posCd = (String) parameters.get("@POS_CD");
		}
		
		// Each parameter is cast to Integer, so a value of another type throws ClassCastException.
		// A missing one leaves the field null, which executeSQL rejects with code 14.
		this.posSessionId = (Integer) parameters.get("@POS_SESSION_ID");		
	
		this.detailType = (Integer) parameters.get("@DETAIL_TYPE");
		this.drawerNo = (Integer) parameters.get("@DRAWER_NO");
		this.companyNo = (Integer) parameters.get("@COMPANY_NO");
		this.departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
		
		
		// Pattern used for every timestamp written into the rows. The formatter is created per
		// call, not shared.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		StringBuffer buf = new StringBuffer();
		buf.append("<session_detail>\r\n");

		JSPosSessionDetail detail = null;

		// Label table with three key families: detailType_<n> for the heading,
		// posSession_cashInOut_<direction> for deposits and withdrawals, and
		// posSession_sales_<paymentType>_<direction> for payment labels.
		HashMap<String, String> sessionDict = new HashMap<String, String>();

		sessionDict.put("detailType_" + DETAIL_CASH_SALES_IN, "Bareinnahmen");
		sessionDict.put("detailType_" + DETAIL_EC_SALES, "EC-Einnahmen");
		sessionDict.put("detailType_" + DETAIL_CC_SALES_IN, "Kreditkarten-Einnahmen");
		sessionDict.put("detailType_" + DETAIL_TRANSFER_SALES_IN, "Überweisungen");
		sessionDict.put("detailType_" + DETAIL_CREDITNOTES_SALES_IN, "Eingelöste Gutschriften");
		sessionDict.put("detailType_" + DETAIL_CASH_IN, "Einlagen");
		sessionDict.put("detailType_" + DETAIL_CASH_OUT, "Entnahmen");
		sessionDict.put("detailType_" + DETAIL_VOUCHERS_SALES_IN, "Eingelöste Gutscheine");
		sessionDict.put("detailType_" + DETAIL_VOUCHERS_SALES_OUT, "Ausgegebene Gutscheine");
		sessionDict.put("detailType_" + DETAIL_CASH_PURCHASE_OUT, "Barausgaben");
		sessionDict.put("detailType_" + DETAIL_TRANSFER_PURCHASE_OUT, "Ausgaben zur Überweisung vorgemerkt");
		sessionDict.put("detailType_" + DETAIL_CREDITNOTES_SALES_OUT, "Ausgegebene Gutschriften");
		

        // Direction 1 is labelled as a deposit and direction 2 as a withdrawal. These keys are
        // only used by the cash in and cash out layout.
        sessionDict.put("posSession_cashInOut_1", "Einlagen");
        sessionDict.put("posSession_cashInOut_2", "Entnahmen");

		// Most payment types carry the same label for both directions. Types 2 and 11 differ,
		// giving direction 2 the issuing label, so type 2 direction 2 renders as Gutscheinausgabe.
		sessionDict.put("posSession_sales_1_1", "Bar");
        sessionDict.put("posSession_sales_1_2", "Bar");
		
		sessionDict.put("posSession_sales_2_1", "Gutschein");
        sessionDict.put("posSession_sales_2_2", "Gutscheinausgabe");
        
        sessionDict.put("posSession_sales_3_1", "Rückgeld");
        sessionDict.put("posSession_sales_3_2", "Rückgeld");
        
		sessionDict.put("posSession_sales_4_1", "EC");
        sessionDict.put("posSession_sales_4_2", "EC");
        
		sessionDict.put("posSession_sales_5_1", "Kreditkarte");
        sessionDict.put("posSession_sales_5_2", "Kreditkarte");
        
		sessionDict.put("posSession_sales_6_1", "Nachlass");
        sessionDict.put("posSession_sales_6_2", "Nachlass");
        
		sessionDict.put("posSession_sales_7_1", "Gutschrift");
        sessionDict.put("posSession_sales_7_2", "Gutschrift");
        
        sessionDict.put("posSession_sales_8_1", "Überweisung");
        sessionDict.put("posSession_sales_8_2", "Überweisung");
        
        sessionDict.put("posSession_sales_9_1", "Auslagen");
        sessionDict.put("posSession_sales_9_2", "Auslagen");

        sessionDict.put("posSession_sales_10_1", "Punktenachlass");
        sessionDict.put("posSession_sales_10_2", "Punktenachlass");
        
		sessionDict.put("posSession_sales_11_1", "Gutschein");
        sessionDict.put("posSession_sales_11_2", "Gutscheinausgabe");

		// A detail type outside 1 to 12 yields no detail, and a type without rows no element list.
		if (this.detailType != null && (detail = (JSPosSessionDetail) response.executeAgent(this)) != null) {

			// The heading label comes from the detailType that executeSQL stored on the detail,
			// not from the field. Values are appended unescaped, each followed by a space before
			// the closing tag.
			buf.append("<session_detail_type>" + sessionDict.get("detailType_" + detail.getDetailType()) + " </session_detail_type>\r\n");
			buf.append("<session_detail_amount>" + detail.getAmountDesc() + " </session_detail_amount>\r\n");

			Vector<JSPosSessionDetailElement> sessionElements = detail.getElementList();
			
			
			buf.append("<session_detail_elements>\r\n");
			

			// The null check sits in the loop condition, so a null element list still produces an
			// empty session_detail_elements block.
			for (int i = 0;sessionElements != null && i < sessionElements.size();i++) {
				
				JSPosSessionDetailElement detailElement = sessionElements.get(i);

				buf.append("<row>\r\n");

				// Three row layouts. Types 10 and 11 get the purchase invoice layout, types 6 and
				// 7 the bare cash movement layout, and every other type the sales invoice layout.
				// The Integer field is unboxed for each comparison.
				if (this.detailType != DETAIL_CASH_PURCHASE_OUT && this.detailType != DETAIL_TRANSFER_PURCHASE_OUT) {
					if (this.detailType != DETAIL_CASH_IN && this.detailType != DETAIL_CASH_OUT) {
						buf.append("<value>" + detailElement.getValueDesc() + " </value>\r\n");
						
						buf.append("<customerNm>" + detailElement.getCustomerNm() + " </customerNm>\r\n");
						buf.append("<customerFirstNm>" + detailElement.getCustomerFirstNm() + " </customerFirstNm>\r\n");
						buf.append("<employeeNms>" + detailElement.getEmployeeNms() + " </employeeNms>\r\n");

						buf.append("<salesInvCd>" + detailElement.getSalesInvCd() + " </salesInvCd>\r\n");
						// SimpleDateFormat.format throws on a null Date, so every sales element
						// must carry an invoice timestamp.
						buf.append("<salesInvTs>" + sdf.format(detailElement.getSalesInvTs()) + " </salesInvTs>\r\n");
						
						Vector<JSNotePayment> paymentList = detailElement.getPaymentList();
						
						buf.append("<payments>\r\n");
						
						// The list is not null-checked here, so sales elements are expected to
						// carry a non-null payment list, possibly empty.
						for (int j = 0; j < paymentList.size();j++) {
							
							JSNotePayment payment = paymentList.get(j);
							
							buf.append("<row>\r\n");
							
							// A reversed payment keeps its normal label with (storno) appended and
							// gets a leading minus sign on its amount. For example, a reversed
							// type 1 direction 1 payment renders as Bar (storno) with -<desc>.
							if (payment.getIsStorno()) {
								// A type and direction pair with no entry in the table makes get
								// return null, which string concatenation writes out as the text
								// null.
								buf.append("<salesPaymentType>" + sessionDict.get("posSession_sales_" + payment.getPaymentType() + "_" + payment.getPaymentDirection()) + " (storno)</salesPaymentType>\r\n");
								buf.append("<payment>-" + payment.getPaymentDesc() + " </payment>\r\n");
							} else {
								buf.append("<salesPaymentType>" + sessionDict.get("posSession_sales_" + payment.getPaymentType() + "_" + payment.getPaymentDirection()) + " </salesPaymentType>\r\n");
								buf.append("<payment>" + payment.getPaymentDesc() + " </payment>\r\n");
							}

							// Change is only shown for cash payments. Other types get an empty
							// paymentChange element, so every payment row has the same set of
							// tags.
							if (payment.getPaymentType() == PosPaymentType.CASH)
								buf.append("<paymentChange>" + payment.getPaymentChangeDesc() + " </paymentChange>\r\n");
							else
								buf.append("<paymentChange></paymentChange>\r\n");
							
							buf.append("</row>\r\n");
							
						}
						
						buf.append("</payments>\r\n");
						
					} else {
						buf.append("<value>" + detailElement.getValueDesc() + " </value>\r\n");
						// The element's own direction picks the label: 1 for a deposit, 2 for a
						// withdrawal.
						buf.append("<paymentDirection>" + sessionDict.get("posSession_cashInOut_" + detailElement.getPaymentDirection()) + " </paymentDirection>\r\n");
						buf.append("<paymentEmployeeNm>" + detailElement.getPaymentEmployeeNm() + " </paymentEmployeeNm>\r\n");
						buf.append("<paymentRef>" + detailElement.getPaymentRef() + " </paymentRef>\r\n");
						buf.append("<paymentTs>" + sdf.format(detailElement.getPaymentTs()) + " </paymentTs>\r\n");						
					}
				} else {
					
					buf.append("<value>" + detailElement.getValueDesc() + " </value>\r\n");

					buf.append("<purchaseInvId>" + detailElement.getPurchaseInvId() + " </purchaseInvId>\r\n");
					// A missing invoice code is written as an empty element rather than the text
					// null.
					if (detailElement.getPurchaseInvCd() != null) {
						buf.append("<purchaseInvCd>" + detailElement.getPurchaseInvCd() + " </purchaseInvCd>\r\n");
					} else {
						buf.append("<purchaseInvCd></purchaseInvCd>\r\n");
					}
					// loadPurchaseInv sets this timestamp inside its payments loop, so it holds
					// the time of the last payment row the query returned for that invoice.
					buf.append("<purchasePaymentTs>" + sdf.format(detailElement.getPurchasePaymentTs()) + " </purchasePaymentTs>\r\n");
					
					buf.append("<simpleAcctNms>" + detailElement.getSimpleAcctNms() + " </simpleAcctNms>\r\n");

					// Only the first attached payment labels a purchase row. A purchase with no
					// payments gets no salesPaymentType element.
					if (detailElement.getPaymentList().size() > 0) {
						JSNotePayment payment = detailElement.getPaymentList().get(0);
						buf.append("<salesPaymentType>" + sessionDict.get("posSession_sales_" + payment.getPaymentType() + "_" + payment.getPaymentDirection()) + " </salesPaymentType>\r\n");
					}
					
				}
				
				buf.append("</row>\r\n");
				
				
			}

			buf.append("</session_detail_elements>\r\n");
					
		}

		buf.append("</session_detail>\r\n");

		return buf.toString();
	}

	/**
	 * Tenant, company and department default to 1 when the properties are absent. posSessionId,
	 * drawerNo and detailType are not read here, so they must be set through the setters first.
	 */
	public void execute(Session session, IResponder response) throws Exception {

		this.isPlanet = response.getProperty("is-planet", new Boolean(false));
		
		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.posCd = response.getProperty("pos-cd");
		this.companyNo = response.getIntProperty("company-no", 1);
		this.departmentNo = response.getIntProperty("department-no", 1);
				
		if (isPlanet) {
			if (posCd == null) {
				// In planet mode a missing pos-cd property stops the call before any query runs.
				response.respond("-noPosCd");
				return;
			}
		} else {
			this.posCd = response.getProperty("pos-cd");
		}
		

		JSPosSessionDetail detail = null;

		if (this.detailType != null) {

			detail = (JSPosSessionDetail) response.executeAgent(this);

		}

		// With no detailType this responds with null rather than an error.
		response.respond(detail);

	}

	@Override
	public Serializable executeSQL(Connection connection, Cache cache)
			throws TransactException {

		// Each required field is checked in turn, and the first null one raises code 14 before any
		// database work is done.
		if (tenantNo == null) {
			throw new TransactException(
					14,
					"no tenantNo given");
		}
		if (posCd == null) {
			throw new TransactException(
					14, "no posCd given");
		}		
		if (departmentNo == null) {
			throw new TransactException(
					14, "no departmentNo given");
		}
		if (companyNo == null) {
			throw new TransactException(
					14, "no companyNo given");
		}		
		if (posSessionId == null) {
			throw new TransactException(
					14,
					"no posSessionId given");
		}
		if (drawerNo == null) {
			throw new TransactException(
					14,
					"no drawerNo given");
		}

		JSPosSessionDetail detail = null;

		if (this.detailType != null) {

			try {

				// The session row is read only for its start timestamp, which picks the day for
				// every statistics total below.
				CacheTable ct = cache.getCacheTable(PosSession.class.getName());
				PosSession posSessionKey = new PosSession();

				posSessionKey.setTenantNo(this.tenantNo);
				posSessionKey.setPosCd(this.posCd);
				posSessionKey.setPosSessionId(this.posSessionId);
				posSessionKey.setDrawerNo(this.drawerNo);
				
				PosSession posSession = new PosSession();

				ct.read(connection, posSessionKey, posSession);
				
				// The statistics transaction runs inline on the same connection and cache, with
				// the same key fields, and returns the per-day totals used as the detail amounts.
				TReadPaymentSessionStatistics trSessionData = new TReadPaymentSessionStatistics();
				trSessionData.setPosCd(this.posCd);
				trSessionData.setDrawerNo(this.drawerNo);
				trSessionData.setCompanyNo(this.companyNo);
				trSessionData.setDepartmentNo(this.departmentNo);
				trSessionData.setPosSessionId(this.posSessionId);
				trSessionData.setTenantNo(this.tenantNo);

				PaymentStatisticReport psr = (PaymentStatisticReport) trSessionData
						.executeSQL(connection, cache);

				switch (this.detailType) {

				// Cash sales use invoices paid with payment type 1 in either direction. The amount
				// is the day's cash sales in and cash sales returns out, passed in that order to
				// DoubleUtils.substract with 100L.
				case DETAIL_CASH_SALES_IN: // Barverkäufe
					detail = this.loadSalesInv(cache, connection,
							new Integer(1), null);
					detail.setAmount(DoubleUtils
							.substract(psr.getDayCashSalesIn(posSession
									.getSessionStartTs()), psr
									.getDayCashSalesReturnOut(posSession
											.getSessionStartTs()), 100L));
					detail.setDetailType(DETAIL_CASH_SALES_IN);
					break;

				// EC, card and transfer sales use payment types 4, 5 and 8, the types the label
				// table names EC, Kreditkarte and Überweisung, with no direction filter.
				case DETAIL_EC_SALES: // EC Einnahmen
					detail = this.loadSalesInv(cache, connection,
							new Integer(4), null);
					detail.setAmount(psr.getDayEcSalesIn(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_EC_SALES);
					break;

				case DETAIL_CC_SALES_IN: // Kreditkarten-Einnahmen
					detail = this.loadSalesInv(cache, connection,
							new Integer(5), null);
					detail
							.setAmount(psr.getDayCcSalesIn(posSession
									.getSessionStartTs()));
					detail.setDetailType(DETAIL_CC_SALES_IN);
					break;

				case DETAIL_TRANSFER_SALES_IN: // Überweisungen
					detail = this.loadSalesInv(cache, connection,
							new Integer(8), null);
					detail.setAmount(psr.getDayTransferSalesIn(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_TRANSFER_SALES_IN);
					break;

				// Credit notes use payment type 7. Direction 1 selects the redeemed ones here, and
				// case 12 uses direction 2 for the issued ones.
				case DETAIL_CREDITNOTES_SALES_IN: // Eingelöste Gutschriften
					detail = this.loadSalesInv(cache, connection,
							new Integer(7), new Integer(1));
					detail.setAmount(psr.getDayCreditnoteSalesIn(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_CREDITNOTES_SALES_IN);
					break;

				// Deposits and withdrawals are cash payments, type 1, tied to no invoice.
				// Direction 1 selects deposits and direction 2 withdrawals.
				case DETAIL_CASH_IN: // Einlagen
					detail = this.loadPosPayment(cache, connection,
							new Integer(1), new Integer(1));
					detail.setAmount(psr.getDayCashIn(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_CASH_IN);
					break;

				case DETAIL_CASH_OUT: // Entnahmen
					detail = this.loadPosPayment(cache, connection,
							new Integer(1), new Integer(2));
					detail.setAmount(psr.getDayCashOut(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_CASH_OUT);
					break;

				// Voucher details cover payment types 2, 7 and 11 together. The argument only
				// picks the direction: 1 for redeemed, 2 for issued.
				case DETAIL_VOUCHERS_SALES_IN: // eingelöste Gutscheine
					detail = this.loadSalesInvVoucher(cache, connection,
							new Integer(1));
					detail.setAmount(psr.getDayVoucherSalesIn(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_VOUCHERS_SALES_IN);
					break;

				case DETAIL_VOUCHERS_SALES_OUT: // ausgegebene Gutscheine
					detail = this.loadSalesInvVoucher(cache, connection,
							new Integer(2));
					detail.setAmount(psr.getDayVoucherOut(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_VOUCHERS_SALES_OUT);
					break;

				// Cash purchases subtract the day's cash purchase returns in from cash purchase
				// out. Purchases marked for transfer use payment type 8 and take the total as it
				// stands.
				case DETAIL_CASH_PURCHASE_OUT: // Barausgaben
					detail = this.loadPurchaseInv(cache, connection,
							new Integer(1), null);
					detail.setAmount(DoubleUtils
							.substract(psr.getDayCashPurchaseOut(posSession
									.getSessionStartTs()), psr
									.getDayCashPurchaseReturnIn(posSession
											.getSessionStartTs()), 100L));
					detail.setDetailType(DETAIL_CASH_PURCHASE_OUT);
					break;

				case DETAIL_TRANSFER_PURCHASE_OUT: // Ausgaben zur Überweisung vorgemerkt
					detail = this.loadPurchaseInv(cache, connection,
							new Integer(8), null);
					detail.setAmount(psr.getDayTransferPurchaseOut(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_TRANSFER_PURCHASE_OUT);
					break;

				case DETAIL_CREDITNOTES_SALES_OUT: // Ausgegebene Gutschriften
					detail = this.loadSalesInv(cache, connection,
							new Integer(7), new Integer(2));
					detail.setAmount(psr.getDayCreditnoteSalesOut(posSession
							.getSessionStartTs()));
					detail.setDetailType(DETAIL_CREDITNOTES_SALES_OUT);
					break;
				}

				// Without a matching case the detail stays null. Otherwise doubleToString runs
				// again here, because the loaders ran it before setAmount stored the total.
				if (detail != null) {

					detail.setPosSessionId(this.posSessionId);
					detail.doubleToString();
				}

			} catch (TransactException tex) {
				tex.printStackTrace();
				throw tex;
			}

		}

		return detail;
	}

	/**
	 * There is no cache-only path: this transaction always needs the connection that executeSQL
	 * receives.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;

	}

	/**
	 * Selects every sales invoice with at least one payment of the given type, and direction if
	 * given, in this session and drawer, ordered by invoice time. It then attaches the employee
	 * names and all payments of each invoice. Any failure is rethrown wrapped in RuntimeException.
	 */
	private JSPosSessionDetail loadSalesInv(Cache cache, Connection c, Integer paymentType, Integer paymentDirection) {
		JSPosSessionDetail detail = new JSPosSessionDetail();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		

		try {
			CacheTable ctPosPayments = cache.getCacheTable(PosPayment.class.getName());
			CacheTable ct = cache.getCacheTable(SalesInv.class.getName());
			
			String sql = " select " + ct.getColumnList("h");
			sql += " from sales_invs h ";
			// The subquery finds the invoice ids through pos_payments, so an invoice appears once
			// however many matching payments it has.
			sql += " where h.sales_inv_id in (select distinct sales_inv_id from pos_payments where tenant_no= ? and pos_cd= ? and pos_session_id = ? AND drawer_no = ? AND sales_inv_id IS NOT NULL AND payment_type = ? ";
			if (paymentDirection != null) {
				sql += " AND payment_direction = ? ";
			}
			sql += " )";
			
			// The outer query repeats the tenant and POS filter on sales_invs, so both values are
			// bound a second time after the subquery's parameters.
			sql += " AND tenant_no= ? and pos_cd= ? ";

			sql += "  ORDER BY sales_inv_ts ASC ";

			System.err.println("SQL: " + sql);

			ps = c.prepareStatement(sql);

			// Binding order must follow the placeholders. With a direction there are 8 parameters:
			// tenant, POS, session, drawer, type, direction, tenant, POS. Without one there are 7.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.posSessionId);
			ps.setInt(qp++, this.drawerNo);
			ps.setInt(qp++, paymentType);
			if (paymentDirection != null) {
				ps.setInt(qp++, paymentDirection);
			}
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			
			r = ps.executeQuery();

			while (r.next()) {
				
				SalesInv si = new SalesInv();
				ct.getResult(si, r, 1);
				
				String employeeNms = loadEmployeeNames(cache, c, si.getSalesInvId());
				String operatingEmployeeNms = loadOperatingEmployeeNames(cache, c, si.getSalesDlnId());
				
				// Position employees come first, and operating employees follow after a slash only
				// when both exist. For example, A, B plus C gives A, B/C, only C gives C, and
				// neither gives an empty string.
				String names = "";
				String namesSep = "";
				
				if (employeeNms != null) {
					names += employeeNms;
					namesSep = "/";
				}
				
				if (operatingEmployeeNms != null) {
					names += namesSep + operatingEmployeeNms;									
				}
				
				JSPosSessionDetailElement elem = JSPosSessionDetailElement.mapSalesInv(si, names);
				elem.doubleToString();
				
				// ---- PAYMENTS

				String sql2 = " select " + ctPosPayments.getColumnList("h");
				sql2 += " from " + ctPosPayments.getTableName() + " h ";
				// Payments are matched by invoice id only, without a session or drawer filter, so
				// an invoice lists all of its payments. coalesce maps rows with no invoice to -200
				// so that they cannot match a real id.
				sql2 += " where "
						+ " tenant_no= ? and pos_cd= ? "
						+ " AND coalesce(sales_inv_id,-200) = ?  ";

				ps2 = c.prepareStatement(sql2);

				int qp2 = 1;
				ps2.setInt(qp2++, this.tenantNo);
				ps2.setString(qp2++, this.posCd);
				ps2.setInt(qp2++, si.getSalesInvId());
				
				r2 = ps2.executeQuery();

				while (r2.next()) {
					PosPayment posPayment = new PosPayment();
					ctPosPayments.getResult(posPayment, r2, 1);
					JSNotePayment notePayment = JSNotePayment.posPaymentToJSNotePayment(posPayment);
					notePayment.doubleValuesToString();
					elem.addPayment(notePayment);
				}

				
				// The second statement is closed and nulled on each pass, so the next invoice
				// prepares a fresh one and the finally block has nothing left to close.
				close(r2);
				close(ps2);
				r2 = null;
				ps2 = null;
				
				detail.addElement(elem);

			}

			System.err.println(new Date() +">> SQL: DONE.");

			detail.doubleToString();
			

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		} finally {
			close(r);
			close(ps);
			
			close(r2);
			close(ps2);

		}

		return detail;
	}
	
	/**
	 * Collects the distinct employees on a sales invoice's positions and keeps the first name seen
	 * for each employee number. Positions missing either the number or the name are skipped.
	 */
	public String loadEmployeeNames(Cache cache, Connection c, Integer salesInvId) throws Exception {
		
		HashMap<Integer, String> employees = new HashMap<Integer, String>();
		
		String employeeNms = null;

		PreparedStatement ps = null;
		ResultSet r = null;
		
		try {
			
			CacheTable ct = cache.getCacheTable(SalesInvPosition.class.getName());
			
			String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
			String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ";

			System.err.println(new Date()+ ">> SQL " + sql + where);

			ps = c.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, salesInvId);

			r = ps.executeQuery();

			while (r.next()) {

				SalesInvPosition sip = new SalesInvPosition();
				
				ct.getResult(sip, r, 1);

				if (sip.getEmployeeNo() != null && sip.getEmployeeNm()  != null) {
					
					if (employees.get(sip.getEmployeeNo()) == null) {
						
						employees.put(sip.getEmployeeNo(), sip.getEmployeeNm());
						
					}					
				}
              
			}
			
			// Closed here and again in finally. The close helpers accept nulls and ignore
			// SQLException, and JDBC close on an already closed object has no effect.
			close(ps);
			close(r);
						
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
		
		// The names are joined with a comma and a space in HashMap iteration order, which is
		// unspecified. With no names, null is returned, which callers test for.
		if (employees.size() > 0) {
			employeeNms = "";
			String sep = "";
			for (Integer employeeNo: employees.keySet()) {
				employeeNms += sep + employees.get(employeeNo);
				sep = ", ";
			}
		}

		return employeeNms;
	}
	
	/**
	 * Same collection as loadEmployeeNames, but over the delivery note's work records and their
	 * operating employees. A null salesDlnId skips the query and returns null.
	 */
	public String loadOperatingEmployeeNames(Cache cache, Connection c, Integer salesDlnId) throws Exception {
		
		HashMap<Integer, String> employees = new HashMap<Integer, String>();

		String employeeNms = null;

		PreparedStatement ps = null;
		ResultSet r = null;
		
		if (salesDlnId != null) {
		
			try {
			
			CacheTable ct = cache.getCacheTable(SalesDlnPosWorkRecord.class.getName());
			
			String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
			String where = " WHERE tenant_no = ? AND pos_cd = ? AND sales_dln_id = ? ";

			System.err.println(new Date()+ ">> SQL " + sql + where);

			ps = c.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, salesDlnId);

			r = ps.executeQuery();

			while (r.next()) {

				SalesDlnPosWorkRecord sip = new SalesDlnPosWorkRecord();
				
				ct.getResult(sip, r, 1);

				if (sip.getOperatingEmployeeNo() != null && sip.getOperatingEmployeeNm()  != null) {
					
					if (employees.get(sip.getOperatingEmployeeNo()) == null) {
						
						employees.put(sip.getOperatingEmployeeNo(), sip.getOperatingEmployeeNm());
						
					}					
				}
              
			}
			
			close(ps);
			close(r);
						
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
		}

		
		
		String sep = "";
		if (employees.size() > 0) {
			employeeNms = "";
			
			for (Integer employeeNo: employees.keySet()) {
				employeeNms += sep + employees.get(employeeNo);
				sep = ", ";
			}
		} else {
			return employeeNms;
		}

		return employeeNms;
		
	}	

	/**
	 * Purchase counterpart of loadSalesInv, ordered by purchase invoice id, with each row labelled
	 * by its simple account names. Unlike the sales loaders, any failure is printed and null is
	 * returned instead of an exception.
	 */
	private JSPosSessionDetail loadPurchaseInv(Cache cache, Connection c, Integer paymentType, Integer paymentDirection) {
		JSPosSessionDetail detail = new JSPosSessionDetail();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		

		try {
			CacheTable ctPosPayments = cache.getCacheTable(PosPayment.class.getName());
			CacheTable ct = cache.getCacheTable(PurchaseInv.class.getName());
			
			String sql = " select " + ct.getColumnList("h");
			sql += " from purchase_invs h ";
			sql += " where h.purchase_inv_id in (select distinct purchase_inv_id from pos_payments where tenant_no= ? and pos_cd= ? and pos_session_id = ? AND drawer_no = ? AND purchase_inv_id IS NOT NULL AND payment_type = ? ";
			if (paymentDirection != null) {
				sql += " AND payment_direction = ? ";
			}
			sql += " )";
			
			sql += " AND tenant_no= ? and pos_cd= ? ";
			sql += "  ORDER BY purchase_inv_id ASC ";
			
			System.err.println("SQL: " + sql);

			ps = c.prepareStatement(sql);

			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.posSessionId);
			ps.setInt(qp++, this.drawerNo);
			ps.setInt(qp++, paymentType);
			if (paymentDirection != null) {
				ps.setInt(qp++, paymentDirection);
			}
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			
			r = ps.executeQuery();

			while (r.next()) {
				
				PurchaseInv si = new PurchaseInv();
				ct.getResult(si, r, 1);	
				
				String simpleAccntNms = loadSimpleAccounts(cache, c, si.getPurchaseInvId());				
				
				JSPosSessionDetailElement elem = JSPosSessionDetailElement.mapPurchaseInv(si, simpleAccntNms);
				elem.doubleToString();
				
				// ---- PAYMENTS

				String sql2 = " select " + ctPosPayments.getColumnList("h");
				sql2 += " from " + ctPosPayments.getTableName() + " h ";
				sql2 += " where "
						+ " tenant_no= ? and pos_cd= ? "
						+ " AND coalesce(purchase_inv_id,-200) = ?  ";

				ps2 = c.prepareStatement(sql2);

				int qp2 = 1;
				ps2.setInt(qp2++, this.tenantNo);
				ps2.setString(qp2++, this.posCd);
				ps2.setInt(qp2++, si.getPurchaseInvId());
				
				r2 = ps2.executeQuery();

				while (r2.next()) {
					PosPayment posPayment = new PosPayment();
					ctPosPayments.getResult(posPayment, r2, 1);
					JSNotePayment notePayment = JSNotePayment.posPaymentToJSNotePayment(posPayment);
					// Overwritten for every payment row, so the last row returned wins.
					elem.setPurchasePaymentTs(posPayment.getPaymentTs());
					notePayment.doubleValuesToString();
					elem.addPayment(notePayment);
				}

				
				close(r2);
				close(ps2);
				r2 = null;
				ps2 = null;
				
				detail.addElement(elem);

			}

			System.err.println(new Date() +">> SQL: DONE.");

			detail.doubleToString();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			close(r);
			close(ps);
			
			close(r2);
			close(ps2);

		}

		return detail;
	}	
	
	/**
	 * Collects the distinct simple account names on a purchase invoice's positions, keyed by
	 * account code, and joins them with a comma and a space in HashMap order. Returns null if none
	 * are found.
	 */
	public String loadSimpleAccounts(Cache cache, Connection c, Integer purchaseInvId) throws Exception {
		
		HashMap<String, String> simpleAcct = new HashMap<String, String>();
		
		String sacctNms = null;

		PreparedStatement ps = null;
		ResultSet r = null;
		
		try {
			
			CacheTable ct = cache.getCacheTable(PurchaseInvPosition.class.getName());
			
			// The left join keeps positions that have no matching account. Those rows read a null
			// name and are skipped below.
			String sql = "select " + ct.getColumnList("pp") + ", si.simple_acct_nm "+" from " + ct.getTableName() + " pp ";
			sql += " left join simple_accounts si on pp.tenant_no = si.tenant_no ";
			sql += " AND pp.company_no = si.company_no AND pp.department_no = si.department_no AND pp.simple_acct_cd = si.simple_acct_cd";
			String where = " WHERE pp.tenant_no = ? AND pp.pos_cd = ? AND pp.purchase_inv_id = ? ";

			System.err.println(new Date()+ ">> SQL " + sql + where);

			ps = c.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, purchaseInvId);

			r = ps.executeQuery();

			while (r.next()) {

				PurchaseInvPosition sip = new PurchaseInvPosition();
				
				// The count that getResult returns is used as the column index for reading the
				// joined simple_acct_nm column, which is appended after the position columns.
				int cnt = ct.getResult(sip, r, 1);
				
				String acctNm = r.getString(cnt);

				if (sip.getSimpleAcctCd() != null && acctNm != null) {
					
					if (simpleAcct.get(sip.getSimpleAcctCd()) == null) {
						
						simpleAcct.put(sip.getSimpleAcctCd(), acctNm);
						
					}					
				}
              
			}
			
			close(ps);
			close(r);
						
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
		
		if (simpleAcct.size() > 0) {
			sacctNms = "";
			String sep = "";
			for (String sAcctCd: simpleAcct.keySet()) {
				sacctNms += sep + simpleAcct.get(sAcctCd);
				sep = ", ";
			}
		} else {
			return sacctNms;
		}

		return sacctNms;
	}		

	/**
	 * Like loadSalesInv, except that the payment types are fixed to 2, 7 and 11, so only the
	 * optional direction is bound. Any failure is rethrown wrapped in RuntimeException.
	 */
	private JSPosSessionDetail loadSalesInvVoucher(Cache cache, Connection c,
			Integer paymentDirection) {
		JSPosSessionDetail detail = new JSPosSessionDetail();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		

		try {
			
			CacheTable ctPosPayments = cache.getCacheTable(PosPayment.class.getName());
			CacheTable ct = cache.getCacheTable(SalesInv.class.getName());
			
			String sql = " select " + ct.getColumnList("h");
			
			sql += " from sales_invs h ";
			sql += " where h.sales_inv_id in (select distinct sales_inv_id from pos_payments where tenant_no= ? and pos_cd= ? and pos_session_id = ? AND drawer_no = ? AND sales_inv_id IS NOT NULL AND (payment_type = 2 OR payment_type = 7 OR payment_type = 11) ";
            		if (paymentDirection != null) {
					    sql += " AND payment_direction = ? ";
            		}
					sql += " )";
			
			sql += " AND tenant_no= ? and pos_cd= ? ";

			sql += "  ORDER BY sales_inv_ts ASC ";			
			
			System.err.println("SQL: " + sql);

			ps = c.prepareStatement(sql);

			// With a direction there are 7 parameters: tenant, POS, session, drawer, direction,
			// tenant, POS. Without one there are 6.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.posSessionId);
			ps.setInt(qp++, this.drawerNo);
			if (paymentDirection != null) {
				ps.setInt(qp++, paymentDirection);
			}
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);

			r = ps.executeQuery();

			while (r.next()) {
				
				SalesInv si = new SalesInv();
				
				ct.getResult(si, r, 1);
				
				String employeeNms = loadEmployeeNames(cache, c, si.getSalesInvId());
				String operatingEmployeeNms = loadOperatingEmployeeNames(cache, c, si.getSalesDlnId());
				
				String names = "";
				String namesSep = "";
				
				if (employeeNms != null) {
					names += employeeNms;
					namesSep = "/";
				}
				
				if (operatingEmployeeNms != null) {
					names += namesSep + operatingEmployeeNms;									
				}
				
				JSPosSessionDetailElement elem = JSPosSessionDetailElement.mapSalesInv(si, names);
				elem.doubleToString();
				
				// ---- PAYMENTS

				String sql2 = " select " + ctPosPayments.getColumnList("h");
				sql2 += " from " + ctPosPayments.getTableName() + " h ";
				sql2 += " where "
						+ " tenant_no= ? and pos_cd= ? "
						+ " AND coalesce(sales_inv_id,-200) = ?  ";

				ps2 = c.prepareStatement(sql2);

				int qp2 = 1;
				ps2.setInt(qp2++, this.tenantNo);
				ps2.setString(qp2++, this.posCd);
				ps2.setInt(qp2++, si.getSalesInvId());
				
				r2 = ps2.executeQuery();

				while (r2.next()) {
					PosPayment posPayment = new PosPayment();
					ctPosPayments.getResult(posPayment, r2, 1);
					JSNotePayment notePayment = JSNotePayment.posPaymentToJSNotePayment(posPayment);
					notePayment.doubleValuesToString();
					elem.addPayment(notePayment);
				}

				
				close(r2);
				close(ps2);
				r2 = null;
				ps2 = null;
				
				detail.addElement(elem);

			}

			System.err.println(new Date() + ">> SQL: DONE.");

			detail.doubleToString();

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		} finally {
			close(r);
			close(ps);
			
			close(r2);
			close(ps2);

		}

		return detail;
	}

	/**
	 * Loads the payments of this session and drawer that are tied to neither a sales nor a
	 * purchase invoice. Each payment becomes its own element, so no second query is needed.
	 * Returns null on failure.
	 */
	private JSPosSessionDetail loadPosPayment(Cache cache, Connection c,
			Integer paymentType, Integer paymentDirection) {

		JSPosSessionDetail detail = new JSPosSessionDetail();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		

		try {
			
			CacheTable ctPosPayments = cache.getCacheTable(PosPayment.class.getName());
			
			String sql = " select " + ctPosPayments.getColumnList(null);
			sql += "  from " + ctPosPayments.getTableName() + " ";
			sql += " where tenant_no= ? and pos_cd= ? and pos_session_id = ? AND drawer_no = ? AND purchase_inv_id IS NULL AND sales_inv_id IS NULL AND payment_type = ? AND payment_direction = ? ";
			
			System.err.println("SQL: " + sql);

			ps = c.prepareStatement(sql);

			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.posSessionId);
			ps.setInt(qp++, this.drawerNo);
			ps.setInt(qp++, paymentType);
			// Both type and direction are unboxed for binding, so callers must pass non-null
			// values, as both call sites do.
			ps.setInt(qp++, paymentDirection);
			
			r = ps.executeQuery();

			while (r.next()) {
				
				PosPayment posPayment = new PosPayment();
				
				ctPosPayments.getResult(posPayment, r, 1);
				
				JSPosSessionDetailElement elem = JSPosSessionDetailElement.mapPosPayment(posPayment);
				elem.doubleToString();
				
				detail.addElement(elem);

			}

			System.err.println(new Date() + ">> SQL: DONE.");

			detail.doubleToString();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			close(r);
			close(ps);
			
			close(r2);
			close(ps2);

		}

		return detail;
	}

	public Integer getPosSessionId() {
		return posSessionId;
	}

	public void setPosSessionId(Integer posSessionId) {
		this.posSessionId = posSessionId;
	}

	public Integer getDetailType() {
		return detailType;
	}

	public void setDetailType(Integer detailType) {
		this.detailType = detailType;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	
	/**
	 * Null-tolerant close that swallows SQLException, so the loaders can close the same statement
	 * in their try block and again in finally.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException ign) {
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException ign) {
			}
		}
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	

}
