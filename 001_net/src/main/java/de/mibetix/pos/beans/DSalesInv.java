/*
 * Holds one draft sales invoice row as plain properties, with helpers that TRow-based code uses to
 * compare, copy and identify rows. Each getter returns its field and each setter overwrites it
 * without checks, so Dates and other objects are shared with whoever passed them in. isEqual
 * checks the properties one by one and stops at the first difference; copy moves each property
 * from src to dest; getKey joins the three key members into one string. The field list, isEqual
 * and copy name the same properties in the same order, which the copy comment asks to keep.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a draft sales invoice (table d_sales_invs), keyed by tenantNo, posCd and salesInvId.
 * Customer, customer card condition and business unit data are copied into the row, so the note
 * can be printed without further lookups. deleted marks a discarded draft; finalSalesInvId points
 * to the SalesInv written when the draft is finalized.
 */
public class DSalesInv extends TRow {

	/**
	 * Fixed value for Java serialization; a stream written with a different serialVersionUID is
	 * rejected when read back into this class, so changing it makes stored serialized rows
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declared to return Object, so callers cast the result back to DSalesInv and must handle the
	 * checked CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * First of the three key members read by getKey, followed by posCd and salesInvId; all are
	 * boxed types, so a row not yet keyed holds null in them.
	 */
	private java.lang.Integer tenantNo;
	private java.lang.String posCd;
	/**
	 * getKey never uses this member on its own; a draft is only told apart from another by the
	 * combination with tenantNo and posCd.
	 */
	private java.lang.Integer salesInvId;
	/**
	 * Boolean, not boolean: callers test it with Utils.coalesce(deleted, Boolean.FALSE).
	 */
	private java.lang.Boolean deleted;
	/**
	 * Nothing in this class sets it when deleted or canceled changes, so keeping the link and
	 * those flags consistent is up to the code that writes them.
	 */
	private java.lang.Integer finalSalesInvId;
	private java.lang.Integer companyNo;
	private java.lang.Integer departmentNo;
	private java.lang.Integer businessunitNo;
	private java.lang.Integer marketNo;
	/**
	 * java.util.Date is mutable and is stored as passed in, so changing that Date object later
	 * also changes this row.
	 */
	private java.util.Date salesInvTs;
	private java.lang.String salesInvCd;
	/**
	 * 1 = invoice, 2 = credit note (cancellation).
	 */
	private java.lang.Integer salesInvType;
	/**
	 * Point in time used to rate the prices of the positions.
	 */
	private java.util.Date priceTs;
	/**
	 * A plain Integer copied and compared like the other fields; this class does not look up or
	 * check the row it names.
	 */
	private java.lang.Integer salesDlnId;
	private java.lang.Integer bookingState;
	private java.util.Date bookingTs;
	/**
	 * Independent of cancelReason here: setting canceled neither requires a reason nor clears one,
	 * and either can be null.
	 */
	private java.lang.Boolean canceled;
	private java.lang.String cancelReason;
	/**
	 * customerNo and the customer fields after it are stored values; changing customerNo does not
	 * refresh the name or address fields, so callers set them together.
	 */
	private java.lang.Integer customerNo;
	private java.lang.Integer customerGroupNo;
	private java.lang.String customerGroupNm;
	/**
	 * The customer address block has the same name and address parts as Contact, from salutation
	 * through city; Contact's phone, mobile and email have no customer counterpart in this row.
	 */
	private java.lang.String customerSalutation;
	private java.lang.String customerTitle;
	private java.lang.String customerFirstNm;
	private java.lang.String customerContactNm;
	private java.lang.String customerStreet;
	private java.lang.String customerCountryCd;
	private java.lang.String customerPostalCd;
	private java.lang.String customerCity;
	private java.lang.Integer customerContractNo;
	private java.lang.String customerContractNm;
	/**
	 * The ccCondition fields are stored, copied and compared like any other field; nothing here
	 * checks that ccConditionValidFrom lies before ccConditionValidTo or that either is set.
	 */
	private java.lang.String ccConditionCardNo;
	private java.lang.String ccConditionCardNm;
	private java.util.Date ccConditionValidFrom;
	private java.util.Date ccConditionValidTo;
	private java.lang.Integer ccConditionSalesPricelistId;
	private java.lang.String ccConditionItemConditionCd;
	private java.lang.String ccConditionSalesCreditCd;
	/**
	 * Held as a boxed Double; this class does no arithmetic with it and applies no range check, so
	 * any value, null included, is kept as given.
	 */
	private java.lang.Double invRebateRatePercent;
	/**
	 * alternateTaxCd and alternateTaxHint are separate fields with no link enforced here; setting
	 * one leaves the other as it was.
	 */
	private java.lang.String alternateTaxCd;
	private java.lang.String alternateTaxHint;
	/**
	 * The bu fields are Strings only; nothing here checks formats such as the tax id, IBAN or BIC.
	 */
	private java.lang.String buNm1;
	private java.lang.String buNm2;
	private java.lang.String buStreet;
	private java.lang.String buCountryCd;
	private java.lang.String buPostalCd;
	private java.lang.String buCity;
	private java.lang.String buEmail;
	private java.lang.String buPhone;
	private java.lang.String buWeb;
	private java.lang.String buTaxId;
	private java.lang.String buEuTaxId;
	private java.lang.String buIban;
	private java.lang.String buBankAcctHolder;
	private java.lang.String buBankNm;
	private java.lang.String buBic;
	/**
	 * Held as text, so the row carries the address of a logo or form, not its content, and no
	 * check is made that the text is a well-formed URL.
	 */
	private java.lang.String buLogoUrl;
	private java.lang.String buNoteFormUrl;
	private java.lang.String buNoteTxt;
	/**
	 * Stored as given; nothing in this class sums positions or derives the gross total from the
	 * net total, so both must be set by the code that rates the note.
	 */
	private java.lang.Double totalNetPrice;
	private java.lang.Double totalGrossPrice;
	/**
	 * Set by the rater when the note cannot be finalized; salesInvInvalidMsg says why.
	 */
	private java.lang.Boolean salesInvInvalid;
	/**
	 * Kept apart from salesInvInvalid; copy and isEqual treat the flag and the message as two
	 * independent fields.
	 */
	private java.lang.String salesInvInvalidMsg;

