package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PurchaseDln;
import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.PurchaseInvPosition;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.tools.AuditLog;

/**
 * 
 * This bean is not persistent. It holds a booked purchase invoice or purchase delivery note with
 * its positions and payments as a LOGICAL REFERENZING OBJEKT.
 *
 */
public class VRPurchaseInv implements Serializable {
	private static final long	serialVersionUID	= 1L;

	/**
	 * The formats are instance fields and the class is Serializable, so they are saved and
	 * restored with each object.
	 */
	private SimpleDateFormat	sdfD	= new SimpleDateFormat("dd.MM.yyyy");
	private SimpleDateFormat	sdfT	= new SimpleDateFormat("HH:mm:ss");
	/**
	 * Pattern 0.00 always gives two decimals; e.g. 12.5 becomes 12.50 and 3.456 becomes 3.46.
	 */
	private DecimalFormat		df		= new DecimalFormat("0.00");

	/**
	 * The same pairing as XPurchaseInvPosition, here for delivery note positions.
	 */
	private class XPurchaseDlnPosition implements Serializable {
		private static final long	serialVersionUID	= 1L;
		private PurchaseDlnPosition	purchaseDlnPosition;
		private String				hash;
	}

	/**
	 * Wraps an invoice position with the hash taken when it was added.
	 */
	private class XPurchaseInvPosition implements Serializable {
		private static final long	serialVersionUID	= 1L;
		private PurchaseInvPosition	purchaseInvPosition;
		private String				hash;
	}

	private PurchaseInv			purchaseInv;
	private String				hash;
	private PurchaseDln			purchaseDln;

	private LinkedHashMap<Integer, XPurchaseInvPosition>	xPurchaseInvPositions	= new LinkedHashMap<Integer, XPurchaseInvPosition>();
	private LinkedHashMap<Integer, XPurchaseDlnPosition>	xPurchaseDlnPositions	= new LinkedHashMap<Integer, XPurchaseDlnPosition>();
	/**
	 * Insertion order is kept, so the note and the report XML list payments in the order they were
	 * added.
	 */
	private LinkedHashMap<String, PosPayment>				posPayments				= new LinkedHashMap<String, PosPayment>();

	/**
	 * Simple account code to account name, used only for the report XML.
	 */
	private HashMap<String, String>	simpleAccounts;

