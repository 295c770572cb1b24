/*
 * Groups one purchase invoice header, an optional delivery-note header and their positions, and
 * stores an audit hash from AuditLog.hashBean next to each bean when it is set or added. Positions
 * sit in insertion-ordered maps keyed by their position id, and tax rates sit per tax code ordered
 * by start of validity, so getTax can pick the rate valid at a timestamp. Set the invoice and add
 * its positions before calling getJSPurchaseNote or buildTotals, since both read them. The static
 * calculate derives the missing price parts of a single position.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DPurchaseDln;
import de.mibetix.pos.beans.DPurchaseDlnPosition;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.DPurchaseInvTaxTotal;
import de.mibetix.pos.beans.Tax;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.util.Utils;
import net.mibetix.tools.AuditLog;

/**
 * 
 * This bean is not persistent. It contains simple Java Beans for a LOGICAL REFERENZING OBJEKT 
 *
 */

public class VRDPurchaseInv implements Serializable {
	private static final long	serialVersionUID	= 1L;
	private DPurchaseInv			dPurchaseInv;
	/**
	 * Holds the hash of whichever header setter ran last, the invoice or the delivery note, as
	 * both write here.
	 */
	private String						hash;
	/**
	 * Tax code to a map of validFrom to Tax; the TreeMap keeps each code's entries in ascending
	 * start order, which getTax relies on.
	 */
	private LinkedHashMap<String, TreeMap<java.util.Date, Tax>> taxes= new LinkedHashMap<String, TreeMap<java.util.Date, Tax>>();
	
	private LinkedHashMap<String,DPurchaseInvTaxTotal> dPurchaseInvTaxTotals = new LinkedHashMap<String,DPurchaseInvTaxTotal>();
	
	/**
	 * Keyed by purchaseInvPositionId; a repeated id replaces the stored position but keeps its
	 * first place in the iteration order.
	 */
	private LinkedHashMap<Integer, XDPurchaseInvPosition> xDPurchaseInvPositions = new LinkedHashMap<Integer, XDPurchaseInvPosition>();
	
	/**
	 * Pairs a delivery-note position with the hash taken when it was added.
	 */
	private class XDPurchaseDlnPosition implements java.io.Serializable{
		private static final long	serialVersionUID	= 1L;
		private DPurchaseDlnPosition dPurchaseDlnPosition = new DPurchaseDlnPosition();
		private String hash;
	}

	private DPurchaseDln dPurchaseDln;
	private LinkedHashMap<Integer, XDPurchaseDlnPosition> xDPurchaseDlnPositions = new  LinkedHashMap<Integer, XDPurchaseDlnPosition>();


	/**
	 * This class spans the hash over the database object.
	 *
	 */
	public class XDPurchaseInvPosition implements java.io.Serializable{
		private static final long	serialVersionUID	= 1L;
		private DPurchaseInvPosition dPurchaseInvPosition;
		private String hash;

		public DPurchaseInvPosition getdPurchaseInvPosition() {
			return dPurchaseInvPosition;
		}

		public void setdPurchaseInvPosition(DPurchaseInvPosition dPurchaseInvPosition) {
			this.dPurchaseInvPosition = dPurchaseInvPosition;
		}

	}
	
