/*
 * Holds one position of a purchase record as a serializable bean and copies it to and from a
 * DPurchaseDlnPosition. The three conversion methods move eleven of its twelve fields; amountDesc,
 * the text form of amount, is never copied. That text is kept in step with amount only by calling
 * doubleToString after loading values and stringToDouble before converting back. getKey identifies
 * a position by four fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DPurchaseDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSDPurchaseDlnPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private String posCd;

	private Integer purchaseDlnId;

	private Integer purchaseDlnPositionId;

	private Integer companyNo;

	private Integer departmentNo;

	private String itemCd;

	private String itemNm;

	private String unitCd;

	private Boolean stockable;

	/**
	 * The numeric value that the conversion methods copy; amountDesc holds its text form and is
	 * filled separately.
	 */
	private Double amount;

	/**
	 * Changes to this text reach amount only after stringToDouble runs, and changes to amount
	 * reach it only after doubleToString runs.
	 */
	private String amountDesc;

	// Getter and Setter
	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getPurchaseDlnId() {
		return purchaseDlnId;
	}

	public void setPurchaseDlnId(Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
	}

	public Integer getPurchaseDlnPositionId() {
		return purchaseDlnPositionId;
	}

	public void setPurchaseDlnPositionId(Integer purchaseDlnPositionId) {
		this.purchaseDlnPositionId = purchaseDlnPositionId;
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

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public String getItemNm() {
		return itemNm;
	}

	public void setItemNm(String itemNm) {
		this.itemNm = itemNm;
	}

	public String getUnitCd() {
		return unitCd;
	}

	public void setUnitCd(String unitCd) {
		this.unitCd = unitCd;
	}

	public Boolean getStockable() {
		return stockable;
	}

	public void setStockable(Boolean stockable) {
		this.stockable = stockable;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getAmountDesc() {
		return this.amountDesc;
	}

	/**
	 * Sets only amountDesc despite its parameter name; amount itself is left unchanged.
	 */
	public void setAmountDesc(String amount) {
		this.amountDesc = amount;
	}

	/**
	 * Joins tenantNo, posCd, purchaseDlnId and purchaseDlnPositionId with semicolons; for example
	 * 3, "K1", 42 and 2 give "3;K1;42;2". A null part is written as "null".
	 */
	public String getKey() {
		String key = "";
		key = key + getTenantNo();
		key = key + ";" + getPosCd();
		key = key + ";" + getPurchaseDlnId();
		key = key + ";" + getPurchaseDlnPositionId();
		return key;
	}

	/**
	 * amountDesc stays null in the new bean until doubleToString is called on it.
	 */
	public static GJSDPurchaseDlnPosition toJsDPurchaseDlnPosition(DPurchaseDlnPosition dPurchaseDlnPosition) {
		GJSDPurchaseDlnPosition jsDPurchaseDlnPosition = new GJSDPurchaseDlnPosition();

		jsDPurchaseDlnPosition.setTenantNo(dPurchaseDlnPosition.getTenantNo());
		jsDPurchaseDlnPosition.setPosCd(dPurchaseDlnPosition.getPosCd());
		jsDPurchaseDlnPosition.setPurchaseDlnId(dPurchaseDlnPosition.getPurchaseDlnId());
		jsDPurchaseDlnPosition.setPurchaseDlnPositionId(dPurchaseDlnPosition.getPurchaseDlnPositionId());
		jsDPurchaseDlnPosition.setCompanyNo(dPurchaseDlnPosition.getCompanyNo());
		jsDPurchaseDlnPosition.setDepartmentNo(dPurchaseDlnPosition.getDepartmentNo());
		jsDPurchaseDlnPosition.setItemCd(dPurchaseDlnPosition.getItemCd());
		jsDPurchaseDlnPosition.setItemNm(dPurchaseDlnPosition.getItemNm());
		jsDPurchaseDlnPosition.setUnitCd(dPurchaseDlnPosition.getUnitCd());
		jsDPurchaseDlnPosition.setStockable(dPurchaseDlnPosition.getStockable());
		jsDPurchaseDlnPosition.setAmount(dPurchaseDlnPosition.getAmount());

		return jsDPurchaseDlnPosition;
	}

	/**
	 * amountDesc keeps its old text here, so it can disagree with the new amount until
	 * doubleToString runs again.
	 */
	public void setDPurchaseDlnPositionValues(DPurchaseDlnPosition dPurchaseDlnPosition) {
		this.setTenantNo(dPurchaseDlnPosition.getTenantNo());
		this.setPosCd(dPurchaseDlnPosition.getPosCd());
		this.setPurchaseDlnId(dPurchaseDlnPosition.getPurchaseDlnId());
		this.setPurchaseDlnPositionId(dPurchaseDlnPosition.getPurchaseDlnPositionId());
		this.setCompanyNo(dPurchaseDlnPosition.getCompanyNo());
		this.setDepartmentNo(dPurchaseDlnPosition.getDepartmentNo());
		this.setItemCd(dPurchaseDlnPosition.getItemCd());
		this.setItemNm(dPurchaseDlnPosition.getItemNm());
		this.setUnitCd(dPurchaseDlnPosition.getUnitCd());
		this.setStockable(dPurchaseDlnPosition.getStockable());
		this.setAmount(dPurchaseDlnPosition.getAmount());
	}

	/**
	 * Only amount is copied, so text edited in amountDesc is lost unless stringToDouble has been
	 * called before this method.
	 */
	public DPurchaseDlnPosition toDPurchaseDlnPosition() {

		DPurchaseDlnPosition dPurchaseDlnPosition = new DPurchaseDlnPosition();

		dPurchaseDlnPosition.setTenantNo(this.getTenantNo());
		dPurchaseDlnPosition.setPosCd(this.getPosCd());
		dPurchaseDlnPosition.setPurchaseDlnId(this.getPurchaseDlnId());
		dPurchaseDlnPosition.setPurchaseDlnPositionId(this.getPurchaseDlnPositionId());
		dPurchaseDlnPosition.setCompanyNo(this.getCompanyNo());
		dPurchaseDlnPosition.setDepartmentNo(this.getDepartmentNo());
		dPurchaseDlnPosition.setItemCd(this.getItemCd());
		dPurchaseDlnPosition.setItemNm(this.getItemNm());
		dPurchaseDlnPosition.setUnitCd(this.getUnitCd());
		dPurchaseDlnPosition.setStockable(this.getStockable());
		dPurchaseDlnPosition.setAmount(this.getAmount());

		return dPurchaseDlnPosition;

	}

	public void doubleToString() {

		// Replaces amountDesc with text obtained from amount through DoubleUtils.defaultIfNull,
		// with "0,00" passed as the default argument.
		this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));

	}

	public void stringToDouble() throws ParseException {

		// Replaces amount with the value DoubleUtils.defaultIfNull derives from amountDesc, with
		// 0d passed as the default; any ParseException is not caught here and goes to the caller.
		this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), 0d));

	}

}
