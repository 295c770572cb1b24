/*
 * Holds one purchase invoice position as a serializable bean that mirrors DPurchaseInvPosition
 * field by field, and adds a String "Desc" twin for each of the six numeric values. Values come in
 * through toJsDPurchaseInvPosition, which builds a new instance, or through
 * setDPurchaseInvPositionValues, which overwrites this one. They go back out through
 * toDPurchaseInvPosition. None of these three copies the Desc texts, so the numbers and texts are
 * kept in step only by doubleToString (numbers to text) and stringToDouble (text to numbers).
 * Edited texts therefore reach the DPurchaseInvPosition only if stringToDouble runs before
 * toDPurchaseInvPosition. getKey joins the four identifying fields into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DPurchaseInvPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Carries no logic beyond copying, key building and the two text conversions; every numeric field
 * is a boxed Double or Integer and may be null.
 */
public class GJSDPurchaseInvPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int SOURCE_LIST_PRICE = 1;
	public static final int SOURCE_USER_SUPPLIED = 2;

	/**
	 * These four fields are the ones getKey joins, in this order, to identify a position.
	 */
	private Integer tenantNo;
	private String posCd;
	private Integer purchaseInvId;
	private Integer purchaseInvPositionId;
	
	private Integer companyNo;
	private Integer departmentNo;
	private Integer purchaseDlnId;

	private String itemCd;
	private String itemNm;
	private String unitCd;
	private Boolean stockable;

	/**
	 * Each of these Doubles, along with taxRatePercent and the two tax-derived prices below, has a
	 * matching Desc String further down that doubleToString and stringToDouble convert to and
	 * from.
	 */
	private Double amount;
	private Double netItemPurchasePrice;
	private Double positionNetPrice;
	
	private String taxCd;
	private String taxNm;
	private String taxDesc;
	private Double taxRatePercent;
	private Double positionTaxPrice;
	private Double positionGrossPrice;
	
	private String simpleAcctCd;
	private String bookingCd;
	private String acctCd;
	private String taxHint;
	
	private String remarks;

	/**
	 * Text forms of the six numeric fields. Only their setters, doubleToString and stringToDouble
	 * touch them; the conversions to and from DPurchaseInvPosition skip them.
	 */
	private String amountDesc;
	private String netItemPurchasePriceDesc;
	private String positionNetPriceDesc;
	private String taxRatePercentDesc;
	private String positionTaxPriceDesc;
	private String positionGrossPriceDesc;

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

	public Integer getPurchaseInvId() {
		return purchaseInvId;
	}

	public void setPurchaseInvId(Integer purchaseInvId) {
		this.purchaseInvId = purchaseInvId;
	}

	public Integer getPurchaseInvPositionId() {
		return purchaseInvPositionId;
	}

	public void setPurchaseInvPositionId(Integer purchaseInvPositionId) {
		this.purchaseInvPositionId = purchaseInvPositionId;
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

	public Integer getPurchaseDlnId() {
		return purchaseDlnId;
	}

	public void setPurchaseDlnId(Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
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
		return amountDesc;
	}

	/**
	 * The parameter is the text form despite its name. It is stored in amountDesc, and amount is
	 * left as it was.
	 */
	public void setAmountDesc(String amount) {
		this.amountDesc = amount;
	}

	public Double getNetItemPurchasePrice() {
		return netItemPurchasePrice;
	}

	public void setNetItemPurchasePrice(Double netItemPurchasePrice) {
		this.netItemPurchasePrice = netItemPurchasePrice;
	}

	public String getNetItemPurchasePriceDesc() {
		return netItemPurchasePriceDesc;
	}

	public void setNetItemPurchasePriceDesc(String netItemPurchasePrice) {
		this.netItemPurchasePriceDesc = netItemPurchasePrice;
	}

	public Double getPositionNetPrice() {
		return positionNetPrice;
	}

	public void setPositionNetPrice(Double positionNetPrice) {
		this.positionNetPrice = positionNetPrice;
	}

	public String getPositionNetPriceDesc() {
		return positionNetPriceDesc;
	}

	public void setPositionNetPriceDesc(String positionNetPrice) {
		this.positionNetPriceDesc = positionNetPrice;
	}

	public String getTaxCd() {
		return taxCd;
	}

	public void setTaxCd(String taxCd) {
		this.taxCd = taxCd;
	}

	public String getTaxNm() {
		return taxNm;
	}

	public void setTaxNm(String taxNm) {
		this.taxNm = taxNm;
	}

	public String getTaxDesc() {
		return taxDesc;
	}

	public void setTaxDesc(String taxDesc) {
		this.taxDesc = taxDesc;
	}

	public Double getTaxRatePercent() {
		return taxRatePercent;
	}

	public void setTaxRatePercent(Double taxRatePercent) {
		this.taxRatePercent = taxRatePercent;
	}

	public String getTaxRatePercentDesc() {
		return taxRatePercentDesc;
	}

	public void setTaxRatePercentDesc(String taxRatePercent) {
		this.taxRatePercentDesc = taxRatePercent;
	}

	public Double getPositionTaxPrice() {
		return positionTaxPrice;
	}

	public void setPositionTaxPrice(Double positionTaxPrice) {
		this.positionTaxPrice = positionTaxPrice;
	}

	public String getPositionTaxPriceDesc() {
		return positionTaxPriceDesc;
	}

	public void setPositionTaxPriceDesc(String positionTaxPrice) {
		this.positionTaxPriceDesc = positionTaxPrice;
	}

	public Double getPositionGrossPrice() {
		return positionGrossPrice;
	}

	public void setPositionGrossPrice(Double positionGrossPrice) {
		this.positionGrossPrice = positionGrossPrice;
	}

	public String getPositionGrossPriceDesc() {
		return positionGrossPriceDesc;
	}

	public void setPositionGrossPriceDesc(String positionGrossPrice) {
		this.positionGrossPriceDesc = positionGrossPrice;
	}

	public String getSimpleAcctCd() {
		return simpleAcctCd;
	}

	public void setSimpleAcctCd(String simpleAcctCd) {
		this.simpleAcctCd = simpleAcctCd;
	}

	public String getBookingCd() {
		return bookingCd;
	}

	public void setBookingCd(String bookingCd) {
		this.bookingCd = bookingCd;
	}
	
	public String getAcctCd() {
		return acctCd;
	}

	public void setAcctCd(String acctCd) {
		this.acctCd = acctCd;
	}

	public String getTaxHint() {
		return taxHint;
	}

	public void setTaxHint(String taxHint) {
		this.taxHint = taxHint;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	/**
	 * Joins tenantNo, posCd, purchaseInvId and purchaseInvPositionId with ";" separators. For
	 * example, 1, "A", 5 and 2 give "1;A;5;2". Java string concatenation writes a null field as
	 * "null", so a position without ids gives "null;null;null;null" and does not fail.
	 */
	public String getKey() {
		// Starting from an empty String makes the first += use string concatenation, so tenantNo
		// is turned into text rather than assigned as an Integer.
		String s = "";
		s += this.getTenantNo();
		s += ";" + this.getPosCd();
		s += ";" + this.getPurchaseInvId();
		s += ";" + this.getPurchaseInvPositionId();
		return s;
	}

	/**
	 * Liefert ein GJSDPurchaseInvPosition.
	 * 
	 * @param dPurchaseInvPosition
	 * @return GJSDPurchaseInvPosition
	 */
	public static GJSDPurchaseInvPosition toJsDPurchaseInvPosition(DPurchaseInvPosition dPurchaseInvPosition) {
		// The argument must not be null, because the first getter call on it would throw
		// NullPointerException. The new instance starts with every field null.
		GJSDPurchaseInvPosition jsDPurchaseInvPosition = new GJSDPurchaseInvPosition();

		jsDPurchaseInvPosition.setTenantNo(dPurchaseInvPosition.getTenantNo());
		jsDPurchaseInvPosition.setPosCd(dPurchaseInvPosition.getPosCd());
		jsDPurchaseInvPosition.setPurchaseInvId(dPurchaseInvPosition.getPurchaseInvId());
		jsDPurchaseInvPosition.setPurchaseInvPositionId(dPurchaseInvPosition.getPurchaseInvPositionId());
		jsDPurchaseInvPosition.setCompanyNo(dPurchaseInvPosition.getCompanyNo());
		jsDPurchaseInvPosition.setDepartmentNo(dPurchaseInvPosition.getDepartmentNo());
		jsDPurchaseInvPosition.setPurchaseDlnId(dPurchaseInvPosition.getPurchaseDlnId());
		jsDPurchaseInvPosition.setItemCd(dPurchaseInvPosition.getItemCd());
		jsDPurchaseInvPosition.setItemNm(dPurchaseInvPosition.getItemNm());
		jsDPurchaseInvPosition.setUnitCd(dPurchaseInvPosition.getUnitCd());
		jsDPurchaseInvPosition.setStockable(dPurchaseInvPosition.getStockable());

		// Only the Double values are copied here. The Desc texts of the new instance stay null
		// until doubleToString is called.
		jsDPurchaseInvPosition.setAmount(dPurchaseInvPosition.getAmount());
		jsDPurchaseInvPosition.setNetItemPurchasePrice(dPurchaseInvPosition.getNetItemPurchasePrice());
		jsDPurchaseInvPosition.setPositionNetPrice(dPurchaseInvPosition.getPositionNetPrice());
		jsDPurchaseInvPosition.setTaxCd(dPurchaseInvPosition.getTaxCd());
		jsDPurchaseInvPosition.setTaxNm(dPurchaseInvPosition.getTaxNm());
		jsDPurchaseInvPosition.setTaxDesc(dPurchaseInvPosition.getTaxDesc());
		jsDPurchaseInvPosition.setTaxRatePercent(dPurchaseInvPosition.getTaxRatePercent());
		jsDPurchaseInvPosition.setPositionTaxPrice(dPurchaseInvPosition.getPositionTaxPrice());
		jsDPurchaseInvPosition.setPositionGrossPrice(dPurchaseInvPosition.getPositionGrossPrice());

		jsDPurchaseInvPosition.setSimpleAcctCd(dPurchaseInvPosition.getSimpleAcctCd());
		jsDPurchaseInvPosition.setBookingCd(dPurchaseInvPosition.getBookingCd());
		jsDPurchaseInvPosition.setAcctCd(dPurchaseInvPosition.getAcctCd());
		jsDPurchaseInvPosition.setTaxHint(dPurchaseInvPosition.getTaxHint());
		
		jsDPurchaseInvPosition.setRemarks(dPurchaseInvPosition.getRemarks());
		
		return jsDPurchaseInvPosition;
	}

	/**
	 * Copies the same fields as toJsDPurchaseInvPosition, but into this existing instance, so any
	 * reference to it sees the new values. The Desc texts are not changed and can disagree with
	 * the new numbers until doubleToString runs again.
	 */
	public void setDPurchaseInvPositionValues(DPurchaseInvPosition dPurchaseInvPosition) {

		this.setTenantNo(dPurchaseInvPosition.getTenantNo());
		this.setPosCd(dPurchaseInvPosition.getPosCd());
		this.setPurchaseInvId(dPurchaseInvPosition.getPurchaseInvId());
		this.setPurchaseInvPositionId(dPurchaseInvPosition.getPurchaseInvPositionId());
		this.setCompanyNo(dPurchaseInvPosition.getCompanyNo());
		this.setDepartmentNo(dPurchaseInvPosition.getDepartmentNo());
		this.setPurchaseDlnId(dPurchaseInvPosition.getPurchaseDlnId());
		this.setItemCd(dPurchaseInvPosition.getItemCd());
		this.setItemNm(dPurchaseInvPosition.getItemNm());
		this.setUnitCd(dPurchaseInvPosition.getUnitCd());
		this.setStockable(dPurchaseInvPosition.getStockable());

		this.setAmount(dPurchaseInvPosition.getAmount());
		this.setNetItemPurchasePrice(dPurchaseInvPosition.getNetItemPurchasePrice());
		this.setPositionNetPrice(dPurchaseInvPosition.getPositionNetPrice());
		this.setTaxCd(dPurchaseInvPosition.getTaxCd());
		this.setTaxNm(dPurchaseInvPosition.getTaxNm());
		this.setTaxDesc(dPurchaseInvPosition.getTaxDesc());
		this.setTaxRatePercent(dPurchaseInvPosition.getTaxRatePercent());
		this.setPositionTaxPrice(dPurchaseInvPosition.getPositionTaxPrice());
		this.setPositionGrossPrice(dPurchaseInvPosition.getPositionGrossPrice());

		this.setSimpleAcctCd(dPurchaseInvPosition.getSimpleAcctCd());
		this.setBookingCd(dPurchaseInvPosition.getBookingCd());
		this.setAcctCd(dPurchaseInvPosition.getAcctCd());
		this.setTaxHint(dPurchaseInvPosition.getTaxHint());
		this.setRemarks(dPurchaseInvPosition.getRemarks());
		
	}

	/**
	 * Liefert ein DPurchaseInvPosition.
	 * 
	 * @return DPurchaseInvPosition
	 */
	public DPurchaseInvPosition toDPurchaseInvPosition() {
		// Builds a new DPurchaseInvPosition from the Double fields only. Text typed into the Desc
		// fields is ignored here unless stringToDouble has already copied it into the numbers.
		DPurchaseInvPosition dPurchaseInvPosition = new DPurchaseInvPosition();

		dPurchaseInvPosition.setTenantNo(this.getTenantNo());
		dPurchaseInvPosition.setPosCd(this.getPosCd());
		dPurchaseInvPosition.setPurchaseInvId(this.getPurchaseInvId());
		dPurchaseInvPosition.setPurchaseInvPositionId(this.getPurchaseInvPositionId());
		dPurchaseInvPosition.setCompanyNo(this.getCompanyNo());
		dPurchaseInvPosition.setDepartmentNo(this.getDepartmentNo());
		dPurchaseInvPosition.setPurchaseDlnId(this.getPurchaseDlnId());
		dPurchaseInvPosition.setItemCd(this.getItemCd());
		dPurchaseInvPosition.setItemNm(this.getItemNm());
		dPurchaseInvPosition.setUnitCd(this.getUnitCd());
		dPurchaseInvPosition.setStockable(this.getStockable());

		// The numbers are copied as stored. Net, tax and gross prices are not recomputed from
		// amount, unit price or tax rate, so they must already agree with one another.
		dPurchaseInvPosition.setAmount(this.getAmount());
		dPurchaseInvPosition.setNetItemPurchasePrice(this.getNetItemPurchasePrice());
		dPurchaseInvPosition.setPositionNetPrice(this.getPositionNetPrice());
		dPurchaseInvPosition.setTaxCd(this.getTaxCd());
		dPurchaseInvPosition.setTaxNm(this.getTaxNm());
		dPurchaseInvPosition.setTaxDesc(this.getTaxDesc());
		dPurchaseInvPosition.setTaxRatePercent(this.getTaxRatePercent());
		dPurchaseInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
		dPurchaseInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());

		dPurchaseInvPosition.setSimpleAcctCd(this.getSimpleAcctCd());
		dPurchaseInvPosition.setBookingCd(this.getBookingCd());
		dPurchaseInvPosition.setAcctCd(this.getAcctCd());
		dPurchaseInvPosition.setTaxHint(this.getTaxHint());
		dPurchaseInvPosition.setRemarks(this.getRemarks());
		return dPurchaseInvPosition;
	}

	/**
	 * Konvertiert Double nach String.
	 */
	public void doubleToString() {
		// Each Double is passed to DoubleUtils.defaultIfNull with "0,00" as the fallback, so a
		// null number still gives a non-null text. The six fields are handled independently, and
		// none of the numeric fields changes.
		this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
		this.setNetItemPurchasePriceDesc(DoubleUtils.defaultIfNull(this.getNetItemPurchasePrice(), "0,00"));
		this.setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), "0,00"));
		this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
		this.setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(this.getPositionTaxPrice(), "0,00"));
		this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
	}

	/**
	 * Konvertiert Strings nach Double.
	 */
	public void stringToDouble() throws ParseException {
		// Parses the six Desc texts back into Doubles through DoubleUtils.defaultIfNull, with 0 as
		// the fallback. A ParseException from that call passes straight to the caller. Because the
		// setters run one after another, a failure on a later text leaves the earlier fields
		// already overwritten. For example, a bad positionNetPriceDesc leaves amount and
		// netItemPurchasePrice updated while the other four numbers are unchanged.
		this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), new Double(0)));
		this.setNetItemPurchasePrice(DoubleUtils.defaultIfNull(this.getNetItemPurchasePriceDesc(), new Double(0)));
		this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(), new Double(0)));
		// The tax rate text is converted like the prices. It goes through the same helper with the
		// same default, so a missing rate becomes 0 rather than staying null.
		this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), new Double(0)));
		this.setPositionTaxPrice(DoubleUtils.defaultIfNull(this.getPositionTaxPriceDesc(), new Double(0)));
		this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), new Double(0)));
	}
}
