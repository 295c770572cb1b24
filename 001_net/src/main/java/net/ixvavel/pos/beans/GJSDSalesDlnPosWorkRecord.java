/*
 * Carries the nine properties of a DSalesDlnPosWorkRecord, plus workAmountDesc, a text form of
 * workAmount that exists only on this bean. The three copy methods move the nine shared properties
 * in either direction and never touch workAmountDesc. The text therefore stays in step with the
 * number only if doubleToString runs after loading and stringToDouble runs before
 * toDSalesDlnPosWorkRecord. getKey joins six identifying fields into a semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSDSalesDlnPosWorkRecord implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private String posCd;
	private Integer salesDlnId;
	private Integer salesDlnPositionId;
	private Integer salesDlnPosRecId;
	private Integer companyNo;
	private Integer operatingEmployeeNo;
	private String operatingEmployeeNm;
	/**
	 * Numeric amount. This is the only amount value the copy methods move to and from
	 * DSalesDlnPosWorkRecord.
	 */
	private Double workAmount;
	/**
	 * Text form of workAmount. It is filled only by doubleToString and read back only by
	 * stringToDouble.
	 */
	private String workAmountDesc;
	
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
	 * salesDlnPositionId
	 * 
	 * @return salesDlnPositionId
	 */
	public Integer getSalesDlnPositionId() {
		return salesDlnPositionId;
	}
	
	/**
	 * set salesDlnPositionId
	 *
	 * @param salesDlnPositionId
	 */
	public void setSalesDlnPositionId(Integer salesDlnPositionId) {
		this.salesDlnPositionId = salesDlnPositionId;
	}
	
	/**
	 * salesDlnPosRecId
	 * 
	 * @return salesDlnPosRecId
	 */
	public Integer getSalesDlnPosRecId() {
		return salesDlnPosRecId;
	}
	
	/**
	 * set salesDlnPosRecId
	 *
	 * @param salesDlnPosRecId
	 */
	public void setSalesDlnPosRecId(Integer salesDlnPosRecId) {
		this.salesDlnPosRecId = salesDlnPosRecId;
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
	 * operatingEmployeeNo
	 * 
	 * @return operatingEmployeeNo
	 */
	public Integer getOperatingEmployeeNo() {
		return operatingEmployeeNo;
	}
	
	/**
	 * set operatingEmployeeNo
	 *
	 * @param operatingEmployeeNo
	 */
	public void setOperatingEmployeeNo(Integer operatingEmployeeNo) {
		this.operatingEmployeeNo = operatingEmployeeNo;
	}
	
	/**
	 * operatingEmployeeNm
	 * 
	 * @return operatingEmployeeNm
	 */
	public String getOperatingEmployeeNm() {
		return operatingEmployeeNm;
	}
	
	/**
	 * set operatingEmployeeNm
	 *
	 * @param operatingEmployeeNm
	 */
	public void setOperatingEmployeeNm(String operatingEmployeeNm) {
		this.operatingEmployeeNm = operatingEmployeeNm;
	}
	
	/**
	 * workAmount
	 * 
	 * @return workAmount
	 */
	public Double getWorkAmount() {
		return workAmount;
	}
	
	/**
	 * set workAmount
	 *
	 * @param workAmount
	 */
	public void setWorkAmount(Double workAmount) {
		this.workAmount = workAmount;
	}
	
	/**
	 * workAmountDesc
	 * 
	 * @return workAmountDesc
	 */
	public String getWorkAmountDesc() {
		return this.workAmountDesc;
	}
	
	/**
	 * set workAmountDesc
	 *
	 * @param workAmount
	 */
	public void setWorkAmountDesc(String workAmount) {
		this.workAmountDesc = workAmount;
	}
	
	/**
	 * Joins six fields with semicolons; the employee fields and the amount are not part of it. For
	 * example, tenantNo 1, posCd "A", salesDlnId 7, salesDlnPositionId 2, salesDlnPosRecId 3 and
	 * companyNo 5 give "1;A;7;2;3;5". A null field becomes the text "null".
	 */
	public String getKey ( ) { 
	    String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getSalesDlnId();
		key += ";" + getSalesDlnPositionId();
		key += ";" + getSalesDlnPosRecId();
		key += ";" + getCompanyNo();
	    return key;
	}

	/**
	 * Copies the nine shared properties into a new bean. workAmountDesc stays null until
	 * doubleToString is called. A null argument throws NullPointerException at the first getter.
	 */
	public static GJSDSalesDlnPosWorkRecord toJsDSalesDlnPosWorkRecord(DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord) {
		GJSDSalesDlnPosWorkRecord jsDSalesDlnPosWorkRecord = new GJSDSalesDlnPosWorkRecord();
		jsDSalesDlnPosWorkRecord.setTenantNo(dSalesDlnPosWorkRecord.getTenantNo());
		jsDSalesDlnPosWorkRecord.setPosCd(dSalesDlnPosWorkRecord.getPosCd());
		jsDSalesDlnPosWorkRecord.setSalesDlnId(dSalesDlnPosWorkRecord.getSalesDlnId());
		jsDSalesDlnPosWorkRecord.setSalesDlnPositionId(dSalesDlnPosWorkRecord.getSalesDlnPositionId());
		jsDSalesDlnPosWorkRecord.setSalesDlnPosRecId(dSalesDlnPosWorkRecord.getSalesDlnPosRecId());
		jsDSalesDlnPosWorkRecord.setCompanyNo(dSalesDlnPosWorkRecord.getCompanyNo());
		jsDSalesDlnPosWorkRecord.setOperatingEmployeeNo(dSalesDlnPosWorkRecord.getOperatingEmployeeNo());
		jsDSalesDlnPosWorkRecord.setOperatingEmployeeNm(dSalesDlnPosWorkRecord.getOperatingEmployeeNm());
		jsDSalesDlnPosWorkRecord.setWorkAmount(dSalesDlnPosWorkRecord.getWorkAmount());
		return jsDSalesDlnPosWorkRecord;
	}

	/**
	 * Overwrites the nine shared properties in place. workAmountDesc is left as it was, so it may
	 * still hold text for the previous amount until doubleToString runs again.
	 */
	public void setDSalesDlnPosWorkRecordValues(DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord) {
		this.setTenantNo(dSalesDlnPosWorkRecord.getTenantNo());
		this.setPosCd(dSalesDlnPosWorkRecord.getPosCd());
		this.setSalesDlnId(dSalesDlnPosWorkRecord.getSalesDlnId());
		this.setSalesDlnPositionId(dSalesDlnPosWorkRecord.getSalesDlnPositionId());
		this.setSalesDlnPosRecId(dSalesDlnPosWorkRecord.getSalesDlnPosRecId());
		this.setCompanyNo(dSalesDlnPosWorkRecord.getCompanyNo());
		this.setOperatingEmployeeNo(dSalesDlnPosWorkRecord.getOperatingEmployeeNo());
		this.setOperatingEmployeeNm(dSalesDlnPosWorkRecord.getOperatingEmployeeNm());
		this.setWorkAmount(dSalesDlnPosWorkRecord.getWorkAmount());
	}
	
	/**
	 * Copies only workAmount, not workAmountDesc. If the text was edited, stringToDouble must run
	 * first, or the edited value is lost.
	 */
	public DSalesDlnPosWorkRecord toDSalesDlnPosWorkRecord() {
		
		DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord = new DSalesDlnPosWorkRecord();

		dSalesDlnPosWorkRecord.setTenantNo(getTenantNo());
		dSalesDlnPosWorkRecord.setPosCd(getPosCd());
		dSalesDlnPosWorkRecord.setSalesDlnId(getSalesDlnId());
		dSalesDlnPosWorkRecord.setSalesDlnPositionId(getSalesDlnPositionId());
		dSalesDlnPosWorkRecord.setSalesDlnPosRecId(getSalesDlnPosRecId());
		dSalesDlnPosWorkRecord.setCompanyNo(getCompanyNo());
		dSalesDlnPosWorkRecord.setOperatingEmployeeNo(getOperatingEmployeeNo());
		dSalesDlnPosWorkRecord.setOperatingEmployeeNm(getOperatingEmployeeNm());
		dSalesDlnPosWorkRecord.setWorkAmount(getWorkAmount());

		return dSalesDlnPosWorkRecord;
	}
	
	/**
	 * Stores in workAmountDesc the result of DoubleUtils.defaultIfNull, given workAmount and the
	 * fallback text "0,00".
	 */
	public void doubleToString() {
		this.setWorkAmountDesc(DoubleUtils.defaultIfNull(this.getWorkAmount(), "0,00"));
	}
	
	/**
	 * Stores in workAmount the result of DoubleUtils.defaultIfNull, given workAmountDesc and the
	 * fallback 0.0. ParseException is declared so a text that cannot be converted reaches the
	 * caller.
	 */
	public void stringToDouble() throws ParseException {
		this.setWorkAmount(DoubleUtils.defaultIfNull(this.getWorkAmountDesc(), 0.0));
	}

	
}