	public void setDPurchaseInv(DPurchaseInv dPurchaseInv) {
		this.dPurchaseInv = dPurchaseInv;
		// If hashing throws, the stack trace is printed and the invoice stays set with the
		// previous hash left in place.
		try {
			this.hash = AuditLog.hashBean(dPurchaseInv);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DPurchaseInv getDPurchaseInv() {
		return this.dPurchaseInv;
	}
	
	public void setDPurchaseDln(DPurchaseDln dPurchaseDln) {
		this.dPurchaseDln = dPurchaseDln;
		try {
			this.hash = AuditLog.hashBean(dPurchaseDln);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DPurchaseDln getDPurchaseDln() {
		return this.dPurchaseDln;
	}
	
	public void addDPurchaseInvPosition(DPurchaseInvPosition dPurchaseInvPosition) {
		XDPurchaseInvPosition xDPurchaseInvPosition = new XDPurchaseInvPosition();
		xDPurchaseInvPosition.setdPurchaseInvPosition(dPurchaseInvPosition);
		try {
			xDPurchaseInvPosition.hash = AuditLog.hashBean(dPurchaseInvPosition);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The id is read after hashing, so a null position fails here with a NullPointerException;
		// a hash failure still stores the position with a null hash.
		this.xDPurchaseInvPositions.put(dPurchaseInvPosition.getPurchaseInvPositionId(), xDPurchaseInvPosition);
	}

	/**
	 * Returns null both for an unknown id and for a stored entry whose position is null.
	 */
	public DPurchaseInvPosition getDPurchaseInvPosition(Integer purchaseInvPositionId) {
		XDPurchaseInvPosition xDPurchaseInvPosition = this.xDPurchaseInvPositions.get(purchaseInvPositionId);
		if (xDPurchaseInvPosition != null) {
			return xDPurchaseInvPosition.getdPurchaseInvPosition();
		}
		return null;
	}
	
	public void addDPurchaseDlnPosition(DPurchaseDlnPosition dPurchaseDlnPosition) {
		XDPurchaseDlnPosition xDPurchaseDlnPosition = new XDPurchaseDlnPosition();
		xDPurchaseDlnPosition.dPurchaseDlnPosition = dPurchaseDlnPosition;
		try {
			xDPurchaseDlnPosition.hash = AuditLog.hashBean(dPurchaseDlnPosition);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.xDPurchaseDlnPositions.put(dPurchaseDlnPosition.getPurchaseDlnPositionId(), xDPurchaseDlnPosition);
	}
	
	
	public LinkedHashMap<Integer, XDPurchaseDlnPosition> getxDPurchaseDlnPositions() {
		return xDPurchaseDlnPositions;
	}


	/**
	 * Needs the invoice to be set, as its supplier contact name is read directly; positions are
	 * added in map insertion order.
	 */
	public JSPurchaseNote getJSPurchaseNote() {
		JSPurchaseNote jsNote = new JSPurchaseNote();
		
		jsNote = JSPurchaseNote.dPurchaseInvToJSPurchaseNote(this.dPurchaseInv);
		// The currency code is fixed, whatever the invoice holds.
		jsNote.setCurrencyCd("EUR");
		jsNote.setSupplierContactNmDesc(this.dPurchaseInv.getSupplierContactNm());

		for (Integer ip : this.xDPurchaseInvPositions.keySet()) {
			XDPurchaseInvPosition dsip = this.xDPurchaseInvPositions.get(ip);
			JSPurchaseNotePosition jsNotePosition = JSPurchaseNotePosition.purchaseInvPositionToJSPurchaseNotePosition(dsip.getdPurchaseInvPosition());
			jsNote.addPositions(jsNotePosition);
		}
		
		// The open amount starts as the note's full gross total, so nothing counts as paid yet.
		Double toPay = jsNote.getTotalGrossPrice();
		jsNote.setOpen(toPay);
		return jsNote;		
	}

	public LinkedHashMap<Integer, XDPurchaseInvPosition> getxDPurchaseInvPositions() {
		return this.xDPurchaseInvPositions;
	}

	public static void calculate(DPurchaseInvPosition sip) {
		
	}
	
	/**
	 * With grossPrice true the net and tax prices are derived from the gross price, otherwise the
	 * gross and tax prices from the net price; each result is rounded to two decimals and a null
	 * rate or price counts as 0. For example, gross 119.00 at 19 percent gives net round(11900 /
	 * 1.19) / 100 = 100.00 and tax 19.00; net 10.00 at 7 percent gives gross 10.70 and tax 0.70.
	 */
	public static void calculate(DPurchaseInvPosition sip, boolean grossPrice) {
		double d_taxRate = sip.getTaxRatePercent() == null ? 0.0d : sip.getTaxRatePercent().doubleValue();
		double d_pos_gross_price;
		double d_pos_net_price;
		double d_pos_tax_price;
		
		double positionGrossPrice = Utils.coalesce(sip.getPositionGrossPrice(), 0.0);
		double positionNetPrice = Utils.coalesce(sip.getPositionNetPrice(), 0.0);

		if (grossPrice) {
			d_pos_net_price = ((double) Math.round(positionGrossPrice * 100 / ((100.0d + d_taxRate) / 100.0d))) / 100.0d;
			sip.setPositionNetPrice(d_pos_net_price);
			// Tax is taken as gross minus the rounded net, so net plus tax always adds back to the
			// entered gross.
			d_pos_tax_price = ((double) (Math.round((positionGrossPrice - d_pos_net_price) * 100))) / 100.0d;
			sip.setPositionTaxPrice(d_pos_tax_price);
		}
		else {
			d_pos_gross_price = ((double) Math.round((positionNetPrice + ((d_taxRate * positionNetPrice) / 100.0d)) * 100)) / 100.0d;
			sip.setPositionGrossPrice(d_pos_gross_price);
			d_pos_tax_price = ((double) (Math.round((d_pos_gross_price - positionNetPrice) * 100))) / 100.0d;
			sip.setPositionTaxPrice(d_pos_tax_price);
		}
		System.err.println("calculate "+ sip.getPositionGrossPrice() + " " + sip.getPositionNetPrice() + " " + sip.getPositionTaxPrice());
	}

	/**
	 * Writes onto the invoice passed in, not the stored one; both totals are reset first, so with
	 * no positions they stay null.
	 */
	public void buildTotals(DPurchaseInv edPurchaseInv) {
		edPurchaseInv.setTotalNetPrice(null);
		edPurchaseInv.setTotalGrossPrice(null);
		
		for (Integer i : this.xDPurchaseInvPositions.keySet()) {
			XDPurchaseInvPosition xdsip = this.xDPurchaseInvPositions.get(i);
			
			// A null running total or position price counts as 0, e.g. positions with net 10.00
			// and null give 10.0.
			edPurchaseInv.setTotalNetPrice(add(edPurchaseInv.getTotalNetPrice() ,xdsip.getdPurchaseInvPosition().getPositionNetPrice()));
			edPurchaseInv.setTotalGrossPrice(add(edPurchaseInv.getTotalGrossPrice(), xdsip.getdPurchaseInvPosition().getPositionGrossPrice()));
		}
		for (String taxCd : this.dPurchaseInvTaxTotals.keySet()) {
			DPurchaseInvTaxTotal total = this.dPurchaseInvTaxTotals.get(taxCd);
		}
	}

	private double nonull(Double d) {
		return d == null ? 0.0d : d.doubleValue(); 
	}

	private Double add(Double t, Double d) {
		return new Double ( nonull(t)+nonull(d));
	}

	/**
	 * A second tax with the same code and validFrom replaces the first; validFrom must not be
	 * null, as a TreeMap with natural ordering rejects null keys.
	 */
	public void addTax(Tax tax) {
		TreeMap<java.util.Date, Tax> t = null;
		
		t = taxes.get(tax.getTaxCd());
		
		if (t == null) {
			t = new TreeMap<java.util.Date, Tax>();
			taxes.put(tax.getTaxCd(),t);
		}
		t.put(tax.getValidFrom(), tax);
	}
	
	/**
	 * Walks the code's entries from earliest start, skips those that ended before priceTs, stops
	 * at the first that starts after it, and returns the last one left, i.e. the latest-starting
	 * entry in force at priceTs. With one entry ending before priceTs and a later open-ended one
	 * starting before it, the later one is returned. priceTs must not be null.
	 */
	public Tax getTax(String taxCd, java.util.Date priceTs) {
		System.err.println( ">> GET TAX "+taxCd +" "+priceTs);
		TreeMap<java.util.Date, Tax> t = null;
		
		t = taxes.get(taxCd);
		System.err.println( ">> GET TAX "+taxCd +" "+priceTs+" ="+t);

		if (t != null) {
			Tax last = null;
			for (Date key: t.keySet()) {
				Tax tax = t.get(key);
				if (tax.getValidTo() != null && tax.getValidTo().before(priceTs)) {
					System.err.println( ">> GET TAX continue to="+tax.getValidTo());
					continue;
				}
				if (tax.getValidFrom().after(priceTs)) {
					System.err.println( ">> GET TAX break from="+tax.getValidFrom());
					break;
				}
				last = tax;
			}
			if (last != null) {
				System.err.println(">> GET TAX found ");
				AuditLog.dumpBean(last);
				return last;
			}
			else {
				return null;
			}
			
		}
		return null;
	}
}
