/*
 * Holds the twenty properties of one DSalesDln record as a serializable bean and copies them to
 * and from DSalesDln. toJsDSalesDln builds a new bean from a DSalesDln. setDSalesDlnValues
 * overwrites an existing bean, and toDSalesDln builds a fresh DSalesDln from this bean. All three
 * copy the same twenty properties one by one through getters and setters. getKey joins tenant
 * number, POS code and id into one semicolon-separated string. The hooks doubleToString and
 * stringToDouble have empty bodies here, since this bean holds no Double field.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesDln;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * Every field is a boxed type, so each one may be null. Nothing in this class checks a value or
 * supplies a default; whatever a setter or a copy method is given is stored as is.
 */
public class GJSDSalesDln implements Serializable 
{
	/**
	 * Fixed serialization version. If it changes, instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private String posCd;
	private Integer salesDlnId;
	private Boolean deleted;
	private Integer finalSalesDlnId;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private Integer marketNo;
	private Integer salesBusinessType;
	/**
	 * setSalesDlnTs stores the given Date reference itself, not a copy. A later change to that
	 * Date object therefore shows up through getSalesDlnTs as well.
	 */
	private Date salesDlnTs;
	private Integer salesDlnNo;
	private Boolean canceled;
	private String cancelReason;
	private Integer customerNo;
	private String customerNm;
	private Integer customerContractNo;
	private String customerContractNm;
	private Integer stockNo;
	private String stockNm;
	
	/**
	 * tenantNo
	 * 
	 * @return tenantNo
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}
	
	/**
	 * set tenantNo
	 *
	 * @param tenantNo
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	
	/**
	 * posCd
	 * 
	 * @return posCd
	 */
	public String getPosCd() {
		return posCd;
	}
	
	/**
	 * set posCd
	 *
	 * @param posCd
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
	
	/**
	 * salesDlnId
	 * 
	 * @return salesDlnId
	 */
	public Integer getSalesDlnId() {
		return salesDlnId;
	}
	
	/**
	 * set salesDlnId
	 *
	 * @param salesDlnId
	 */
	public void setSalesDlnId(Integer salesDlnId) {
		this.salesDlnId = salesDlnId;
	}
	
	/**
	 * deleted
	 * 
	 * @return deleted
	 */
	public Boolean getDeleted() {
		return deleted;
	}
	
	/**
	 * set deleted
	 *
	 * @param deleted
	 */
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	
	/**
	 * finalSalesDlnId
	 * 
	 * @return finalSalesDlnId
	 */
	public Integer getFinalSalesDlnId() {
		return finalSalesDlnId;
	}
	
	/**
	 * set finalSalesDlnId
	 *
	 * @param finalSalesDlnId
	 */
	public void setFinalSalesDlnId(Integer finalSalesDlnId) {
		this.finalSalesDlnId = finalSalesDlnId;
	}
	
	/**
	 * companyNo
	 * 
	 * @return companyNo
	 */
	public Integer getCompanyNo() {
		return companyNo;
	}
	
	/**
	 * set companyNo
	 *
	 * @param companyNo
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	
	/**
	 * departmentNo
	 * 
	 * @return departmentNo
	 */
	public Integer getDepartmentNo() {
		return departmentNo;
	}
	
	/**
	 * set departmentNo
	 *
	 * @param departmentNo
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}
	
	/**
	 * businessunitNo
	 * 
	 * @return businessunitNo
	 */
	public Integer getBusinessunitNo() {
		return businessunitNo;
	}
	
