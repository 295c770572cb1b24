package net.mibetix.pos.beans;

import java.util.Vector;

/** Bean für den Überebrich bei der Kassenanfrage ob es für die NahmeGeberNummer schon offene Drafts
 * für einen Kunden gibt.
 */
public class JSExistingDraftSalesInvResult {
	
	/**
	 * Customer the open drafts were found for; salesInvIds may be null when nothing was set.
	 */
	private Integer customerNo;
	private Vector<Integer> salesInvIds;
	
	
	public Integer getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}
	public Vector<Integer> getSalesInvIds() {
		return salesInvIds;
	}
	public void setSalesInvIds(Vector<Integer> salesInvIds) {
		this.salesInvIds = salesInvIds;
	}

	
}
