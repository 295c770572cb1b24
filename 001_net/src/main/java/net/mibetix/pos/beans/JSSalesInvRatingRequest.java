/*
 * Holds the inputs for rating a whole sales invoice: invoice id and type, customer and contract
 * numbers, a pricing timestamp, a tax hint, a contract condition and a level. Every field is a
 * plain getter/setter pair with no checks and starts as null.
 */
package net.mibetix.pos.beans;

import java.util.Date;

import net.ixvavel.pos.beans.GJSCustomerContractCondition;

public class JSSalesInvRatingRequest {
	
	private Integer salesInvId;
	/**
	 * The Date is stored by reference, and the getter hands out the same object. A caller that
	 * mutates its Date after setPricingTs therefore changes this request too.
	 */
	private Date    pricingTs;
	private Integer customerNo;
	private Integer salesInvType;
	
	private String alternateTaxHint;
	private Integer customerContractNo;
	
	private GJSCustomerContractCondition	ccCondition;
	
	private Integer level;

	public Integer getSalesInvId() {
		return salesInvId;
	}

	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}

	public Integer getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public Date getPricingTs() {
		return pricingTs;
	}

	public void setPricingTs(Date pricingTs) {
		this.pricingTs = pricingTs;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public GJSCustomerContractCondition getCcCondition() {
		return ccCondition;
	}

	public void setCcCondition(GJSCustomerContractCondition ccCondition) {
		this.ccCondition = ccCondition;
	}

	public Integer getSalesInvType() {
		return salesInvType;
	}

	public void setSalesInvType(Integer salesInvType) {
		this.salesInvType = salesInvType;
	}

	public String getAlternateTaxHint() {
		return alternateTaxHint;
	}

	public void setAlternateTaxHint(String alternateTaxHint) {
		this.alternateTaxHint = alternateTaxHint;
	}

	public Integer getCustomerContractNo() {
		return customerContractNo;
	}

	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

}
