package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesCredit;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable mirror of SalesCredit. Next to the two rates it holds their text forms, which
 * doubleToString and stringToDouble keep in step with the numbers.
 */
public class GJSSalesCredit implements Serializable {

	/**
	 * Fixed at 1 as in GJSDSalesInv, so fields absent from a serialized stream come back null
	 * instead of failing the read.
	 */
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer marketNo;
	private String salesCreditCd;
	private Double pointsPerRevenue;
	private Double creditPerPoint;

	/**
	 * Text forms of the Double fields. They are not part of SalesCredit and are set only through
	 * doubleToString or their setters.
	 */
	private String pointsPerRevenueDesc;
	private String creditPerPointDesc;

	/**
	 * Leaves every field null. toJsSalesCredit builds on it, so both Desc fields stay null there.
	 */
	public GJSSalesCredit() {

	}

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getMarketNo() {
		return this.marketNo;
	}

	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}

	public String getSalesCreditCd() {
		return this.salesCreditCd;
	}

	public void setSalesCreditCd(String salesCreditCd) {
		this.salesCreditCd = salesCreditCd;
	}

	public Double getPointsPerRevenue() {
		return this.pointsPerRevenue;
	}

	public void setPointsPerRevenue(Double pointsPerRevenue) {
		this.pointsPerRevenue = pointsPerRevenue;
	}

	public String getPointsPerRevenueDesc() {
		return this.pointsPerRevenueDesc;
	}

	public void setPointsPerRevenueDesc(String pointsPerRevenueDesc) {
		this.pointsPerRevenueDesc = pointsPerRevenueDesc;
	}

	public Double getCreditPerPoint() {
		return this.creditPerPoint;
	}

	public void setCreditPerPoint(Double creditPerPoint) {
		this.creditPerPoint = creditPerPoint;
	}

	public String getCreditPerPointDesc() {
		return this.creditPerPointDesc;
	}

	public void setCreditPerPointDesc(String creditPerPointDesc) {
		this.creditPerPointDesc = creditPerPointDesc;
	}

	/**
	 * Joins tenantNo, companyNo, departmentNo, marketNo, salesCreditCd with ";" by plain
	 * concatenation, so a null part is written as "null".
	 */
	public String getKey() {
		// Example: tenantNo 1, companyNo 2, departmentNo null, marketNo 4 and salesCreditCd "X"
		// give "1;2;null;4;X". The two rates take no part, so beans differing only in them share a
		// key.
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getCompanyNo();
		key += ";" + this.getDepartmentNo();
		key += ";" + this.getMarketNo();
		key += ";" + this.getSalesCreditCd();
		return key;
	}

	/**
	 * Builds a new bean from a SalesCredit. The argument must not be null.
	 * The Desc text fields stay null until doubleToString is called.
	 */
	public static GJSSalesCredit toJsSalesCredit(SalesCredit salesCredit) {
		GJSSalesCredit jsSalesCredit = new GJSSalesCredit();
		jsSalesCredit.setTenantNo(salesCredit.getTenantNo());
		jsSalesCredit.setCompanyNo(salesCredit.getCompanyNo());
		jsSalesCredit.setDepartmentNo(salesCredit.getDepartmentNo());
		jsSalesCredit.setMarketNo(salesCredit.getMarketNo());
		jsSalesCredit.setSalesCreditCd(salesCredit.getSalesCreditCd());
		jsSalesCredit.setPointsPerRevenue(salesCredit.getPointsPerRevenue());
		// Calling stringToDouble on the result before doubleToString sets both rates to 0.0, since
		// their Desc fields are still null.
		jsSalesCredit.setCreditPerPoint(salesCredit.getCreditPerPoint());
		return jsSalesCredit;
	}

	/**
	 * Builds a SalesCredit from this bean. Only the Double fields are copied, so edits to the Desc
	 * text fields are lost unless stringToDouble runs first.
	 */
	public SalesCredit toSalesCredit() {
		SalesCredit salesCredit = new SalesCredit();
		salesCredit.setTenantNo(this.getTenantNo());
		salesCredit.setCompanyNo(this.getCompanyNo());
		salesCredit.setDepartmentNo(this.getDepartmentNo());
		salesCredit.setMarketNo(this.getMarketNo());
		salesCredit.setSalesCreditCd(this.getSalesCreditCd());
		salesCredit.setPointsPerRevenue(this.getPointsPerRevenue());
		salesCredit.setCreditPerPoint(this.getCreditPerPoint());
		return salesCredit;
	}

	/**
	 * Fills the text fields from the Double fields; a null value becomes "0,00".
	 */
	public void doubleToString() {
		this.setPointsPerRevenueDesc(DoubleUtils.defaultIfNull(this.getPointsPerRevenue(), "0,00"));
		this.setCreditPerPointDesc(DoubleUtils.defaultIfNull(this.getCreditPerPoint(), "0,00"));
	}

	/**
	 * Parses the text fields back into the Double fields; a null text becomes 0.0, and a text that
	 * is not a number raises ParseException.
	 */
	public void stringToDouble() throws ParseException {
		// pointsPerRevenue is replaced before creditPerPointDesc is parsed, so a ParseException on
		// the second leaves the first already updated.
		this.setPointsPerRevenue(DoubleUtils.defaultIfNull(this.getPointsPerRevenueDesc(), 0.0));
		this.setCreditPerPoint(DoubleUtils.defaultIfNull(this.getCreditPerPointDesc(), 0.0));
	}

}
