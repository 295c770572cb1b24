/*
 * Holds one finalized sales note as a plain TRow bean: every field is an object type, set and read
 * through plain accessors, and no setter checks, derives or links a value. getKey builds the row's
 * lookup key from its three key fields, while isEqual and copy walk all fields in declaration
 * order. Adding a field therefore means adding its accessors and a line in both isEqual and copy;
 * otherwise rows that differ only in it compare equal and copies lose it. Pairs such as a number
 * with its name, or a cancel flag with its links, are stored side by side and are kept in step
 * only by callers.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a finalized sales invoice or credit note (table sales_invs), keyed by tenantNo,
 * posCd and salesInvId. Customer, customer card condition and business unit data are copies taken
 * from the draft (DSalesInv) when it is finalized, so the printed note stays as it was.
 */
public class SalesInv extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * First of the three key fields that getKey reads, in the order tenantNo, posCd, salesInvId.
   */
  private Integer tenantNo;

  private String posCd;

  /**
   * Third key field: two notes of the same tenant and POS differ only by this id in their keys.
   */
  private Integer salesInvId;

  /**
   * Together with tenantNo, companyNo and departmentNo hold the same three values that make up a
   * Department key.
   */
  private Integer companyNo;

  private Integer departmentNo;

  /**
   * Changing businessunitNo does not touch the bu* fields below; they stay as they were last set.
   */
  private Integer businessunitNo;

  private Integer marketNo;

  /**
   * Each Date field is a mutable object kept by reference: setter and getter pass the same
   * instance, so a caller changing a returned Date changes this row too.
   */
  private Date salesInvTs;

  private String salesInvCd;

  /**
   * Kept apart from salesInvCd; no code here builds one from the other, so both have to be set.
   */
  private Integer salesInvNo;

  /**
   * 1 = invoice, 2 = credit note (cancellation).
   */
  private Integer salesInvType;

  /**
   * Stored separately from salesInvTs; nothing here sets one from the other.
   */
  private Date priceTs;

  /**
   * May stay null; this class needs no value here.
   */
  private Integer salesDlnId;

  /**
   * Any Integer is stored; this class defines no allowed booking states.
   */
  private Integer bookingState;

  /**
   * Not filled by setBookingState; state and timestamp are set independently.
   */
  private Date bookingTs;

  /**
   * Boolean objects, not primitives, so they can also be null.
   */
  private Boolean canceled;

  /**
   * Independent of canceled: setting a reason does not mark the note canceled, and clearing
   * canceled does not remove the reason.
   */
  private String cancelReason;

  private Integer customerNo;

  /**
   * Group number and name are separate copies; nothing here checks that the name belongs to the
   * number. The same holds for the contract, card condition and employee pairs below.
   */
  private Integer customerGroupNo;

  private String customerGroupNm;

  private String customerSalutation;

  private String customerTitle;

  private String customerFirstNm;

  private String customerContactNm;

  private String customerStreet;

  private String customerCountryCd;

  private String customerPostalCd;

  private String customerCity;

  private Integer customerContractNo;

  private String customerContractNm;

  private String ccConditionCardNo;

  private String ccConditionCardNm;

  /**
   * Validity range as copied; nothing here checks that validFrom lies before validTo, and either
   * may be null.
   */
  private Date ccConditionValidFrom;

  private Date ccConditionValidTo;

  private Integer ccConditionSalesPricelistId;

  /**
   * Codes are kept as plain text; no lookup or check against other data happens here.
   */
  private String ccConditionItemConditionCd;

  private String ccConditionSalesCreditCd;

  /**
   * Stored as given with no range check: a value of 150.0 or -5.0 is kept unchanged, and null
   * stays null rather than turning into zero.
   */
  private Double invRebateRatePercent;

  /**
   * Code and hint are stored separately; a hint may be set without a code and the other way round.
   */
  private String alternateTaxCd;

  private String alternateTaxHint;

  private String buNm1;

  private String buNm2;

  private String buStreet;

  private String buCountryCd;

  private String buPostalCd;

  private String buCity;

  private String buEmail;

  private String buPhone;

  private String buWeb;

  private String buTaxId;

  private String buEuTaxId;

  /**
   * Bank data is kept as plain strings with no format check.
   */
  private String buIban;

  private String buBankAcctHolder;

  private String buBankNm;

  private String buBic;

  /**
   * Logo and form locations are only strings here; this class neither loads nor checks them.
   */
  private String buLogoUrl;

  private String buNoteFormUrl;

  private String buNoteTxt;

  /**
   * Totals are set from outside; nothing here relates them to each other or to any positions.
   */
  private Double totalNetPrice;

  private Double totalGrossPrice;

  /**
   * Set independently of salesInvTs; nothing fills it at construction.
   */
  private Date salesInvCreateTs;

  private Integer employeeNo;

  private String employeeNm;

  /**
   * Set on a canceled invoice: the credit note that cancels it.
   */
  private Integer canceledBySalesInvId;

  /**
   * Set on a credit note: the invoice it cancels.
   */
  private Integer cancelForSalesInvId;

  private Boolean printed;

  /**
   * Signature of the note as JWS string.
   */
  private String jwsSignature;

  /**
   * Only TRow's own setup runs; all 67 fields start as null, the Boolean flags included.
   */
  public SalesInv() {
    super();
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesInvId() {
    return salesInvId;
  }

  public void setSalesInvId(final Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(final Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(final Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(final Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public Integer getMarketNo() {
    return marketNo;
  }

  public void setMarketNo(final Integer marketNo) {
    this.marketNo = marketNo;
  }

  public Date getSalesInvTs() {
    return salesInvTs;
  }

  public void setSalesInvTs(final Date salesInvTs) {
    this.salesInvTs = salesInvTs;
  }

  public String getSalesInvCd() {
    return salesInvCd;
  }

  public void setSalesInvCd(final String salesInvCd) {
    this.salesInvCd = salesInvCd;
  }

  public Integer getSalesInvNo() {
    return salesInvNo;
  }

  public void setSalesInvNo(final Integer salesInvNo) {
    this.salesInvNo = salesInvNo;
  }

  public Integer getSalesInvType() {
    return salesInvType;
  }

  /**
   * Any Integer is accepted; nothing here limits it to the two documented types or ties it to
   * cancelForSalesInvId.
   */
  public void setSalesInvType(final Integer salesInvType) {
    this.salesInvType = salesInvType;
  }

  public Date getPriceTs() {
    return priceTs;
  }

  public void setPriceTs(final Date priceTs) {
    this.priceTs = priceTs;
  }

  public Integer getSalesDlnId() {
    return salesDlnId;
  }

  public void setSalesDlnId(final Integer salesDlnId) {
    this.salesDlnId = salesDlnId;
  }

  public Integer getBookingState() {
    return bookingState;
  }

  public void setBookingState(final Integer bookingState) {
    this.bookingState = bookingState;
  }

  public Date getBookingTs() {
    return bookingTs;
  }

  public void setBookingTs(final Date bookingTs) {
    this.bookingTs = bookingTs;
  }

  /**
   * Returns the Boolean object, which may be null; unboxing a null straight into a boolean throws
   * NullPointerException.
   */
  public Boolean getCanceled() {
    return canceled;
  }

  /**
   * Only the flag changes; cancelReason and both cancel links are left as they are.
   */
  public void setCanceled(final Boolean canceled) {
    this.canceled = canceled;
  }

  public String getCancelReason() {
    return cancelReason;
  }

  public void setCancelReason(final String cancelReason) {
    this.cancelReason = cancelReason;
  }

  public Integer getCustomerNo() {
    return customerNo;
  }

  public void setCustomerNo(final Integer customerNo) {
    this.customerNo = customerNo;
  }

  public Integer getCustomerGroupNo() {
    return customerGroupNo;
  }

  public void setCustomerGroupNo(final Integer customerGroupNo) {
    this.customerGroupNo = customerGroupNo;
  }

  public String getCustomerGroupNm() {
    return customerGroupNm;
  }

  public void setCustomerGroupNm(final String customerGroupNm) {
    this.customerGroupNm = customerGroupNm;
  }

  public String getCustomerSalutation() {
    return customerSalutation;
  }

  public void setCustomerSalutation(final String customerSalutation) {
    this.customerSalutation = customerSalutation;
  }

  public String getCustomerTitle() {
    return customerTitle;
  }

  public void setCustomerTitle(final String customerTitle) {
    this.customerTitle = customerTitle;
  }

  public String getCustomerFirstNm() {
    return customerFirstNm;
  }

  public void setCustomerFirstNm(final String customerFirstNm) {
    this.customerFirstNm = customerFirstNm;
  }

  public String getCustomerContactNm() {
    return customerContactNm;
  }

  public void setCustomerContactNm(final String customerContactNm) {
    this.customerContactNm = customerContactNm;
  }

  public String getCustomerStreet() {
    return customerStreet;
  }

  public void setCustomerStreet(final String customerStreet) {
    this.customerStreet = customerStreet;
  }

  public String getCustomerCountryCd() {
    return customerCountryCd;
  }

  public void setCustomerCountryCd(final String customerCountryCd) {
    this.customerCountryCd = customerCountryCd;
  }

  public String getCustomerPostalCd() {
    return customerPostalCd;
  }

  public void setCustomerPostalCd(final String customerPostalCd) {
    this.customerPostalCd = customerPostalCd;
  }

  public String getCustomerCity() {
    return customerCity;
  }

  public void setCustomerCity(final String customerCity) {
    this.customerCity = customerCity;
  }

  public Integer getCustomerContractNo() {
    return customerContractNo;
  }

  public void setCustomerContractNo(final Integer customerContractNo) {
    this.customerContractNo = customerContractNo;
  }

  public String getCustomerContractNm() {
    return customerContractNm;
  }

  public void setCustomerContractNm(final String customerContractNm) {
    this.customerContractNm = customerContractNm;
  }

  public String getCcConditionCardNo() {
    return ccConditionCardNo;
  }

  public void setCcConditionCardNo(final String ccConditionCardNo) {
    this.ccConditionCardNo = ccConditionCardNo;
  }

  public String getCcConditionCardNm() {
    return ccConditionCardNm;
  }

  public void setCcConditionCardNm(final String ccConditionCardNm) {
    this.ccConditionCardNm = ccConditionCardNm;
  }

  public Date getCcConditionValidFrom() {
    return ccConditionValidFrom;
  }

  public void setCcConditionValidFrom(final Date ccConditionValidFrom) {
    this.ccConditionValidFrom = ccConditionValidFrom;
  }

  public Date getCcConditionValidTo() {
    return ccConditionValidTo;
  }

  public void setCcConditionValidTo(final Date ccConditionValidTo) {
    this.ccConditionValidTo = ccConditionValidTo;
  }

  public Integer getCcConditionSalesPricelistId() {
    return ccConditionSalesPricelistId;
  }

  public void setCcConditionSalesPricelistId(final Integer ccConditionSalesPricelistId) {
    this.ccConditionSalesPricelistId = ccConditionSalesPricelistId;
  }

  public String getCcConditionItemConditionCd() {
    return ccConditionItemConditionCd;
  }

  public void setCcConditionItemConditionCd(final String ccConditionItemConditionCd) {
    this.ccConditionItemConditionCd = ccConditionItemConditionCd;
  }

  public String getCcConditionSalesCreditCd() {
    return ccConditionSalesCreditCd;
  }

  public void setCcConditionSalesCreditCd(final String ccConditionSalesCreditCd) {
    this.ccConditionSalesCreditCd = ccConditionSalesCreditCd;
  }

  public Double getInvRebateRatePercent() {
    return invRebateRatePercent;
  }

  public void setInvRebateRatePercent(final Double invRebateRatePercent) {
    this.invRebateRatePercent = invRebateRatePercent;
  }

  public String getAlternateTaxCd() {
    return alternateTaxCd;
  }

  public void setAlternateTaxCd(final String alternateTaxCd) {
    this.alternateTaxCd = alternateTaxCd;
  }

  public String getAlternateTaxHint() {
    return alternateTaxHint;
  }

  public void setAlternateTaxHint(final String alternateTaxHint) {
    this.alternateTaxHint = alternateTaxHint;
  }

  public String getBuNm1() {
    return buNm1;
  }

  public void setBuNm1(final String buNm1) {
    this.buNm1 = buNm1;
  }

  public String getBuNm2() {
    return buNm2;
  }

  public void setBuNm2(final String buNm2) {
    this.buNm2 = buNm2;
  }

  public String getBuStreet() {
    return buStreet;
  }

  public void setBuStreet(final String buStreet) {
    this.buStreet = buStreet;
  }

  public String getBuCountryCd() {
    return buCountryCd;
  }

  public void setBuCountryCd(final String buCountryCd) {
    this.buCountryCd = buCountryCd;
  }

  public String getBuPostalCd() {
    return buPostalCd;
  }

  public void setBuPostalCd(final String buPostalCd) {
    this.buPostalCd = buPostalCd;
  }

  public String getBuCity() {
    return buCity;
  }

  public void setBuCity(final String buCity) {
    this.buCity = buCity;
  }

  public String getBuEmail() {
    return buEmail;
  }

  public void setBuEmail(final String buEmail) {
    this.buEmail = buEmail;
  }

  public String getBuPhone() {
    return buPhone;
  }

  public void setBuPhone(final String buPhone) {
    this.buPhone = buPhone;
  }

  public String getBuWeb() {
    return buWeb;
  }

  public void setBuWeb(final String buWeb) {
    this.buWeb = buWeb;
  }

  public String getBuTaxId() {
    return buTaxId;
  }

  public void setBuTaxId(final String buTaxId) {
    this.buTaxId = buTaxId;
  }

  public String getBuEuTaxId() {
    return buEuTaxId;
  }

  public void setBuEuTaxId(final String buEuTaxId) {
    this.buEuTaxId = buEuTaxId;
  }

  public String getBuIban() {
    return buIban;
  }

  public void setBuIban(final String buIban) {
    this.buIban = buIban;
  }

  public String getBuBankAcctHolder() {
    return buBankAcctHolder;
  }

  public void setBuBankAcctHolder(final String buBankAcctHolder) {
    this.buBankAcctHolder = buBankAcctHolder;
  }

  public String getBuBankNm() {
    return buBankNm;
  }

  public void setBuBankNm(final String buBankNm) {
    this.buBankNm = buBankNm;
  }

  public String getBuBic() {
    return buBic;
  }

  public void setBuBic(final String buBic) {
    this.buBic = buBic;
  }

  public String getBuLogoUrl() {
    return buLogoUrl;
  }

  public void setBuLogoUrl(final String buLogoUrl) {
    this.buLogoUrl = buLogoUrl;
  }

  public String getBuNoteFormUrl() {
    return buNoteFormUrl;
  }

  public void setBuNoteFormUrl(final String buNoteFormUrl) {
    this.buNoteFormUrl = buNoteFormUrl;
  }

  public String getBuNoteTxt() {
    return buNoteTxt;
  }

  public void setBuNoteTxt(final String buNoteTxt) {
    this.buNoteTxt = buNoteTxt;
  }

  /**
   * Returns the value last set; no rounding is applied here.
   */
  public Double getTotalNetPrice() {
    return totalNetPrice;
  }

  public void setTotalNetPrice(final Double totalNetPrice) {
    this.totalNetPrice = totalNetPrice;
  }

  public Double getTotalGrossPrice() {
    return totalGrossPrice;
  }

  public void setTotalGrossPrice(final Double totalGrossPrice) {
    this.totalGrossPrice = totalGrossPrice;
  }

  public Date getSalesInvCreateTs() {
    return salesInvCreateTs;
  }

  public void setSalesInvCreateTs(final Date salesInvCreateTs) {
    this.salesInvCreateTs = salesInvCreateTs;
  }

  public Integer getEmployeeNo() {
    return employeeNo;
  }

  public void setEmployeeNo(final Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm() {
    return employeeNm;
  }

  public void setEmployeeNm(final String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public Integer getCanceledBySalesInvId() {
    return canceledBySalesInvId;
  }

  /**
   * Sets only this link; canceled here and cancelForSalesInvId on the credit note row are not
   * touched, so callers keep both sides in step.
   */
  public void setCanceledBySalesInvId(final Integer canceledBySalesInvId) {
    this.canceledBySalesInvId = canceledBySalesInvId;
  }

  public Integer getCancelForSalesInvId() {
    return cancelForSalesInvId;
  }

  /**
   * Linking a credit note this way does not set salesInvType; the type has to be set on its own.
   */
  public void setCancelForSalesInvId(final Integer cancelForSalesInvId) {
    this.cancelForSalesInvId = cancelForSalesInvId;
  }

  /**
   * May be null like getCanceled, so test for null before unboxing.
   */
  public Boolean getPrinted() {
    return printed;
  }

  public void setPrinted(final Boolean printed) {
    this.printed = printed;
  }

  /**
   * Null for a row whose signature was never set.
   */
  public String getJwsSignature() {
    return jwsSignature;
  }

  /**
   * Stored as given and never recomputed or checked; setter calls made after it leave the stored
   * signature unchanged.
   */
  public void setJwsSignature(final String jwsSignature) {
    this.jwsSignature = jwsSignature;
  }

  /**
   * Flat copy from TRow; Date fields are shared with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // No field is copied again here, so the result is exactly what TRow's clone returns.
    return super.clone();
  }

  /**
   * Compares all 67 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final SalesInv bean) {
    // Key fields come first, so rows of different notes usually return false after one of the
    // first three checks.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), bean.getPosCd())) return false;
    if (!Utils.equals(getSalesInvId(), bean.getSalesInvId())) return false;
    if (!Utils.equals(getCompanyNo(), bean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), bean.getDepartmentNo())) return false;
    if (!Utils.equals(getBusinessunitNo(), bean.getBusinessunitNo())) return false;
    if (!Utils.equals(getMarketNo(), bean.getMarketNo())) return false;
    if (!Utils.equals(getSalesInvTs(), bean.getSalesInvTs())) return false;
    if (!Utils.equals(getSalesInvCd(), bean.getSalesInvCd())) return false;
    if (!Utils.equals(getSalesInvNo(), bean.getSalesInvNo())) return false;
    if (!Utils.equals(getSalesInvType(), bean.getSalesInvType())) return false;
    if (!Utils.equals(getPriceTs(), bean.getPriceTs())) return false;
    if (!Utils.equals(getSalesDlnId(), bean.getSalesDlnId())) return false;
    if (!Utils.equals(getBookingState(), bean.getBookingState())) return false;
    if (!Utils.equals(getBookingTs(), bean.getBookingTs())) return false;
    if (!Utils.equals(getCanceled(), bean.getCanceled())) return false;
    if (!Utils.equals(getCancelReason(), bean.getCancelReason())) return false;
    if (!Utils.equals(getCustomerNo(), bean.getCustomerNo())) return false;
    if (!Utils.equals(getCustomerGroupNo(), bean.getCustomerGroupNo())) return false;
    if (!Utils.equals(getCustomerGroupNm(), bean.getCustomerGroupNm())) return false;
    if (!Utils.equals(getCustomerSalutation(), bean.getCustomerSalutation())) return false;
    if (!Utils.equals(getCustomerTitle(), bean.getCustomerTitle())) return false;
    if (!Utils.equals(getCustomerFirstNm(), bean.getCustomerFirstNm())) return false;
    if (!Utils.equals(getCustomerContactNm(), bean.getCustomerContactNm())) return false;
    if (!Utils.equals(getCustomerStreet(), bean.getCustomerStreet())) return false;
    if (!Utils.equals(getCustomerCountryCd(), bean.getCustomerCountryCd())) return false;
    if (!Utils.equals(getCustomerPostalCd(), bean.getCustomerPostalCd())) return false;
    if (!Utils.equals(getCustomerCity(), bean.getCustomerCity())) return false;
    if (!Utils.equals(getCustomerContractNo(), bean.getCustomerContractNo())) return false;
    if (!Utils.equals(getCustomerContractNm(), bean.getCustomerContractNm())) return false;
    if (!Utils.equals(getCcConditionCardNo(), bean.getCcConditionCardNo())) return false;
    if (!Utils.equals(getCcConditionCardNm(), bean.getCcConditionCardNm())) return false;
    if (!Utils.equals(getCcConditionValidFrom(), bean.getCcConditionValidFrom())) return false;
    if (!Utils.equals(getCcConditionValidTo(), bean.getCcConditionValidTo())) return false;
    if (!Utils.equals(getCcConditionSalesPricelistId(), bean.getCcConditionSalesPricelistId())) return false;
    if (!Utils.equals(getCcConditionItemConditionCd(), bean.getCcConditionItemConditionCd())) return false;
    if (!Utils.equals(getCcConditionSalesCreditCd(), bean.getCcConditionSalesCreditCd())) return false;
    if (!Utils.equals(getInvRebateRatePercent(), bean.getInvRebateRatePercent())) return false;
    if (!Utils.equals(getAlternateTaxCd(), bean.getAlternateTaxCd())) return false;
    if (!Utils.equals(getAlternateTaxHint(), bean.getAlternateTaxHint())) return false;
    if (!Utils.equals(getBuNm1(), bean.getBuNm1())) return false;
    if (!Utils.equals(getBuNm2(), bean.getBuNm2())) return false;
    if (!Utils.equals(getBuStreet(), bean.getBuStreet())) return false;
    if (!Utils.equals(getBuCountryCd(), bean.getBuCountryCd())) return false;
    if (!Utils.equals(getBuPostalCd(), bean.getBuPostalCd())) return false;
    if (!Utils.equals(getBuCity(), bean.getBuCity())) return false;
    if (!Utils.equals(getBuEmail(), bean.getBuEmail())) return false;
    if (!Utils.equals(getBuPhone(), bean.getBuPhone())) return false;
    if (!Utils.equals(getBuWeb(), bean.getBuWeb())) return false;
    if (!Utils.equals(getBuTaxId(), bean.getBuTaxId())) return false;
    if (!Utils.equals(getBuEuTaxId(), bean.getBuEuTaxId())) return false;
    if (!Utils.equals(getBuIban(), bean.getBuIban())) return false;
    if (!Utils.equals(getBuBankAcctHolder(), bean.getBuBankAcctHolder())) return false;
    if (!Utils.equals(getBuBankNm(), bean.getBuBankNm())) return false;
    if (!Utils.equals(getBuBic(), bean.getBuBic())) return false;
    if (!Utils.equals(getBuLogoUrl(), bean.getBuLogoUrl())) return false;
    if (!Utils.equals(getBuNoteFormUrl(), bean.getBuNoteFormUrl())) return false;
    if (!Utils.equals(getBuNoteTxt(), bean.getBuNoteTxt())) return false;
    if (!Utils.equals(getTotalNetPrice(), bean.getTotalNetPrice())) return false;
    if (!Utils.equals(getTotalGrossPrice(), bean.getTotalGrossPrice())) return false;
    if (!Utils.equals(getSalesInvCreateTs(), bean.getSalesInvCreateTs())) return false;
    if (!Utils.equals(getEmployeeNo(), bean.getEmployeeNo())) return false;
    if (!Utils.equals(getEmployeeNm(), bean.getEmployeeNm())) return false;
    if (!Utils.equals(getCanceledBySalesInvId(), bean.getCanceledBySalesInvId())) return false;
    if (!Utils.equals(getCancelForSalesInvId(), bean.getCancelForSalesInvId())) return false;
    if (!Utils.equals(getPrinted(), bean.getPrinted())) return false;
    // A row that differs from another only in jwsSignature passes the 66 checks above and fails
    // here, so re-signing alone makes rows unequal.
    if (!Utils.equals(getJwsSignature(), bean.getJwsSignature())) return false;
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final SalesInv dest, final SalesInv src) {
    // Every field is assigned by reference, so Date objects end up shared between dest and src.
    // Copying an object onto itself leaves it unchanged, and a null dest or src throws
    // NullPointerException.
    dest.setTenantNo(src.getTenantNo());
    dest.setPosCd(src.getPosCd());
    dest.setSalesInvId(src.getSalesInvId());
    dest.setCompanyNo(src.getCompanyNo());
    dest.setDepartmentNo(src.getDepartmentNo());
    dest.setBusinessunitNo(src.getBusinessunitNo());
    dest.setMarketNo(src.getMarketNo());
    // From here on, changing this shared Date through either bean shows in both.
    dest.setSalesInvTs(src.getSalesInvTs());
    dest.setSalesInvCd(src.getSalesInvCd());
    dest.setSalesInvNo(src.getSalesInvNo());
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
    dest.setTotalNetPrice(src.getTotalNetPrice());
    dest.setTotalGrossPrice(src.getTotalGrossPrice());
    dest.setSalesInvCreateTs(src.getSalesInvCreateTs());
    dest.setEmployeeNo(src.getEmployeeNo());
    dest.setEmployeeNm(src.getEmployeeNm());
    dest.setCanceledBySalesInvId(src.getCanceledBySalesInvId());
    dest.setCancelForSalesInvId(src.getCancelForSalesInvId());
    dest.setPrinted(src.getPrinted());
    // The signature is copied as it is, so dest keeps src's signature even if its other fields are
    // changed afterwards.
    dest.setJwsSignature(src.getJwsSignature());
  }

  /**
   * The primary key tenantNo, posCd, salesInvId, joined by ";".
   */
  public String getKey() {
    // The key always has three parts and two semicolons, whatever getKeyMember returns for each
    // part. Non-key fields such as salesInvNo never change it, so two rows with equal keys may
    // still fail isEqual.
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getPosCd());
    key += ";" + getKeyMember(getSalesInvId());
    return key;
  }

}
