/*
 * Carries the eleven properties of a DSalesDlnPosition, plus amountDesc, a text form of amount
 * that exists only on this bean. toJsDSalesDlnPosition, setDSalesDlnPositionValues and
 * toDSalesDlnPosition copy the eleven shared properties one by one and never touch amountDesc.
 * doubleToString and stringToDouble are what keep amount and amountDesc in step, so they must be
 * called around loading and saving. getKey joins four identifying fields into a
 * semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * All fields are boxed, including stockable and amount, so each may be null. No method here
 * replaces null, except the two conversion hooks, which pass a fallback to DoubleUtils.
 */
public class GJSDSalesDlnPosition implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private String posCd;
	private Integer salesDlnId;
	private Integer salesDlnPositionId;
	private Integer companyNo;
	private Integer departmentNo;
	private String itemCd;
	private String itemNm;
	private String unitCd;
	private Boolean stockable;
	/**
	 * Numeric amount. This is the only amount value copied to and from DSalesDlnPosition.
	 */
	private Double amount;
	/**
	 * Text form of amount. It is written only by doubleToString and read only by stringToDouble.
	 */
	private String amountDesc;
	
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
	 * itemCd
	 * 
	 * @return itemCd
	 */
	public String getItemCd() {
		return itemCd;
	}
	
	/**
	 * set itemCd
	 *
	 * @param itemCd
	 */
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
	
	/**
	 * itemNm
	 * 
	 * @return itemNm
	 */
	public String getItemNm() {
		return itemNm;
	}
	
	/**
	 * set itemNm
	 *
	 * @param itemNm
	 */
	public void setItemNm(String itemNm) {
		this.itemNm = itemNm;
	}
	
	/**
	 * unitCd
	 * 
	 * @return unitCd
	 */
	public String getUnitCd() {
		return unitCd;
	}
	
	/**
	 * set unitCd
	 *
	 * @param unitCd
	 */
	public void setUnitCd(String unitCd) {
		this.unitCd = unitCd;
	}
	
	/**
	 * stockable
	 * 
	 * @return stockable
	 */
	public Boolean getStockable() {
		return stockable;
	}
	
	/**
	 * set stockable
	 *
	 * @param stockable
	 */
	public void setStockable(Boolean stockable) {
		this.stockable = stockable;
	}
	
	/**
	 * amount
	 * 
	 * @return amount
	 */
	public Double getAmount() {
		return amount;
	}
	
	/**
	 * set amount
	 *
	 * @param amount
	 */
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	
	/**
	 * amountDesc
	 * 
	 * @return amountDesc
	 */
	public String getAmountDesc() {
		return this.amountDesc;
	}
	
	/**
	 * set amountDesc
	 *
	 * @param amount
	 */
	public void setAmountDesc(String amount) {
		this.amountDesc = amount;
	}
	
	/**
	 * Joins tenant number, POS code, id and position id with semicolons. For example, 1, "A", 7
	 * and 2 give "1;A;7;2". A null field becomes the text "null".
	 */
	public String getKey ( ) { 
	    String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getSalesDlnId();
		key += ";" + getSalesDlnPositionId();
	    return key;
	}

	/**
	 * Copies the eleven shared properties into a new bean; amountDesc stays null until
	 * doubleToString runs. A null argument throws NullPointerException at the first getter.
	 */
	public static GJSDSalesDlnPosition toJsDSalesDlnPosition(DSalesDlnPosition dSalesDlnPosition) {
		GJSDSalesDlnPosition jsDSalesDlnPosition = new GJSDSalesDlnPosition();
		jsDSalesDlnPosition.setTenantNo(dSalesDlnPosition.getTenantNo());
		jsDSalesDlnPosition.setPosCd(dSalesDlnPosition.getPosCd());
		jsDSalesDlnPosition.setSalesDlnId(dSalesDlnPosition.getSalesDlnId());
		jsDSalesDlnPosition.setSalesDlnPositionId(dSalesDlnPosition.getSalesDlnPositionId());
		jsDSalesDlnPosition.setCompanyNo(dSalesDlnPosition.getCompanyNo());
		jsDSalesDlnPosition.setDepartmentNo(dSalesDlnPosition.getDepartmentNo());
		jsDSalesDlnPosition.setItemCd(dSalesDlnPosition.getItemCd());
		jsDSalesDlnPosition.setItemNm(dSalesDlnPosition.getItemNm());
		jsDSalesDlnPosition.setUnitCd(dSalesDlnPosition.getUnitCd());
		jsDSalesDlnPosition.setStockable(dSalesDlnPosition.getStockable());
		jsDSalesDlnPosition.setAmount(dSalesDlnPosition.getAmount());
		return jsDSalesDlnPosition;
	}

	/**
	 * Overwrites the eleven shared properties in place. amountDesc is left unchanged, so it can
	 * still hold text for the old amount until doubleToString is called again.
	 */
	public void setDSalesDlnPositionValues(DSalesDlnPosition dSalesDlnPosition) {
		this.setTenantNo(dSalesDlnPosition.getTenantNo());
		this.setPosCd(dSalesDlnPosition.getPosCd());
		this.setSalesDlnId(dSalesDlnPosition.getSalesDlnId());
		this.setSalesDlnPositionId(dSalesDlnPosition.getSalesDlnPositionId());
		this.setCompanyNo(dSalesDlnPosition.getCompanyNo());
		this.setDepartmentNo(dSalesDlnPosition.getDepartmentNo());
		this.setItemCd(dSalesDlnPosition.getItemCd());
		this.setItemNm(dSalesDlnPosition.getItemNm());
		this.setUnitCd(dSalesDlnPosition.getUnitCd());
		this.setStockable(dSalesDlnPosition.getStockable());
		this.setAmount(dSalesDlnPosition.getAmount());
	}
	
	/**
	 * Fills a new DSalesDlnPosition from amount, not amountDesc. An edited text reaches the result
	 * only if stringToDouble was called first.
	 */
	public DSalesDlnPosition toDSalesDlnPosition() {
		
		DSalesDlnPosition dSalesDlnPosition = new DSalesDlnPosition();

		dSalesDlnPosition.setTenantNo(getTenantNo());
		dSalesDlnPosition.setPosCd(getPosCd());
		dSalesDlnPosition.setSalesDlnId(getSalesDlnId());
		dSalesDlnPosition.setSalesDlnPositionId(getSalesDlnPositionId());
		dSalesDlnPosition.setCompanyNo(getCompanyNo());
		dSalesDlnPosition.setDepartmentNo(getDepartmentNo());
		dSalesDlnPosition.setItemCd(getItemCd());
		dSalesDlnPosition.setItemNm(getItemNm());
		dSalesDlnPosition.setUnitCd(getUnitCd());
		dSalesDlnPosition.setStockable(getStockable());
		dSalesDlnPosition.setAmount(getAmount());

		return dSalesDlnPosition;
	}
	
	/**
	 * Stores in amountDesc the result of DoubleUtils.defaultIfNull, given amount and the fallback
	 * text "0,00".
	 */
	public void doubleToString() {
		this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
	}
	
	/**
	 * Stores in amount the result of DoubleUtils.defaultIfNull, given amountDesc and the fallback
	 * 0.0. ParseException is declared so a text that cannot be converted reaches the caller.
	 */
	public void stringToDouble() throws ParseException {
		this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), 0.0));
	}

	
}