	/**
	 * Accessors from here on hold no logic, so any value, null included, can be read or written at
	 * any time.
	 */
	public java.lang.Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(java.lang.Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public java.lang.String getPosCd() {
		return this.posCd;
	}

	public void setPosCd(java.lang.String posCd) {
		this.posCd = posCd;
	}

	public java.lang.Integer getSalesInvId() {
		return this.salesInvId;
	}

	public void setSalesInvId(java.lang.Integer salesInvId) {
		this.salesInvId = salesInvId;
	}

	/**
	 * May return null as well as TRUE or FALSE, since no constructor sets deleted and a new row
	 * starts with null.
	 */
	public java.lang.Boolean getDeleted() {
		return this.deleted;
	}

	public void setDeleted(java.lang.Boolean deleted) {
		this.deleted = deleted;
	}

	public java.lang.Integer getFinalSalesInvId() {
		return this.finalSalesInvId;
	}

	public void setFinalSalesInvId(java.lang.Integer finalSalesInvId) {
		this.finalSalesInvId = finalSalesInvId;
	}

	public java.lang.Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(java.lang.Integer companyNo) {
		this.companyNo = companyNo;
	}

	public java.lang.Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(java.lang.Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public java.lang.Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	public void setBusinessunitNo(java.lang.Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public java.lang.Integer getMarketNo() {
		return this.marketNo;
	}

	public void setMarketNo(java.lang.Integer marketNo) {
		this.marketNo = marketNo;
	}

	/**
	 * Returns the row's own Date instance, not a copy, so a caller that changes it changes this
	 * row and what isEqual and copy see.
	 */
	public java.util.Date getSalesInvTs() {
		return this.salesInvTs;
	}

	/**
	 * Stores the reference as passed; the same Date object is then shared between the caller and
	 * this row.
	 */
	public void setSalesInvTs(java.util.Date salesInvTs) {
		this.salesInvTs = salesInvTs;
	}

	public java.lang.String getSalesInvCd() {
		return this.salesInvCd;
	}

	public void setSalesInvCd(java.lang.String salesInvCd) {
		this.salesInvCd = salesInvCd;
	}

	public java.lang.Integer getSalesInvType() {
		return this.salesInvType;
	}

	public void setSalesInvType(java.lang.Integer salesInvType) {
		this.salesInvType = salesInvType;
	}

	public java.util.Date getPriceTs() {
		return this.priceTs;
	}

	public void setPriceTs(java.util.Date priceTs) {
		this.priceTs = priceTs;
	}

	public java.lang.Integer getSalesDlnId() {
		return this.salesDlnId;
	}

	public void setSalesDlnId(java.lang.Integer salesDlnId) {
		this.salesDlnId = salesDlnId;
	}

	public java.lang.Integer getBookingState() {
		return this.bookingState;
	}

	public void setBookingState(java.lang.Integer bookingState) {
		this.bookingState = bookingState;
	}

	public java.util.Date getBookingTs() {
		return this.bookingTs;
	}

	public void setBookingTs(java.util.Date bookingTs) {
		this.bookingTs = bookingTs;
	}

	public java.lang.Boolean getCanceled() {
		return this.canceled;
	}

	public void setCanceled(java.lang.Boolean canceled) {
		this.canceled = canceled;
	}

	public java.lang.String getCancelReason() {
		return this.cancelReason;
	}

	public void setCancelReason(java.lang.String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public java.lang.Integer getCustomerNo() {
		return this.customerNo;
	}

	public void setCustomerNo(java.lang.Integer customerNo) {
		this.customerNo = customerNo;
	}

	public java.lang.Integer getCustomerGroupNo() {
		return this.customerGroupNo;
	}

	public void setCustomerGroupNo(java.lang.Integer customerGroupNo) {
		this.customerGroupNo = customerGroupNo;
	}

	public java.lang.String getCustomerGroupNm() {
		return this.customerGroupNm;
	}

	public void setCustomerGroupNm(java.lang.String customerGroupNm) {
		this.customerGroupNm = customerGroupNm;
	}

	public java.lang.String getCustomerSalutation() {
		return this.customerSalutation;
	}

	public void setCustomerSalutation(java.lang.String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	public java.lang.String getCustomerTitle() {
		return this.customerTitle;
	}

	public void setCustomerTitle(java.lang.String customerTitle) {
		this.customerTitle = customerTitle;
	}

	public java.lang.String getCustomerFirstNm() {
		return this.customerFirstNm;
	}

	public void setCustomerFirstNm(java.lang.String customerFirstNm) {
		this.customerFirstNm = customerFirstNm;
	}

	public java.lang.String getCustomerContactNm() {
		return this.customerContactNm;
	}

	public void setCustomerContactNm(java.lang.String customerContactNm) {
		this.customerContactNm = customerContactNm;
	}

	public java.lang.String getCustomerStreet() {
		return this.customerStreet;
	}

	public void setCustomerStreet(java.lang.String customerStreet) {
		this.customerStreet = customerStreet;
	}

	public java.lang.String getCustomerCountryCd() {
		return this.customerCountryCd;
	}

	public void setCustomerCountryCd(java.lang.String customerCountryCd) {
		this.customerCountryCd = customerCountryCd;
	}

	public java.lang.String getCustomerPostalCd() {
		return this.customerPostalCd;
	}

	public void setCustomerPostalCd(java.lang.String customerPostalCd) {
		this.customerPostalCd = customerPostalCd;
	}

	public java.lang.String getCustomerCity() {
		return this.customerCity;
	}

	public void setCustomerCity(java.lang.String customerCity) {
		this.customerCity = customerCity;
	}

	public java.lang.Integer getCustomerContractNo() {
		return this.customerContractNo;
	}

	public void setCustomerContractNo(java.lang.Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	public java.lang.String getCustomerContractNm() {
		return this.customerContractNm;
	}

	public void setCustomerContractNm(java.lang.String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}

	public java.lang.String getCcConditionCardNo() {
		return this.ccConditionCardNo;
	}

	public void setCcConditionCardNo(java.lang.String ccConditionCardNo) {
		this.ccConditionCardNo = ccConditionCardNo;
	}

	public java.lang.String getCcConditionCardNm() {
		return this.ccConditionCardNm;
	}

	public void setCcConditionCardNm(java.lang.String ccConditionCardNm) {
		this.ccConditionCardNm = ccConditionCardNm;
	}

	public java.util.Date getCcConditionValidFrom() {
		return this.ccConditionValidFrom;
	}

	public void setCcConditionValidFrom(java.util.Date ccConditionValidFrom) {
		this.ccConditionValidFrom = ccConditionValidFrom;
	}

	public java.util.Date getCcConditionValidTo() {
		return this.ccConditionValidTo;
	}

	public void setCcConditionValidTo(java.util.Date ccConditionValidTo) {
		this.ccConditionValidTo = ccConditionValidTo;
	}

	public java.lang.Integer getCcConditionSalesPricelistId() {
		return this.ccConditionSalesPricelistId;
	}

	public void setCcConditionSalesPricelistId(java.lang.Integer ccConditionSalesPricelistId) {
		this.ccConditionSalesPricelistId = ccConditionSalesPricelistId;
	}

	public java.lang.String getCcConditionItemConditionCd() {
		return this.ccConditionItemConditionCd;
	}

	public void setCcConditionItemConditionCd(java.lang.String ccConditionItemConditionCd) {
		this.ccConditionItemConditionCd = ccConditionItemConditionCd;
	}

	public java.lang.String getCcConditionSalesCreditCd() {
		return this.ccConditionSalesCreditCd;
	}

	public void setCcConditionSalesCreditCd(java.lang.String ccConditionSalesCreditCd) {
		this.ccConditionSalesCreditCd = ccConditionSalesCreditCd;
	}

	public java.lang.Double getInvRebateRatePercent() {
		return this.invRebateRatePercent;
	}

	public void setInvRebateRatePercent(java.lang.Double invRebateRatePercent) {
		this.invRebateRatePercent = invRebateRatePercent;
	}

	public java.lang.String getAlternateTaxCd() {
		return this.alternateTaxCd;
	}

	public void setAlternateTaxCd(java.lang.String alternateTaxCd) {
		this.alternateTaxCd = alternateTaxCd;
	}

	public java.lang.String getAlternateTaxHint() {
		return this.alternateTaxHint;
	}

	public void setAlternateTaxHint(java.lang.String alternateTaxHint) {
		this.alternateTaxHint = alternateTaxHint;
	}

	public java.lang.String getBuNm1() {
		return this.buNm1;
	}

	public void setBuNm1(java.lang.String buNm1) {
		this.buNm1 = buNm1;
	}

	public java.lang.String getBuNm2() {
		return this.buNm2;
	}

	public void setBuNm2(java.lang.String buNm2) {
		this.buNm2 = buNm2;
	}

	public java.lang.String getBuStreet() {
		return this.buStreet;
	}

	public void setBuStreet(java.lang.String buStreet) {
		this.buStreet = buStreet;
	}

	public java.lang.String getBuCountryCd() {
		return this.buCountryCd;
	}

	public void setBuCountryCd(java.lang.String buCountryCd) {
		this.buCountryCd = buCountryCd;
	}

	public java.lang.String getBuPostalCd() {
		return this.buPostalCd;
	}

	public void setBuPostalCd(java.lang.String buPostalCd) {
		this.buPostalCd = buPostalCd;
	}

	public java.lang.String getBuCity() {
		return this.buCity;
	}

	public void setBuCity(java.lang.String buCity) {
		this.buCity = buCity;
	}

	public java.lang.String getBuEmail() {
		return this.buEmail;
	}

	public void setBuEmail(java.lang.String buEmail) {
		this.buEmail = buEmail;
	}

	public java.lang.String getBuPhone() {
		return this.buPhone;
	}

	public void setBuPhone(java.lang.String buPhone) {
		this.buPhone = buPhone;
	}

	public java.lang.String getBuWeb() {
		return this.buWeb;
	}

	public void setBuWeb(java.lang.String buWeb) {
		this.buWeb = buWeb;
	}

	public java.lang.String getBuTaxId() {
		return this.buTaxId;
	}

	public void setBuTaxId(java.lang.String buTaxId) {
		this.buTaxId = buTaxId;
	}

	public java.lang.String getBuEuTaxId() {
		return this.buEuTaxId;
	}

	public void setBuEuTaxId(java.lang.String buEuTaxId) {
		this.buEuTaxId = buEuTaxId;
	}

	public java.lang.String getBuIban() {
		return this.buIban;
	}

	public void setBuIban(java.lang.String buIban) {
		this.buIban = buIban;
	}

	public java.lang.String getBuBankAcctHolder() {
		return this.buBankAcctHolder;
	}

	public void setBuBankAcctHolder(java.lang.String buBankAcctHolder) {
		this.buBankAcctHolder = buBankAcctHolder;
	}

	public java.lang.String getBuBankNm() {
		return this.buBankNm;
	}

	public void setBuBankNm(java.lang.String buBankNm) {
		this.buBankNm = buBankNm;
	}

	public java.lang.String getBuBic() {
		return this.buBic;
	}

	public void setBuBic(java.lang.String buBic) {
		this.buBic = buBic;
	}

	public java.lang.String getBuLogoUrl() {
		return this.buLogoUrl;
	}

	public void setBuLogoUrl(java.lang.String buLogoUrl) {
		this.buLogoUrl = buLogoUrl;
	}

	public java.lang.String getBuNoteFormUrl() {
		return this.buNoteFormUrl;
	}

	public void setBuNoteFormUrl(java.lang.String buNoteFormUrl) {
		this.buNoteFormUrl = buNoteFormUrl;
	}

	public java.lang.String getBuNoteTxt() {
		return this.buNoteTxt;
	}

	public void setBuNoteTxt(java.lang.String buNoteTxt) {
		this.buNoteTxt = buNoteTxt;
	}

	/**
	 * Returns the stored total as last set; it is not recalculated from any other field.
	 */
	public java.lang.Double getTotalNetPrice() {
		return this.totalNetPrice;
	}

	public void setTotalNetPrice(java.lang.Double totalNetPrice) {
		this.totalNetPrice = totalNetPrice;
	}

	public java.lang.Double getTotalGrossPrice() {
		return this.totalGrossPrice;
	}

	public void setTotalGrossPrice(java.lang.Double totalGrossPrice) {
		this.totalGrossPrice = totalGrossPrice;
	}

	public java.lang.Boolean getSalesInvInvalid() {
		return this.salesInvInvalid;
	}

	public void setSalesInvInvalid(java.lang.Boolean salesInvInvalid) {
		this.salesInvInvalid = salesInvInvalid;
	}

	public java.lang.String getSalesInvInvalidMsg() {
		return this.salesInvInvalidMsg;
	}

	public void setSalesInvInvalidMsg(java.lang.String salesInvInvalidMsg) {
		this.salesInvInvalidMsg = salesInvInvalidMsg;
	}

	/**
	 * Compares all 63 fields, not only the key; a null bean throws NullPointerException.
	 */
	public boolean isEqual(DSalesInv bean) {

		// The key members come first, so rows of different drafts are told apart after at most
		// three checks.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo()))
			return false;
		if (!Utils.equals(this.getPosCd(), bean.getPosCd()))
			return false;
		if (!Utils.equals(this.getSalesInvId(), bean.getSalesInvId()))
			return false;
		// deleted and the booking and cancel fields are part of the comparison, so two rows with
		// the same key that differ only in deleted are not equal.
		if (!Utils.equals(this.getDeleted(), bean.getDeleted()))
			return false;
		if (!Utils.equals(this.getFinalSalesInvId(), bean.getFinalSalesInvId()))
			return false;
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo()))
			return false;
		if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo()))
			return false;
		if (!Utils.equals(this.getBusinessunitNo(), bean.getBusinessunitNo()))
			return false;
		if (!Utils.equals(this.getMarketNo(), bean.getMarketNo()))
			return false;
		// Timestamps are passed to Utils.equals as the Date objects themselves, so the result
		// depends on that call and not on any formatting.
		if (!Utils.equals(this.getSalesInvTs(), bean.getSalesInvTs()))
			return false;
		if (!Utils.equals(this.getSalesInvCd(), bean.getSalesInvCd()))
			return false;
		if (!Utils.equals(this.getSalesInvType(), bean.getSalesInvType()))
			return false;
		if (!Utils.equals(this.getPriceTs(), bean.getPriceTs()))
			return false;
		if (!Utils.equals(this.getSalesDlnId(), bean.getSalesDlnId()))
			return false;
		if (!Utils.equals(this.getBookingState(), bean.getBookingState()))
			return false;
		if (!Utils.equals(this.getBookingTs(), bean.getBookingTs()))
			return false;
		if (!Utils.equals(this.getCanceled(), bean.getCanceled()))
			return false;
		if (!Utils.equals(this.getCancelReason(), bean.getCancelReason()))
			return false;
		if (!Utils.equals(this.getCustomerNo(), bean.getCustomerNo()))
			return false;
		if (!Utils.equals(this.getCustomerGroupNo(), bean.getCustomerGroupNo()))
			return false;
		if (!Utils.equals(this.getCustomerGroupNm(), bean.getCustomerGroupNm()))
			return false;
		if (!Utils.equals(this.getCustomerSalutation(), bean.getCustomerSalutation()))
			return false;
		if (!Utils.equals(this.getCustomerTitle(), bean.getCustomerTitle()))
			return false;
		if (!Utils.equals(this.getCustomerFirstNm(), bean.getCustomerFirstNm()))
			return false;
		if (!Utils.equals(this.getCustomerContactNm(), bean.getCustomerContactNm()))
			return false;
		if (!Utils.equals(this.getCustomerStreet(), bean.getCustomerStreet()))
			return false;
		if (!Utils.equals(this.getCustomerCountryCd(), bean.getCustomerCountryCd()))
			return false;
		if (!Utils.equals(this.getCustomerPostalCd(), bean.getCustomerPostalCd()))
			return false;
		if (!Utils.equals(this.getCustomerCity(), bean.getCustomerCity()))
			return false;
		if (!Utils.equals(this.getCustomerContractNo(), bean.getCustomerContractNo()))
			return false;
		if (!Utils.equals(this.getCustomerContractNm(), bean.getCustomerContractNm()))
			return false;
		if (!Utils.equals(this.getCcConditionCardNo(), bean.getCcConditionCardNo()))
			return false;
		if (!Utils.equals(this.getCcConditionCardNm(), bean.getCcConditionCardNm()))
			return false;
		if (!Utils.equals(this.getCcConditionValidFrom(), bean.getCcConditionValidFrom()))
			return false;
		if (!Utils.equals(this.getCcConditionValidTo(), bean.getCcConditionValidTo()))
			return false;
		if (!Utils.equals(this.getCcConditionSalesPricelistId(), bean.getCcConditionSalesPricelistId()))
			return false;
		if (!Utils.equals(this.getCcConditionItemConditionCd(), bean.getCcConditionItemConditionCd()))
			return false;
		if (!Utils.equals(this.getCcConditionSalesCreditCd(), bean.getCcConditionSalesCreditCd()))
			return false;
		// Rates and prices are compared as boxed Double objects; this method adds no tolerance of
		// its own.
		if (!Utils.equals(this.getInvRebateRatePercent(), bean.getInvRebateRatePercent()))
			return false;
		if (!Utils.equals(this.getAlternateTaxCd(), bean.getAlternateTaxCd()))
			return false;
		if (!Utils.equals(this.getAlternateTaxHint(), bean.getAlternateTaxHint()))
			return false;
		if (!Utils.equals(this.getBuNm1(), bean.getBuNm1()))
			return false;
		if (!Utils.equals(this.getBuNm2(), bean.getBuNm2()))
			return false;
		if (!Utils.equals(this.getBuStreet(), bean.getBuStreet()))
			return false;
		if (!Utils.equals(this.getBuCountryCd(), bean.getBuCountryCd()))
			return false;
		if (!Utils.equals(this.getBuPostalCd(), bean.getBuPostalCd()))
			return false;
		if (!Utils.equals(this.getBuCity(), bean.getBuCity()))
			return false;
		if (!Utils.equals(this.getBuEmail(), bean.getBuEmail()))
			return false;
		if (!Utils.equals(this.getBuPhone(), bean.getBuPhone()))
			return false;
		if (!Utils.equals(this.getBuWeb(), bean.getBuWeb()))
			return false;
		if (!Utils.equals(this.getBuTaxId(), bean.getBuTaxId()))
			return false;
		if (!Utils.equals(this.getBuEuTaxId(), bean.getBuEuTaxId()))
			return false;
		if (!Utils.equals(this.getBuIban(), bean.getBuIban()))
			return false;
		if (!Utils.equals(this.getBuBankAcctHolder(), bean.getBuBankAcctHolder()))
			return false;
		if (!Utils.equals(this.getBuBankNm(), bean.getBuBankNm()))
			return false;
		if (!Utils.equals(this.getBuBic(), bean.getBuBic()))
			return false;
		if (!Utils.equals(this.getBuLogoUrl(), bean.getBuLogoUrl()))
			return false;
		if (!Utils.equals(this.getBuNoteFormUrl(), bean.getBuNoteFormUrl()))
			return false;
		if (!Utils.equals(this.getBuNoteTxt(), bean.getBuNoteTxt()))
			return false;
		// The two totals are compared like any other field, so a row whose totals were changed
		// after rating differs from its earlier state.
		if (!Utils.equals(this.getTotalNetPrice(), bean.getTotalNetPrice()))
			return false;
		if (!Utils.equals(this.getTotalGrossPrice(), bean.getTotalGrossPrice()))
			return false;
		if (!Utils.equals(this.getSalesInvInvalid(), bean.getSalesInvInvalid()))
			return false;
		if (!Utils.equals(this.getSalesInvInvalidMsg(), bean.getSalesInvInvalidMsg()))
			return false;
		// Reached only when every check above has passed.
		return true;
	}

	/**
	 * Copies every field from src to dest and ignores this instance. A new field must be added
	 * here, in isEqual and in the field list so the three stay in step.
	 */
	public void copy(DSalesInv dest, DSalesInv src) {

		// dest is written one setter at a time; if dest and src are the same object each field is
		// set to itself, and a null dest or src throws NullPointerException.
		dest.setTenantNo(src.getTenantNo());
		dest.setPosCd(src.getPosCd());
		dest.setSalesInvId(src.getSalesInvId());
		dest.setDeleted(src.getDeleted());
		dest.setFinalSalesInvId(src.getFinalSalesInvId());
		dest.setCompanyNo(src.getCompanyNo());
		dest.setDepartmentNo(src.getDepartmentNo());
		dest.setBusinessunitNo(src.getBusinessunitNo());
		dest.setMarketNo(src.getMarketNo());
		// Dates are copied by reference, so after copy dest and src share the same Date objects,
		// and changing one's timestamp object changes the other's.
		dest.setSalesInvTs(src.getSalesInvTs());
		dest.setSalesInvCd(src.getSalesInvCd());
		dest.setSalesInvType(src.getSalesInvType());
		dest.setPriceTs(src.getPriceTs());
		dest.setSalesDlnId(src.getSalesDlnId());
		dest.setBookingState(src.getBookingState());
		dest.setBookingTs(src.getBookingTs());
		dest.setCanceled(src.getCanceled());
		dest.setCancelReason(src.getCancelReason());
		dest.setCustomerNo(src.getCustomerNo());
		dest.setCustomerGroupNo(src.getCustomerGroupNo());
		dest.setCustomerGroupNm(src.getCustomerGroupNm());
		dest.setCustomerSalutation(src.getCustomerSalutation());
		dest.setCustomerTitle(src.getCustomerTitle());
		dest.setCustomerFirstNm(src.getCustomerFirstNm());
		dest.setCustomerContactNm(src.getCustomerContactNm());
		dest.setCustomerStreet(src.getCustomerStreet());
		dest.setCustomerCountryCd(src.getCustomerCountryCd());
		dest.setCustomerPostalCd(src.getCustomerPostalCd());
		dest.setCustomerCity(src.getCustomerCity());
		dest.setCustomerContractNo(src.getCustomerContractNo());
		dest.setCustomerContractNm(src.getCustomerContractNm());
		dest.setCcConditionCardNo(src.getCcConditionCardNo());
		dest.setCcConditionCardNm(src.getCcConditionCardNm());
		dest.setCcConditionValidFrom(src.getCcConditionValidFrom());
		dest.setCcConditionValidTo(src.getCcConditionValidTo());
		dest.setCcConditionSalesPricelistId(src.getCcConditionSalesPricelistId());
		dest.setCcConditionItemConditionCd(src.getCcConditionItemConditionCd());
		dest.setCcConditionSalesCreditCd(src.getCcConditionSalesCreditCd());
		dest.setInvRebateRatePercent(src.getInvRebateRatePercent());
		dest.setAlternateTaxCd(src.getAlternateTaxCd());
		dest.setAlternateTaxHint(src.getAlternateTaxHint());
		dest.setBuNm1(src.getBuNm1());
		dest.setBuNm2(src.getBuNm2());
		dest.setBuStreet(src.getBuStreet());
		dest.setBuCountryCd(src.getBuCountryCd());
		dest.setBuPostalCd(src.getBuPostalCd());
		dest.setBuCity(src.getBuCity());
		dest.setBuEmail(src.getBuEmail());
		dest.setBuPhone(src.getBuPhone());
		dest.setBuWeb(src.getBuWeb());
		dest.setBuTaxId(src.getBuTaxId());
		dest.setBuEuTaxId(src.getBuEuTaxId());
		dest.setBuIban(src.getBuIban());
		dest.setBuBankAcctHolder(src.getBuBankAcctHolder());
		dest.setBuBankNm(src.getBuBankNm());
		dest.setBuBic(src.getBuBic());
		dest.setBuLogoUrl(src.getBuLogoUrl());
		dest.setBuNoteFormUrl(src.getBuNoteFormUrl());
		dest.setBuNoteTxt(src.getBuNoteTxt());
		// Totals are copied as stored and not recomputed.
		dest.setTotalNetPrice(src.getTotalNetPrice());
		dest.setTotalGrossPrice(src.getTotalGrossPrice());
		// The invalid flag and its message are copied together, so dest gets the same finalization
		// state as src.
		dest.setSalesInvInvalid(src.getSalesInvInvalid());
		dest.setSalesInvInvalidMsg(src.getSalesInvInvalidMsg());
	}

	/**
	 * The primary key tenantNo, posCd, salesInvId, joined by ";".
	 */
	public String getKey() {
		// Starts empty and adds ";" only before the second and third members, so the result always
		// holds exactly two separators added here; changing the order of the three lines would
		// change every key.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		// posCd keeps drafts of different points of sale apart: with tenantNo 1 and salesInvId 7,
		// pos codes A and B give two keys that differ only in this middle member.
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getSalesInvId());
		return key;
	}

}