	/**
	 * Sets the shared hash field; a later call to setPurchaseDln overwrites it. A hashing failure
	 * is only printed and leaves the previous hash in place.
	 */
	public void setPurchaseInv(PurchaseInv purchaseInv) {
		this.purchaseInv = purchaseInv;
		try {
			this.hash = AuditLog.hashBean(purchaseInv);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PurchaseInv getPurchaseInv() {
		return this.purchaseInv;
	}

	public void setPurchaseDln(PurchaseDln purchaseDln) {
		// Replaces any hash taken from the invoice, since both setters share the same field.
		this.purchaseDln = purchaseDln;
		try {
			this.hash = AuditLog.hashBean(purchaseDln);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PurchaseDln getPurchaseDln() {
		return this.purchaseDln;
	}

	/**
	 * Keyed by position id, so adding a position with an id already present replaces the earlier
	 * entry but keeps its original place in iteration order.
	 */
	public void addPurchaseInvPosition(PurchaseInvPosition purchaseInvPosition) {
		XPurchaseInvPosition xPurchaseInvPosition = new XPurchaseInvPosition();
		xPurchaseInvPosition.purchaseInvPosition = purchaseInvPosition;
		try {
			xPurchaseInvPosition.hash = AuditLog.hashBean(purchaseInvPosition);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.xPurchaseInvPositions.put(purchaseInvPosition.getPurchaseInvPositionId(), xPurchaseInvPosition);
	}

	/**
	 * A position id that is already present is replaced in place, as in addPurchaseInvPosition; a
	 * null position throws NullPointerException at the id lookup.
	 */
	public void addPurchaseDlnPosition(PurchaseDlnPosition purchaseDlnPosition) {
		XPurchaseDlnPosition xPurchaseDlnPosition = new XPurchaseDlnPosition();
		xPurchaseDlnPosition.purchaseDlnPosition = purchaseDlnPosition;
		try {
			xPurchaseDlnPosition.hash = AuditLog.hashBean(purchaseDlnPosition);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.xPurchaseDlnPositions.put(purchaseDlnPosition.getPurchaseDlnPositionId(), xPurchaseDlnPosition);
	}

	/**
	 * Returns a new map in insertion order; the position objects themselves are shared.
	 */
	public LinkedHashMap<Integer, PurchaseInvPosition> getPurchaseInvPositions() {
		LinkedHashMap<Integer, PurchaseInvPosition> positions = new LinkedHashMap<Integer, PurchaseInvPosition>();
		for (Integer ip : this.xPurchaseInvPositions.keySet()) {
			positions.put(ip, this.xPurchaseInvPositions.get(ip).purchaseInvPosition);
		}
		return positions;
	}

	public LinkedHashMap<Integer, PurchaseDlnPosition> getPurchaseDlnPositions() {
		LinkedHashMap<Integer, PurchaseDlnPosition> positions = new LinkedHashMap<Integer, PurchaseDlnPosition>();
		for (Integer ip : this.xPurchaseDlnPositions.keySet()) {
			positions.put(ip, this.xPurchaseDlnPositions.get(ip).purchaseDlnPosition);
		}
		return positions;
	}

	public void addPosPayment(PosPayment posPayment) {
		// The key joins session id, drawer number and payment id with dots, so the same payment
		// added twice replaces the earlier entry.
		this.posPayments.put(posPayment.getPosSessionId() + "." + posPayment.getDrawerNo() + "." + posPayment.getPosPaymentId(), posPayment);
	}

	public void setSimpleAccounts(HashMap<String, String> simpleAccounts) {
		this.simpleAccounts = simpleAccounts;
	}

	/**
	 * Builds the booked note from the invoice, its positions and its payments. Outgoing payments
	 * (direction 2) count as paid and incoming ones (their cancellations) are taken back; the open
	 * amount is the gross total minus what was paid.
	 */
	public JSPurchaseNote getJSPurchaseNote() {
		// Only the invoice positions go into the note; delivery note positions are not used here.
		JSPurchaseNote jsNote = JSPurchaseNote.purchaseInvToJSPurchaseNote(this.purchaseInv);

		for (Integer ip : this.xPurchaseInvPositions.keySet()) {
			XPurchaseInvPosition xip = this.xPurchaseInvPositions.get(ip);
			jsNote.addPositions(JSPurchaseNotePosition.purchaseInvPositionToJSPurchaseNotePosition(xip.purchaseInvPosition));
		}

		// Null payment amounts and null directions are coalesced before use, so a payment without
		// an amount adds 0.0.
		Double alreadyPaid = 0.0;
		for (PosPayment posPayment : this.posPayments.values()) {
			JSNotePayment jsNotePay = JSNotePayment.posPaymentToJSNotePayment(posPayment);
			jsNote.addJsNotePayment(jsNotePay);
			// A payment with any other direction is still listed on the note but leaves
			// alreadyPaid unchanged; a null direction is treated as 0.
			if (Utils.coalesce(posPayment.getPaymentDirection(), 0).intValue() == PosPaymentType.OUT) {
				// Example: an OUT payment of 30.00 followed by an IN payment of 10.00 leaves
				// alreadyPaid at 20.00.
				alreadyPaid = DoubleUtils.add(alreadyPaid, Utils.coalesce(posPayment.getPayment(), 0.0), 100L);
			}
			else if (Utils.coalesce(posPayment.getPaymentDirection(), 0).intValue() == PosPaymentType.IN) {
				alreadyPaid = DoubleUtils.substract(alreadyPaid, Utils.coalesce(posPayment.getPayment(), 0.0), 100L);
			}
		}
		jsNote.setAlreadyPaidValue(alreadyPaid);
		// A null gross total counts as 0.0; e.g. gross 50.00 with 20.00 paid gives an open amount
		// of 30.00.
		jsNote.setOpen(DoubleUtils.substract(Utils.coalesce(jsNote.getTotalGrossPrice(), 0.0), alreadyPaid, 100L));
		return jsNote;
	}

	private void addTag(StringBuffer buf, String tagName, java.util.Date value, SimpleDateFormat sdf) {
		if (value != null) buf.append("<" + tagName + ">" + sdf.format(value) + "</" + tagName + ">\r\n");
	}

	private void addTag(StringBuffer buf, String tagName, Double value, DecimalFormat df) {
		// The separator is forced to "." because DecimalFormat follows the default locale.
		if (value != null) buf.append("<" + tagName + ">" + df.format(value).replace(',', '.') + "</" + tagName + ">\r\n");
	}

	private void addTag(StringBuffer buf, String tagName, Object value) {
		// The value's toString is written without escaping; dumpFields passes only Integer and
		// Long values here.
		if (value != null) buf.append("<" + tagName + ">" + value + "</" + tagName + ">\r\n");
	}

	private void addTag(StringBuffer buf, String tagName, String value) {
		if (value != null) buf.append("<" + tagName + ">" + quoteXML(value) + "</" + tagName + ">\r\n");
	}

	private void addTag(StringBuffer buf, String tagName, Boolean value) {
		// Booleans are written as 1 or 0, not true or false.
		if (value != null) buf.append("<" + tagName + ">" + (value.booleanValue() ? 1 : 0) + "</" + tagName + ">\r\n");
	}

	/**
	 * Escapes the five XML special characters and also CR and LF as numeric references; a null
	 * input returns null.
	 */
	private String quoteXML(String s) {
		if (s == null) return null;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&')
				result.append("&amp;");
			else if (c == '<')
				result.append("&lt;");
			else if (c == '>')
				result.append("&gt;");
			else if (c == '"')
				result.append("&quot;");
			else if (c == '\'')
				result.append("&apos;");
			else if (c == '\r')
				result.append("&#13;");
			else if (c == '\n')
				result.append("&#10;");
			else
				result.append(c);
		}
		return result.toString();
	}

	/**
	 * Writes every declared field that has a public getter as an XML tag; a null value still
	 * yields an empty element, and a Date becomes a day (D) and a time (T) element.
	 */
	private void dumpFields(StringBuffer buf, Object bean) {
		// Only fields declared on the bean's own class are read; inherited fields are not dumped.
		Class<?> beanClass = bean.getClass();
		Field[] fields = beanClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			// Example: field salesInvCd gives getSalesInvCd. A Boolean "is" getter or
			// serialVersionUID finds no match, so such fields are skipped.
			String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			try {
				// Fields without a public getter are left out.
				Method getter = beanClass.getMethod(getterName);
				Class<?> returnType = getter.getReturnType();
				Object value = getter.invoke(bean);
				// A getter returning any other type, primitives included, writes nothing, not even
				// an empty element.
				if (returnType == String.class) {
					// Empty elements are appended without the CRLF that addTag writes.
					if (value != null) addTag(buf, fieldName, (String) value); else buf.append("<" + fieldName + "/>");
				} else if (returnType == Double.class) {
					if (value != null) addTag(buf, fieldName, (Double) value, df); else buf.append("<" + fieldName + "/>");
				} else if (returnType == Boolean.class) {
					if (value != null) addTag(buf, fieldName, (Boolean) value); else buf.append("<" + fieldName + "/>");
				} else if (returnType == Integer.class || returnType == Long.class) {
					if (value != null) addTag(buf, fieldName, value); else buf.append("<" + fieldName + "/>");
				} else if (returnType == Date.class) {
					if (value != null) {
						// Both tags are formatted from the same Date, with dd.MM.yyyy and HH:mm:ss
						// in the default time zone.
						addTag(buf, fieldName + "D", (Date) value, sdfD);
						addTag(buf, fieldName + "T", (Date) value, sdfT);
					} else {
						buf.append("<" + fieldName + "D/>");
						buf.append("<" + fieldName + "T/>");
					}
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private static String coalesce(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * Salutation, title, first name and contact name of the supplier, separated by single spaces.
	 */
	private String getSupplierAdr1() {
		String s = coalesce(this.purchaseInv.getSupplierSalutation(), "");
		// Trimming after each join drops the blank left by an empty part; e.g. a null title
		// between salutation and name leaves one space, not two.
		s = (s + " " + coalesce(this.purchaseInv.getSupplierTitle(), "")).trim();
		s = (s + " " + coalesce(this.purchaseInv.getSupplierFirstNm(), "")).trim();
		s = (s + " " + coalesce(this.purchaseInv.getSupplierContactNm(), "")).trim();
		return quoteXML(s);
	}

	private String getSupplierAdr2() {
		// A null street gives an empty element, not the text null.
		return quoteXML(coalesce(this.purchaseInv.getSupplierStreet(), "").trim());
	}

	private String getSupplierAdr3() {
		// Country code, postal code and city, in that order, joined the same way as
		// getSupplierAdr1.
		String s = coalesce(this.purchaseInv.getSupplierCountryCd(), "");
		s = (s + " " + coalesce(this.purchaseInv.getSupplierPostalCd(), "")).trim();
		s = (s + " " + coalesce(this.purchaseInv.getSupplierCity(), "")).trim();
		return quoteXML(s);
	}

	/**
	 * Builds the invoice as an XML fragment for a report (no XML declaration, since the report
	 * embeds it): supplier address lines, header fields, positions with their account name, and
	 * payments. The invoice must have been set.
	 */
	public StringBuffer toReportXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<PurchaseInv>\r\n");
		// The address parts are already escaped, so they are appended directly; passing them
		// through addTag would escape them a second time.
		buf.append("<supplierAdr1>" + getSupplierAdr1() + "</supplierAdr1>\r\n");
		buf.append("<supplierAdr2>" + getSupplierAdr2() + "</supplierAdr2>\r\n");
		buf.append("<supplierAdr3>" + getSupplierAdr3() + "</supplierAdr3>\r\n");

		dumpFields(buf, this.purchaseInv);

		// The delivery note and its positions are not written to the report.
		for (Integer ip : this.xPurchaseInvPositions.keySet()) {
			PurchaseInvPosition pip = this.xPurchaseInvPositions.get(ip).purchaseInvPosition;
			buf.append("<PurchaseInvPosition>");
			dumpFields(buf, pip);
			// An account missing from the map, or no map at all, gives an empty name.
			String simpleAcctNm = null;
			if (this.simpleAccounts != null && pip.getSimpleAcctCd() != null) {
				simpleAcctNm = this.simpleAccounts.get(pip.getSimpleAcctCd());
			}
			buf.append("<simpleAcctNm>" + quoteXML(coalesce(simpleAcctNm, "")) + "</simpleAcctNm>");
			buf.append("</PurchaseInvPosition>\r\n");
		}

		// Payments appear in the order in which their key was first added.
		for (String key : this.posPayments.keySet()) {
			buf.append("<PosPayment>");
			dumpFields(buf, this.posPayments.get(key));
			buf.append("</PosPayment>\r\n");
		}

		buf.append("</PurchaseInv>\r\n");
		return buf;
	}

}
