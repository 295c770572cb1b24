/*
 * Holds one sales credit setting as a TRow, scoped by tenant, company, department and market
 * numbers plus a sales credit code, with two stored rates: points per revenue and credit per
 * point. Callers fill it through the setters. isEqual compares all seven fields, and copy moves
 * them between instances. getKey joins only the five scope fields, so changing a rate keeps the
 * key but makes isEqual return false.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesCredit extends TRow {

	private static final long	serialVersionUID	= 1L;

	private Integer				tenantNo;

	private Integer				companyNo;

	private Integer				departmentNo;

	private Integer				marketNo;

	private String				salesCreditCd;

	/**
	 * Only stored and compared here; no calculation with this rate or creditPerPoint happens in
	 * this class.
	 */
	private Double				pointsPerRevenue;

	private Double				creditPerPoint;

	public SalesCredit() {
		super();
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getMarketNo() {
		return marketNo;
	}

	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}

	public String getSalesCreditCd() {
		return salesCreditCd;
	}

	public void setSalesCreditCd(String salesCreditCd) {
		this.salesCreditCd = salesCreditCd;
	}

	public Double getPointsPerRevenue() {
		return pointsPerRevenue;
	}

	public void setPointsPerRevenue(Double pointsPerRevenue) {
		this.pointsPerRevenue = pointsPerRevenue;
	}

	public Double getCreditPerPoint() {
		return creditPerPoint;
	}

	public void setCreditPerPoint(Double creditPerPoint) {
		this.creditPerPoint = creditPerPoint;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares the seven fields in declaration order and stops at the first mismatch. A null other
	 * throws NullPointerException on its first getter call.
	 */
	public boolean isEqual(final SalesCredit other) {
		if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
			return false;
		}
		if (!Utils.equals(this.getCompanyNo(), other.getCompanyNo())) {
			return false;
		}
		if (!Utils.equals(this.getDepartmentNo(), other.getDepartmentNo())) {
			return false;
		}
		if (!Utils.equals(this.getMarketNo(), other.getMarketNo())) {
			return false;
		}
		if (!Utils.equals(this.getSalesCreditCd(), other.getSalesCreditCd())) {
			return false;
		}
		if (!Utils.equals(this.getPointsPerRevenue(), other.getPointsPerRevenue())) {
			return false;
		}
		if (!Utils.equals(this.getCreditPerPoint(), other.getCreditPerPoint())) {
			return false;
		}
		return true;
	}

	/**
	 * Ignores the receiving instance and copies each field of from into to, rates included.
	 */
	public void copy(final SalesCredit to, final SalesCredit from) {
		to.setTenantNo(from.getTenantNo());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setMarketNo(from.getMarketNo());
		to.setSalesCreditCd(from.getSalesCreditCd());
		to.setPointsPerRevenue(from.getPointsPerRevenue());
		to.setCreditPerPoint(from.getCreditPerPoint());
	}

	/**
	 * The five scope members pass through the inherited getKeyMember and are joined with ";",
	 * giving four separators. The two rates are left out.
	 */
	public String getKey() {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getCompanyNo());
		key += ";" + getKeyMember(this.getDepartmentNo());
		key += ";" + getKeyMember(this.getMarketNo());
		key += ";" + getKeyMember(this.getSalesCreditCd());
		return key;
	}
}
