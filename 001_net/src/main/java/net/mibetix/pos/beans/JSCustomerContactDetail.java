/*
 * Holds one customer's contact summary as a search result entry: the contact, the last visit, the
 * total revenue with its display text, currency code, symbol and name, and four JSNote lists for
 * services, products, notes and credit notes, each paired with a separate "last" entry. Callers
 * fill the fields through the setters or the add methods, then call doubleToString to derive
 * totalRevenueDesc from totalRevenue. The setters never update that text themselves. The lists
 * start empty, and each getter hands out the stored Vector itself, so changes made through a
 * getter change this bean.
 */
package net.mibetix.pos.beans;

import java.util.Date;
import java.util.Vector;

import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.tools.DoubleUtils;

public class JSCustomerContactDetail extends SearchResultEntryDetail {

	private Integer customerNo;

	private JSContact contact;

	private Date lastVisitTs;

	private Double totalRevenue;

	private String totalRevenueDesc;

	/**
	 * All four lists start as empty Vectors, so the add methods work without a prior setter call;
	 * a list becomes null only if its setter is given null.
	 */
	private Vector<JSNote> serviceList = new Vector<JSNote>();

	private Vector<JSNote> productList = new Vector<JSNote>();

	private Vector<JSNote> noteList = new Vector<JSNote>();

	private Vector<JSNote> creditNoteList = new Vector<JSNote>();

	/**
	 * The four last* fields are set only by their own setters; the add methods never update them,
	 * so they can disagree with the lists.
	 */
	private JSNote lastService;
	
	private JSNote lastProduct;
	
	private JSNote lastNote;

	private JSNote lastCreditNote;
	
	private Integer detailType;
	
	private Integer salesInvType;
	
	private String currencyCd;

	private String currencySymbol;

	private String currencyNm;

	
	/**
	 * The display text is the DoubleUtils.defaultIfNull result for the revenue, with "0,00" as the
	 * fallback argument; setTotalRevenue does not refresh it, so call this again after changing
	 * the revenue.
	 */
	public void doubleToString() {
		setTotalRevenueDesc(DoubleUtils.defaultIfNull(getTotalRevenue(), "0,00"));			
	}
	
	
	public Integer getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public Date getLastVisitTs() {
		return lastVisitTs;
	}

	public void setLastVisitTs(Date lastVisitTs) {
		this.lastVisitTs = lastVisitTs;
	}

	public Double getTotalRevenue() {
		return totalRevenue;
	}

	public void setTotalRevenue(Double totalRevenue) {
		this.totalRevenue = totalRevenue;
	}

	public String getTotalRevenueDesc() {
		return totalRevenueDesc;
	}

	public void setTotalRevenueDesc(String totalRevenueDesc) {
		this.totalRevenueDesc = totalRevenueDesc;
	}

	/**
	 * Returns the stored Vector, not a copy, so appends through the result show up in this bean.
	 */
	public Vector<JSNote> getServiceList() {
		return serviceList;
	}

	public void setServiceList(Vector<JSNote> serviceList) {
		this.serviceList = serviceList;
	}

	/**
	 * Recreates the list when a setter left it null, then appends; null entries and duplicates are
	 * appended as given.
	 */
	public void addService(JSNote service) {
		if (this.serviceList == null) {
			this.serviceList = new Vector<JSNote>();
		}
		this.serviceList.add(service);
	}
	
	public Vector<JSNote> getProductList() {
		return productList;
	}

	public void setProductList(Vector<JSNote> productList) {
		this.productList = productList;
	}

	/**
	 * Same null guard, then append, as in addService.
	 */
	public void addProduct(JSNote product) {
		if (this.productList == null) {
			this.productList = new Vector<JSNote>();
		}
		this.productList.add(product);
	}

	public JSContact getContact() {
		return contact;
	}

	public void setContact(JSContact contact) {
		this.contact = contact;
	}

	public JSNote getLastService() {
		return lastService;
	}

	public void setLastService(JSNote lastService) {
		this.lastService = lastService;
	}

	public JSNote getLastProduct() {
		return lastProduct;
	}

	public void setLastProduct(JSNote lastProduct) {
		this.lastProduct = lastProduct;
	}

	public Integer getDetailType() {
		return detailType;
	}

	public void setDetailType(Integer detailType) {
		this.detailType = detailType;
	}

	public Vector<JSNote> getNoteList() {
		return noteList;
	}

	public void setNoteList(Vector<JSNote> noteList) {
		this.noteList = noteList;
	}

	/**
	 * Same null guard, then append, as in addService.
	 */
	public void addNote(JSNote note) {
		if (this.noteList == null) {
			this.noteList = new Vector<JSNote>();
		}
		this.noteList.add(note);
	}

	public JSNote getLastNote() {
		return lastNote;
	}

	public void setLastNote(JSNote lastNote) {
		this.lastNote = lastNote;
	}

	public Vector<JSNote> getCreditNoteList() {
		return creditNoteList;
	}

	public void setCreditNoteList(Vector<JSNote> creditNoteList) {
		this.creditNoteList = creditNoteList;
	}

	/**
	 * Same null guard, then append, as in addService; lastCreditNote is not changed.
	 */
	public void addCreditNote(JSNote note) {
		if (this.creditNoteList == null) {
			this.creditNoteList = new Vector<JSNote>();
		}
		this.creditNoteList.add(note);
	}

	public JSNote getLastCreditNote() {
		return lastCreditNote;
	}

	public void setLastCreditNote(JSNote lastCreditNote) {
		this.lastCreditNote = lastCreditNote;
	}

	public Integer getSalesInvType() {
		return salesInvType;
	}

	public void setSalesInvType(Integer salesInvType) {
		this.salesInvType = salesInvType;
	}

	public String getCurrencyCd() {
		return currencyCd;
	}

	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getCurrencyNm() {
		return currencyNm;
	}

	public void setCurrencyNm(String currencyNm) {
		this.currencyNm = currencyNm;
	};
}
