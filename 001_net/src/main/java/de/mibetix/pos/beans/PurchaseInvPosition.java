package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This object represents a logical row in the table purchase_inv_position <br>
 * 
 */
public class PurchaseInvPosition extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * Constant for the source of a price; the name points to a list price. No field of this class
   * references it, and callers compare stored numbers against it.
   */
  public static final int SOURCE_LIST_PRICE = 1;

  /**
   * Second price source value. It must stay distinct from SOURCE_LIST_PRICE.
   */
  public static final int SOURCE_USER_SUPPLIED = 2;

  /**
   * The first three key columns (tenantNo, posCd, purchaseInvId) match the primary key of
   * PurchaseInv. purchaseInvPositionId is added as the fourth part of this row's key.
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

  /**
   * Nullable Boolean. Unboxing it directly throws a NullPointerException when the column is null.
   */
  private Boolean stockable;

  /**
   * The quantity and the price fields are Doubles with no rounding or consistency check in this
   * class. For example, setting amount to 2 and netItemPurchasePrice to 5 does not set
   * positionNetPrice to 10; the caller must keep net, tax and gross consistent.
   */
  private Double amount;

  private Double netItemPurchasePrice;

  private Double positionNetPrice;

  private String taxCd;

  private String taxNm;

  private String taxDesc;

  /**
   * Stored as a percent, per the name, such as 19 rather than 0.19. This class never applies it to
   * any price.
   */
  private Double taxRatePercent;

  private Double positionTaxPrice;

  private Double positionGrossPrice;

  private String simpleAcctCd;

  private String bookingCd;

  private String acctCd;

  private String taxHint;

  private String remarks;

  /**
   * method set: TENANT_NO<br>
   * table: purchase_inv_position<br>
   * column: tenant_no<br>
   * 
   * @return Integer
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * method set: TENANT_NO<br>
   * table: purchase_inv_position<br>
   * column: tenant_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setTenantNo(Integer v) {
    this.tenantNo = v;
  }

  /**
   * method set: POS_CD<br>
   * table: purchase_inv_position<br>
   * column: pos_cd<br>
   * 
   * @return String
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * method set: POS_CD<br>
   * table: purchase_inv_position<br>
   * column: pos_cd<br>
   * 
   * @param v
   *          String
   */
  public void setPosCd(String v) {
    this.posCd = v;
  }

  /**
   * method set: PURCHASE_INV_ID<br>
   * table: purchase_inv_position<br>
   * column: purchase_inv_id<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseInvId() {
    return this.purchaseInvId;
  }

  /**
   * method set: PURCHASE_INV_ID<br>
   * table: purchase_inv_position<br>
   * column: purchase_inv_id<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseInvId(Integer v) {
    this.purchaseInvId = v;
  }

  /**
   * method set: PURCHASE_INV_POSITION_ID<br>
   * table: purchase_inv_position<br>
   * column: purchase_inv_position_id<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseInvPositionId() {
    return this.purchaseInvPositionId;
  }

  /**
   * method set: PURCHASE_INV_POSITION_ID<br>
   * table: purchase_inv_position<br>
   * column: purchase_inv_position_id<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseInvPositionId(Integer v) {
    this.purchaseInvPositionId = v;
  }

  /**
   * method set: company_no<br>
   * table: purchase_inv_position<br>
   * column: company_no<br>
   * 
   * @return Integer
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * method set: company_no<br>
   * table: purchase_inv_position<br>
   * column: company_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setCompanyNo(Integer v) {
    this.companyNo = v;
  }

  /**
   * method set: department_no<br>
   * table: purchase_inv_position<br>
   * column: department_no<br>
   * 
   * @return Integer
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * method set: department_no<br>
   * table: purchase_inv_position<br>
   * column: department_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setDepartmentNo(Integer v) {
    this.departmentNo = v;
  }

  /**
   * method set: purchase_dln_id<br>
   * table: purchase_inv_position<br>
   * column: purchase_dln_id<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseDlnId() {
    return this.purchaseDlnId;
  }

  /**
   * method set: purchase_dln_id<br>
   * table: purchase_inv_position<br>
   * column: purchase_dln_id<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseDlnId(Integer v) {
    this.purchaseDlnId = v;
  }

  /**
   * method set: item_cd<br>
   * table: purchase_inv_position<br>
   * column: item_cd<br>
   * 
   * @return String
   */
  public String getItemCd() {
    return this.itemCd;
  }

  /**
   * method set: item_cd<br>
   * table: purchase_inv_position<br>
   * column: item_cd<br>
   * 
   * @param v
   *          String
   */
  public void setItemCd(String v) {
    this.itemCd = v;
  }

  /**
   * method set: item_nm<br>
   * table: purchase_inv_position<br>
   * column: item_nm<br>
   * 
   * @return String
   */
  public String getItemNm() {
    return this.itemNm;
  }

  /**
   * method set: item_nm<br>
   * table: purchase_inv_position<br>
   * column: item_nm<br>
   * 
   * @param v
   *          String
   */
  public void setItemNm(String v) {
    this.itemNm = v;
  }

  /**
   * method set: unit_cd<br>
   * table: purchase_inv_position<br>
   * column: unit_cd<br>
   * 
   * @return String
   */
  public String getUnitCd() {
    return this.unitCd;
  }

  /**
   * method set: unit_cd<br>
   * table: purchase_inv_position<br>
   * column: unit_cd<br>
   * 
   * @param v
   *          String
   */
  public void setUnitCd(String v) {
    this.unitCd = v;
  }

  /**
   * method set: STOCKABLE<br>
   * table: purchase_inv_position<br>
   * column: stockable<br>
   * 
   * @return Boolean
   */
  public Boolean getStockable() {
    return this.stockable;
  }

  /**
   * method set: STOCKABLE<br>
   * table: purchase_inv_position<br>
   * column: stockable<br>
   * 
   * @param v
   *          Boolean
   */
  public void setStockable(Boolean v) {
    this.stockable = v;
  }

  /**
   * method set: amount<br>
   * table: purchase_inv_position<br>
   * column: amount<br>
   * 
   * @return Double
   */
  public Double getAmount() {
    return this.amount;
  }

  /**
   * method set: amount<br>
   * table: purchase_inv_position<br>
   * column: amount<br>
   * 
   * @param v
   *          Double
   */
  public void setAmount(Double v) {
    this.amount = v;
  }

  /**
   * method set: net_item_purchase_price<br>
   * table: purchase_inv_position<br>
   * column: net_item_purchase_price<br>
   * 
   * @return Double
   */
  public Double getNetItemPurchasePrice() {
    return this.netItemPurchasePrice;
  }

  /**
   * method set: net_item_purchase_price<br>
   * table: purchase_inv_position<br>
   * column: net_item_purchase_price<br>
   * 
   * @param v
   *          Double
   */
  public void setNetItemPurchasePrice(Double v) {
    this.netItemPurchasePrice = v;
  }

  /**
   * method set: position_net_price<br>
   * table: purchase_inv_position<br>
   * column: position_net_price<br>
   * 
   * @return Double
   */
  public Double getPositionNetPrice() {
    return this.positionNetPrice;
  }

  /**
   * method set: position_net_price<br>
   * table: purchase_inv_position<br>
   * column: position_net_price<br>
   * 
   * @param v
   *          Double
   */
  public void setPositionNetPrice(Double v) {
    this.positionNetPrice = v;
  }

  /**
   * method set: TAX_CD<br>
   * table: purchase_inv_position<br>
   * column: tax_cd<br>
   * 
   * @return String
   */
  public String getTaxCd() {
    return this.taxCd;
  }

  /**
   * method set: TAX_CD<br>
   * table: purchase_inv_position<br>
   * column: tax_cd<br>
   * 
   * @param v
   *          String
   */
  public void setTaxCd(String v) {
    this.taxCd = v;
  }

  /**
   * method set: tax_nm<br>
   * table: purchase_inv_position<br>
   * column: tax_nm<br>
   * 
   * @return String
   */
  public String getTaxNm() {
    return this.taxNm;
  }

  /**
   * method set: tax_nm<br>
   * table: purchase_inv_position<br>
   * column: tax_nm<br>
   * 
   * @param v
   *          String
   */
  public void setTaxNm(String v) {
    this.taxNm = v;
  }

  /**
   * method set: tax_desc<br>
   * table: purchase_inv_position<br>
   * column: tax_desc<br>
   * 
   * @return String
   */
  public String getTaxDesc() {
    return this.taxDesc;
  }

  /**
   * method set: tax_desc<br>
   * table: purchase_inv_position<br>
   * column: tax_desc<br>
   * 
   * @param v
   *          String
   */
  public void setTaxDesc(String v) {
    this.taxDesc = v;
  }

  /**
   * method set: tax_rate_percent<br>
   * table: purchase_inv_position<br>
   * column: tax_rate_percent<br>
   * 
   * @return Double
   */
  public Double getTaxRatePercent() {
    return this.taxRatePercent;
  }

  /**
   * method set: tax_rate_percent<br>
   * table: purchase_inv_position<br>
   * column: tax_rate_percent<br>
   * 
   * @param v
   *          Double
   */
  public void setTaxRatePercent(Double v) {
    this.taxRatePercent = v;
  }

  /**
   * method set: position_tax_price<br>
   * table: purchase_inv_position<br>
   * column: position_tax_price<br>
   * 
   * @return Double
   */
  public Double getPositionTaxPrice() {
    return this.positionTaxPrice;
  }

  /**
   * method set: position_tax_price<br>
   * table: purchase_inv_position<br>
   * column: position_tax_price<br>
   * 
   * @param v
   *          Double
   */
  public void setPositionTaxPrice(Double v) {
    this.positionTaxPrice = v;
  }

  /**
   * method set: position_gross_price<br>
   * table: purchase_inv_position<br>
   * column: position_gross_price<br>
   * 
   * @return Double
   */
  public Double getPositionGrossPrice() {
    return this.positionGrossPrice;
  }

  /**
   * method set: position_gross_price<br>
   * table: purchase_inv_position<br>
   * column: position_gross_price<br>
   * 
   * @param v
   *          Double
   */
  public void setPositionGrossPrice(Double v) {
    this.positionGrossPrice = v;
  }

  /**
   * method set: simple_acct_cd<br>
   * table: purchase_inv_position<br>
   * column: simple_acct_cd<br>
   * 
   * @return String
   */
  public String getSimpleAcctCd() {
    return this.simpleAcctCd;
  }

  /**
   * method set: simple_acct_cd<br>
   * table: purchase_inv_position<br>
   * column: simple_acct_cd<br>
   * 
   * @param v
   *          String
   */
  public void setSimpleAcctCd(String v) {
    this.simpleAcctCd = v;
  }

  /**
   * method set: booking_cd<br>
   * table: purchase_inv_position<br>
   * column: booking_cd<br>
   * 
   * @return String
   */
  public String getBookingCd() {
    return this.bookingCd;
  }

  /**
   * method set: booking_cd<br>
   * table: purchase_inv_position<br>
   * column: booking_cd<br>
   * 
   * @param v
   *          String
   */
  public void setBookingCd(String v) {
    this.bookingCd = v;
  }

  /**
   * method set: ACCT_CD<br>
   * table: purchase_inv_position<br>
   * column: acct_cd<br>
   * 
   * @return String
   */
  public String getAcctCd() {
    return this.acctCd;
  }

  /**
   * method set: ACCT_CD<br>
   * table: purchase_inv_position<br>
   * column: acct_cd<br>
   * 
   * @param v
   *          String
   */
  public void setAcctCd(String v) {
    this.acctCd = v;
  }

  /**
   * method set: tax_hint<br>
   * table: purchase_inv_position<br>
   * column: tax_hint<br>
   * 
   * @return String
   */
  public String getTaxHint() {
    return this.taxHint;
  }

  /**
   * method set: tax_hint<br>
   * table: purchase_inv_position<br>
   * column: tax_hint<br>
   * 
   * @param v
   *          String
   */
  public void setTaxHint(String v) {
    this.taxHint = v;
  }

  /**
   * method set: remarks<br>
   * table: purchase_inv_position<br>
   * column: remarks<br>
   * 
   * @return String
   */
  public String getRemarks() {
    return this.remarks;
  }

  /**
   * method set: remarks<br>
   * table: purchase_inv_position<br>
   * column: remarks<br>
   * 
   * @param v
   *          String
   */
  public void setRemarks(String v) {
    this.remarks = v;
  }

  /**
   * clones an instance of this object
   * 
   * @return PurchaseInvPosition the cloned object
   * @throws CloneNotSupportedException
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to TRow's clone. The result is typed Object and must be cast to
    // PurchaseInvPosition.
    return super.clone();
  }

  /**
   * tests whether two beans of this class are equal
   * 
   * @param bean
   *          PurchaseInvPosition
   * @return boolean true for equal, otherwise false
   */
  public boolean isEqual(PurchaseInvPosition bean) {
    // Compares all 25 columns and returns false at the first difference. A null bean throws a
    // NullPointerException on this call. New fields must be added here, or rows differing only in
    // them compare as equal.
    if (!Utils.equals(this.getTenantNo(), bean.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), bean.getPosCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvId(), bean.getPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getPurchaseInvPositionId(), bean.getPurchaseInvPositionId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getPurchaseDlnId(), bean.getPurchaseDlnId()))
      return false;
    if (!Utils.equals(this.getItemCd(), bean.getItemCd()))
      return false;
    if (!Utils.equals(this.getItemNm(), bean.getItemNm()))
      return false;
    if (!Utils.equals(this.getUnitCd(), bean.getUnitCd()))
      return false;
    if (!Utils.equals(this.getStockable(), bean.getStockable()))
      return false;
    // amount and the price fields are Doubles compared through Utils.equals. Values that differ
    // only by a rounding residue can make two otherwise identical positions unequal.
    if (!Utils.equals(this.getAmount(), bean.getAmount()))
      return false;
    if (!Utils.equals(this.getNetItemPurchasePrice(), bean.getNetItemPurchasePrice()))
      return false;
    if (!Utils.equals(this.getPositionNetPrice(), bean.getPositionNetPrice()))
      return false;
    if (!Utils.equals(this.getTaxCd(), bean.getTaxCd()))
      return false;
    if (!Utils.equals(this.getTaxNm(), bean.getTaxNm()))
      return false;
    if (!Utils.equals(this.getTaxDesc(), bean.getTaxDesc()))
      return false;
    if (!Utils.equals(this.getTaxRatePercent(), bean.getTaxRatePercent()))
      return false;
    if (!Utils.equals(this.getPositionTaxPrice(), bean.getPositionTaxPrice()))
      return false;
    if (!Utils.equals(this.getPositionGrossPrice(), bean.getPositionGrossPrice()))
      return false;
    if (!Utils.equals(this.getSimpleAcctCd(), bean.getSimpleAcctCd()))
      return false;
    if (!Utils.equals(this.getBookingCd(), bean.getBookingCd()))
      return false;
    if (!Utils.equals(this.getAcctCd(), bean.getAcctCd()))
      return false;
    if (!Utils.equals(this.getTaxHint(), bean.getTaxHint()))
      return false;
    if (!Utils.equals(this.getRemarks(), bean.getRemarks()))
      return false;
    return true;
  }

  /**
   * copies all members from original to copy
   * 
   * @param copy
   *          PurchaseInvPosition
   * @param original
   *          PurchaseInvPosition
   */

  public void copy(PurchaseInvPosition copy, PurchaseInvPosition original) {
    // Uses only the two arguments, not this, and either being null throws a NullPointerException.
    // All four key parts are copied too, so copy takes over the identity of original, including
    // which invoice it belongs to.
    copy.setTenantNo(original.getTenantNo());
    copy.setPosCd(original.getPosCd());
    copy.setPurchaseInvId(original.getPurchaseInvId());
    copy.setPurchaseInvPositionId(original.getPurchaseInvPositionId());
    copy.setCompanyNo(original.getCompanyNo());
    copy.setDepartmentNo(original.getDepartmentNo());
    copy.setPurchaseDlnId(original.getPurchaseDlnId());
    copy.setItemCd(original.getItemCd());
    copy.setItemNm(original.getItemNm());
    copy.setUnitCd(original.getUnitCd());
    copy.setStockable(original.getStockable());
    // Double and String values are assigned as references. Both rows then hold the same objects,
    // which is harmless for these immutable types.
    copy.setAmount(original.getAmount());
    copy.setNetItemPurchasePrice(original.getNetItemPurchasePrice());
    copy.setPositionNetPrice(original.getPositionNetPrice());
    copy.setTaxCd(original.getTaxCd());
    copy.setTaxNm(original.getTaxNm());
    copy.setTaxDesc(original.getTaxDesc());
    copy.setTaxRatePercent(original.getTaxRatePercent());
    copy.setPositionTaxPrice(original.getPositionTaxPrice());
    copy.setPositionGrossPrice(original.getPositionGrossPrice());
    copy.setSimpleAcctCd(original.getSimpleAcctCd());
    copy.setBookingCd(original.getBookingCd());
    copy.setAcctCd(original.getAcctCd());
    copy.setTaxHint(original.getTaxHint());
    copy.setRemarks(original.getRemarks());
  }

  /**
   * returns the primary key as string
   * 
   * @return key
   */
  public String getKey() {
    // Key format is tenantNo;posCd;purchaseInvId;purchaseInvPositionId. For example, if the
    // members render as 1, A, 42 and 3, the key is 1;A;42;3. The first three parts follow the same
    // order as PurchaseInv.getKey.
    String key = "";

    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getPurchaseInvId());
    // This fourth part is what distinguishes the positions of one invoice. Leaving it out would
    // give every position of an invoice the same key.
    key += ";" + this.getKeyMember(this.getPurchaseInvPositionId());

    return key;
  }

}
