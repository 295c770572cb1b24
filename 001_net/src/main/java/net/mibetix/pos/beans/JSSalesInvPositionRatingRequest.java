/*
 * Carries one invoice-position rating request as a mutable bean: identifiers, the item code, a
 * quantity, employee numbers and three money values. Each money value is held both as a Double and
 * as a text form. doubleValuesToString fills the three text fields from the Doubles, and
 * stringValuesToDouble fills the Doubles back from the text, so the caller picks the direction
 * that matches the side it last set. Nothing else in the class reads or validates the fields.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSSalesInvPositionRatingRequest {
	
	/**
	 * Level codes 0 and 1. The level field is an Integer, and nothing here checks it against these
	 * values.
	 */
	public static final int LEVEL_ITEM 		= 0;
	public static final int LEVEL_DETAIL 	= 1;
	
	private Integer level;
	private Integer salesInvId;
	private Integer salesInvPositionId;
	private String  itemCd;
	private Double 	amount;
	private Double  specialGrossPrice;
	private String 	specialGrossPriceDesc;
	private Integer employeeNo;
	/**
	 * Holds the caller's Vector itself, so later changes to that Vector show through the getter.
	 */
	private Vector<Integer> operatingEmployees;
	private Double posRebatePercent;
	private Double posRebatePrice;
	private String posRebatePercentDesc;
	private String posRebatePriceDesc;
	
	private String  reportingCd;

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getSalesInvId() {
		return salesInvId;
	}

	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}

	public Integer getSalesInvPositionId() {
		return salesInvPositionId;
	}

	public void setSalesInvPositionId(Integer salesInvPositionId) {
		this.salesInvPositionId = salesInvPositionId;
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getSpecialGrossPrice() {
		return specialGrossPrice;
	}

	public void setSpecialGrossPrice(Double specialGrossPrice) {
		this.specialGrossPrice = specialGrossPrice;
	}

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public Vector<Integer> getOperatingEmployees() {
		return operatingEmployees;
	}

	public void setOperatingEmployees(Vector<Integer> operatingEmployees) {
		this.operatingEmployees = operatingEmployees;
	}

	public Double getPosRebatePercent() {
		return posRebatePercent;
	}

	public void setPosRebatePercent(Double posRebatePercent) {
		this.posRebatePercent = posRebatePercent;
	}

	public Double getPosRebatePrice() {
		return posRebatePrice;
	}

	public void setPosRebatePrice(Double posRebatePrice) {
		this.posRebatePrice = posRebatePrice;
	}

	public String getPosRebatePercentDesc() {
		return posRebatePercentDesc;
	}

	public void setPosRebatePercentDesc(String posRebatePercentDesc) {
		this.posRebatePercentDesc = posRebatePercentDesc;
	}

	public String getPosRebatePriceDesc() {
		return posRebatePriceDesc;
	}

	public void setPosRebatePriceDesc(String posRebatePriceDesc) {
		this.posRebatePriceDesc = posRebatePriceDesc;
	}
	
	/**
	 * Overwrites all three Desc fields. Each Double goes to DoubleUtils together with the fallback
	 * text "0,00", which uses a comma as decimal separator.
	 */
	public void doubleValuesToString() {
		setPosRebatePriceDesc(DoubleUtils.defaultIfNull(getPosRebatePrice(), "0,00"));
		setPosRebatePercentDesc(DoubleUtils.defaultIfNull(getPosRebatePercent(), "0,00"));
		setSpecialGrossPriceDesc(DoubleUtils.defaultIfNull(getSpecialGrossPrice(), "0,00"));
	}

	/**
	 * Works in the reverse direction of doubleValuesToString. It overwrites the Doubles from the
	 * Desc fields with fallback 0.0, in this order: rebate price, rebate percent, special gross
	 * price. If parsing the percent throws ParseException, the rebate price has already been
	 * replaced and the special gross price has not.
	 */
	public void stringValuesToDouble() throws ParseException {
		setPosRebatePrice(DoubleUtils.defaultIfNull(getPosRebatePriceDesc(), 0.0));
		setPosRebatePercent(DoubleUtils.defaultIfNull(getPosRebatePercentDesc(), 0.0));
		setSpecialGrossPrice(DoubleUtils.defaultIfNull(getSpecialGrossPriceDesc(), 0.0));
	}

	public String getSpecialGrossPriceDesc() {
		return specialGrossPriceDesc;
	}

	public void setSpecialGrossPriceDesc(String specialGrossPriceDesc) {
		this.specialGrossPriceDesc = specialGrossPriceDesc;
	}

	public String getReportingCd() {
		return reportingCd;
	}

	public void setReportingCd(String reportingCd) {
		this.reportingCd = reportingCd;
	}
	
}