	/**
	 * set businessunitNo
	 *
	 * @param businessunitNo
	 */
	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}
	
	/**
	 * marketNo
	 * 
	 * @return marketNo
	 */
	public Integer getMarketNo() {
		return marketNo;
	}
	
	/**
	 * set marketNo
	 *
	 * @param marketNo
	 */
	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}
	
	/**
	 * salesBusinessType
	 * 
	 * @return salesBusinessType
	 */
	public Integer getSalesBusinessType() {
		return salesBusinessType;
	}
	
	/**
	 * set salesBusinessType
	 *
	 * @param salesBusinessType
	 */
	public void setSalesBusinessType(Integer salesBusinessType) {
		this.salesBusinessType = salesBusinessType;
	}
	
	/**
	 * salesDlnTs
	 * 
	 * @return salesDlnTs
	 */
	public Date getSalesDlnTs() {
		return salesDlnTs;
	}
	
	/**
	 * set salesDlnTs
	 *
	 * @param salesDlnTs
	 */
	public void setSalesDlnTs(Date salesDlnTs) {
		this.salesDlnTs = salesDlnTs;
	}
	
	/**
	 * salesDlnNo
	 * 
	 * @return salesDlnNo
	 */
	public Integer getSalesDlnNo() {
		return salesDlnNo;
	}
	
	/**
	 * set salesDlnNo
	 *
	 * @param salesDlnNo
	 */
	public void setSalesDlnNo(Integer salesDlnNo) {
		this.salesDlnNo = salesDlnNo;
	}
	
	/**
	 * canceled
	 * 
	 * @return canceled
	 */
	public Boolean getCanceled() {
		return canceled;
	}
	
	/**
	 * set canceled
	 *
	 * @param canceled
	 */
	public void setCanceled(Boolean canceled) {
		this.canceled = canceled;
	}
	
	/**
	 * cancelReason
	 * 
	 * @return cancelReason
	 */
	public String getCancelReason() {
		return cancelReason;
	}
	
	/**
	 * set cancelReason
	 *
	 * @param cancelReason
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	
	/**
	 * customerNo
	 * 
	 * @return customerNo
	 */
	public Integer getCustomerNo() {
		return customerNo;
	}
	
	/**
	 * set customerNo
	 *
	 * @param customerNo
	 */
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}
	
	/**
	 * customerNm
	 * 
	 * @return customerNm
	 */
	public String getCustomerNm() {
		return customerNm;
	}
	
	/**
	 * set customerNm
	 *
	 * @param customerNm
	 */
	public void setCustomerNm(String customerNm) {
		this.customerNm = customerNm;
	}
	
	/**
	 * customerContractNo
	 * 
	 * @return customerContractNo
	 */
	public Integer getCustomerContractNo() {
		return customerContractNo;
	}
	
	/**
	 * set customerContractNo
	 *
	 * @param customerContractNo
	 */
	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}
	
	/**
	 * customerContractNm
	 * 
	 * @return customerContractNm
	 */
	public String getCustomerContractNm() {
		return customerContractNm;
	}
	
	/**
	 * set customerContractNm
	 *
	 * @param customerContractNm
	 */
	public void setCustomerContractNm(String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}
	
	/**
	 * stockNo
	 * 
	 * @return stockNo
	 */
	public Integer getStockNo() {
		return stockNo;
	}
	
	/**
	 * set stockNo
	 *
	 * @param stockNo
	 */
	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}
	
	/**
	 * stockNm
	 * 
	 * @return stockNm
	 */
	public String getStockNm() {
		return stockNm;
	}
	
	/**
	 * set stockNm
	 *
	 * @param stockNm
	 */
	public void setStockNm(String stockNm) {
		this.stockNm = stockNm;
	}
	
	/**
	 * Builds the key from the three identifying fields in a fixed order, separated by semicolons.
	 * For example, tenantNo 1, posCd "A" and salesDlnId 7 give "1;A;7". A null field appears as
	 * the text "null", so two beans with the same null fields get equal keys.
	 */
	public String getKey ( ) { 
	    // Starting from an empty string makes the first += a string concatenation. That way the
	    // Integer tenant number is turned into text, including "null", without calling toString on
	    // a value that may be null.
	    String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getSalesDlnId();
	    return key;
	}

	/**
	 * Creates a new bean and copies all twenty properties from the given DSalesDln in declaration
	 * order. A null argument throws NullPointerException at the first getter call. Any property
	 * added to the bean must also be added here, in setDSalesDlnValues and in toDSalesDln, or it
	 * is silently dropped on that path.
	 */
	public static GJSDSalesDln toJsDSalesDln(DSalesDln dSalesDln) {
		GJSDSalesDln jsDSalesDln = new GJSDSalesDln();
		jsDSalesDln.setTenantNo(dSalesDln.getTenantNo());
		jsDSalesDln.setPosCd(dSalesDln.getPosCd());
		jsDSalesDln.setSalesDlnId(dSalesDln.getSalesDlnId());
		jsDSalesDln.setDeleted(dSalesDln.getDeleted());
		jsDSalesDln.setFinalSalesDlnId(dSalesDln.getFinalSalesDlnId());
		jsDSalesDln.setCompanyNo(dSalesDln.getCompanyNo());
		jsDSalesDln.setDepartmentNo(dSalesDln.getDepartmentNo());
		jsDSalesDln.setBusinessunitNo(dSalesDln.getBusinessunitNo());
		jsDSalesDln.setMarketNo(dSalesDln.getMarketNo());
		jsDSalesDln.setSalesBusinessType(dSalesDln.getSalesBusinessType());
		jsDSalesDln.setSalesDlnTs(dSalesDln.getSalesDlnTs());
		jsDSalesDln.setSalesDlnNo(dSalesDln.getSalesDlnNo());
		jsDSalesDln.setCanceled(dSalesDln.getCanceled());
		jsDSalesDln.setCancelReason(dSalesDln.getCancelReason());
		jsDSalesDln.setCustomerNo(dSalesDln.getCustomerNo());
		jsDSalesDln.setCustomerNm(dSalesDln.getCustomerNm());
		jsDSalesDln.setCustomerContractNo(dSalesDln.getCustomerContractNo());
		jsDSalesDln.setCustomerContractNm(dSalesDln.getCustomerContractNm());
		jsDSalesDln.setStockNo(dSalesDln.getStockNo());
		jsDSalesDln.setStockNm(dSalesDln.getStockNm());
		return jsDSalesDln;
	}

	/**
	 * Overwrites every field of this existing bean with the DSalesDln's values, nulls included,
	 * while keeping the bean's identity. It copies the same twenty properties as toJsDSalesDln,
	 * but into an instance the caller already holds.
	 */
	public void setDSalesDlnValues(DSalesDln dSalesDln) {
		this.setTenantNo(dSalesDln.getTenantNo());
		this.setPosCd(dSalesDln.getPosCd());
		this.setSalesDlnId(dSalesDln.getSalesDlnId());
		this.setDeleted(dSalesDln.getDeleted());
		this.setFinalSalesDlnId(dSalesDln.getFinalSalesDlnId());
		this.setCompanyNo(dSalesDln.getCompanyNo());
		this.setDepartmentNo(dSalesDln.getDepartmentNo());
		this.setBusinessunitNo(dSalesDln.getBusinessunitNo());
		this.setMarketNo(dSalesDln.getMarketNo());
		this.setSalesBusinessType(dSalesDln.getSalesBusinessType());
		this.setSalesDlnTs(dSalesDln.getSalesDlnTs());
		this.setSalesDlnNo(dSalesDln.getSalesDlnNo());
		this.setCanceled(dSalesDln.getCanceled());
		this.setCancelReason(dSalesDln.getCancelReason());
		this.setCustomerNo(dSalesDln.getCustomerNo());
		this.setCustomerNm(dSalesDln.getCustomerNm());
		this.setCustomerContractNo(dSalesDln.getCustomerContractNo());
		this.setCustomerContractNm(dSalesDln.getCustomerContractNm());
		this.setStockNo(dSalesDln.getStockNo());
		this.setStockNm(dSalesDln.getStockNm());
	}
	
	/**
	 * Reverse of toJsDSalesDln: it builds a fresh DSalesDln and fills it from this bean's getters.
	 * A round trip through toJsDSalesDln and toDSalesDln carries over exactly the same twenty
	 * properties.
	 */
	public DSalesDln toDSalesDln() {
		
		DSalesDln dSalesDln = new DSalesDln();

		dSalesDln.setTenantNo(getTenantNo());
		dSalesDln.setPosCd(getPosCd());
		dSalesDln.setSalesDlnId(getSalesDlnId());
		dSalesDln.setDeleted(getDeleted());
		dSalesDln.setFinalSalesDlnId(getFinalSalesDlnId());
		dSalesDln.setCompanyNo(getCompanyNo());
		dSalesDln.setDepartmentNo(getDepartmentNo());
		dSalesDln.setBusinessunitNo(getBusinessunitNo());
		dSalesDln.setMarketNo(getMarketNo());
		dSalesDln.setSalesBusinessType(getSalesBusinessType());
		dSalesDln.setSalesDlnTs(getSalesDlnTs());
		dSalesDln.setSalesDlnNo(getSalesDlnNo());
		dSalesDln.setCanceled(getCanceled());
		dSalesDln.setCancelReason(getCancelReason());
		dSalesDln.setCustomerNo(getCustomerNo());
		dSalesDln.setCustomerNm(getCustomerNm());
		dSalesDln.setCustomerContractNo(getCustomerContractNo());
		dSalesDln.setCustomerContractNm(getCustomerContractNm());
		dSalesDln.setStockNo(getStockNo());
		dSalesDln.setStockNm(getStockNm());

		return dSalesDln;
	}

	/**
	 * Has no body; this bean has no Double field, so calling it changes nothing.
	 */
	public void doubleToString() {
	}

	/**
	 * Has no body and never throws, even though it declares ParseException, so callers still have
	 * to handle that exception.
	 */
	public void stringToDouble() throws ParseException {
	}

	
}
