package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This object represents a logical row in the table purchase_inv <br>
 * 
 */
public class PurchaseInv extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * Value for purchaseInvType marking an invoice. The field is a nullable Integer, so a row may
   * also carry null or any other number; nothing in this class checks it against these constants.
   */
  public static final int INVOICE = 1;

  /**
   * Value for purchaseInvType marking a credit note. Keep it distinct from INVOICE, because the
   * type is stored only as this number.
   */
  public static final int CREDIT_NOTE = 2;

  /**
   * Value for bookingState. Like the type constants, it is not enforced by the setter.
   */
  public static final int BOOKING_STATE_UNPAID = 1;

  /**
   * Second bookingState value. Any new state needs its own distinct number, since callers compare
   * against these ints.
   */
  public static final int BOOKING_STATE_BOOKABLE = 2;

  /**
   * First of the three primary key parts that getKey joins, in the order tenantNo, posCd,
   * purchaseInvId.
   */
  private Integer tenantNo;

  private String posCd;

  private Integer purchaseInvId;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  /**
   * Every Date field is handed out and stored by reference. Changing the Date returned by a getter
   * also changes this row, and any row copied from it by copy().
   */
  private java.util.Date purchaseInvTs;

  private String purchaseInvCd;

  private Integer purchaseInvType;

  private java.util.Date purchaseInvCreateTs;

  private Integer employeeNo;

  private String employeeNm;

  /**
   * canceled and archived are Boolean objects, not primitives, so they can be null as well as true
   * or false. Unboxing one with if (getCanceled()) throws a NullPointerException when it is null.
   */
  private Boolean canceled;

  private String cancelReason;

  private java.util.Date bookingTs;

  private Integer bookingState;

  private java.util.Date archivedTs;

  private Boolean archived;

  private Integer supplierNo;

  private String supplierSalutation;

  private String supplierTitle;

  private String supplierFirstNm;

  private String supplierContactNm;

  private String supplierStreet;

  private String supplierCountryCd;

  private String supplierPostalCd;

  private String supplierCity;

  private String supplierContractDesc;

  /**
   * Shares its name with the purchase_dln_id column of purchase_inv_position. Nothing in this
   * class ties the two values together.
   */
  private Integer purchaseDlnId;

  /**
   * Totals are kept as Double with no rounding in this class, so stored amounts can carry binary
   * fraction errors. isEqual compares them through Utils.equals, not with a tolerance defined
   * here.
   */
  private Double totalNetPrice;

  private Double totalGrossPrice;

  /**
   * method set: TENANT_NO<br>
   * table: purchase_inv<br>
   * column: tenant_no<br>
   * 
   * @return Integer
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * method set: TENANT_NO<br>
   * table: purchase_inv<br>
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
   * table: purchase_inv<br>
   * column: pos_cd<br>
   * 
   * @return String
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * method set: POS_CD<br>
   * table: purchase_inv<br>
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
   * table: purchase_inv<br>
   * column: purchase_inv_id<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseInvId() {
    return this.purchaseInvId;
  }

  /**
   * method set: PURCHASE_INV_ID<br>
   * table: purchase_inv<br>
   * column: purchase_inv_id<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseInvId(Integer v) {
    this.purchaseInvId = v;
  }

  /**
   * method set: company_no<br>
   * table: purchase_inv<br>
   * column: company_no<br>
   * 
   * @return Integer
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * method set: company_no<br>
   * table: purchase_inv<br>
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
   * table: purchase_inv<br>
   * column: department_no<br>
   * 
   * @return Integer
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * method set: department_no<br>
   * table: purchase_inv<br>
   * column: department_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setDepartmentNo(Integer v) {
    this.departmentNo = v;
  }

  /**
   * method set: businessunit_no<br>
   * table: purchase_inv<br>
   * column: businessunit_no<br>
   * 
   * @return Integer
   */
  public Integer getBusinessunitNo() {
    return this.businessunitNo;
  }

  /**
   * method set: businessunit_no<br>
   * table: purchase_inv<br>
   * column: businessunit_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setBusinessunitNo(Integer v) {
    this.businessunitNo = v;
  }

  /**
   * method set: PURCHASE_INV_TS<br>
   * table: purchase_inv<br>
   * column: purchase_inv_ts<br>
   * 
   * @return java.util.Date
   */
  public java.util.Date getPurchaseInvTs() {
    return this.purchaseInvTs;
  }

  /**
   * method set: PURCHASE_INV_TS<br>
   * table: purchase_inv<br>
   * column: purchase_inv_ts<br>
   * 
   * @param v
   *          java.util.Date
   */
  public void setPurchaseInvTs(java.util.Date v) {
    this.purchaseInvTs = v;
  }

  /**
   * method set: PURCHASE_INV_CD<br>
   * table: purchase_inv<br>
   * column: purchase_inv_cd<br>
   * 
   * @return String
   */
  public String getPurchaseInvCd() {
    return this.purchaseInvCd;
  }

  /**
   * method set: PURCHASE_INV_CD<br>
   * table: purchase_inv<br>
   * column: purchase_inv_cd<br>
   * 
   * @param v
   *          String
   */
  public void setPurchaseInvCd(String v) {
    this.purchaseInvCd = v;
  }

  /**
   * method set: PURCHASE_INV_TYPE<br>
   * table: purchase_inv<br>
   * column: purchase_inv_type<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseInvType() {
    return this.purchaseInvType;
  }

  /**
   * method set: PURCHASE_INV_TYPE<br>
   * table: purchase_inv<br>
   * column: purchase_inv_type<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseInvType(Integer v) {
    this.purchaseInvType = v;
  }

  /**
   * method set: PURCHASE_INV_CREATE_TS<br>
   * table: purchase_inv<br>
   * column: purchase_inv_create_ts<br>
   * 
   * @return java.util.Date
   */
  public java.util.Date getPurchaseInvCreateTs() {
    return this.purchaseInvCreateTs;
  }

  /**
   * method set: PURCHASE_INV_CREATE_TS<br>
   * table: purchase_inv<br>
   * column: purchase_inv_create_ts<br>
   * 
   * @param v
   *          java.util.Date
   */
  public void setPurchaseInvCreateTs(java.util.Date v) {
    this.purchaseInvCreateTs = v;
  }

  /**
   * method set: EMPLOYEE_NO<br>
   * table: purchase_inv<br>
   * column: employee_no<br>
   * 
   * @return Integer
   */
  public Integer getEmployeeNo() {
    return this.employeeNo;
  }

  /**
   * method set: EMPLOYEE_NO<br>
   * table: purchase_inv<br>
   * column: employee_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setEmployeeNo(Integer v) {
    this.employeeNo = v;
  }

  /**
   * method set: EMPLOYEE_NM<br>
   * table: purchase_inv<br>
   * column: employee_nm<br>
   * 
   * @return String
   */
  public String getEmployeeNm() {
    return this.employeeNm;
  }

  /**
   * method set: EMPLOYEE_NM<br>
   * table: purchase_inv<br>
   * column: employee_nm<br>
   * 
   * @param v
   *          String
   */
  public void setEmployeeNm(String v) {
    this.employeeNm = v;
  }

  /**
   * method set: CANCELED<br>
   * table: purchase_inv<br>
   * column: canceled<br>
   * 
   * @return Boolean
   */
  public Boolean getCanceled() {
    return this.canceled;
  }

  /**
   * method set: CANCELED<br>
   * table: purchase_inv<br>
   * column: canceled<br>
   * 
   * @param v
   *          Boolean
   */
  public void setCanceled(Boolean v) {
    this.canceled = v;
  }

  /**
   * method set: cancel_reason<br>
   * table: purchase_inv<br>
   * column: cancel_reason<br>
   * 
   * @return String
   */
  public String getCancelReason() {
    return this.cancelReason;
  }

  /**
   * method set: cancel_reason<br>
   * table: purchase_inv<br>
   * column: cancel_reason<br>
   * 
   * @param v
   *          String
   */
  public void setCancelReason(String v) {
    this.cancelReason = v;
  }

  /**
   * method set: booking_ts<br>
   * table: purchase_inv<br>
   * column: booking_ts<br>
   * 
   * @return java.util.Date
   */
  public java.util.Date getBookingTs() {
    return this.bookingTs;
  }

  /**
   * method set: booking_ts<br>
   * table: purchase_inv<br>
   * column: booking_ts<br>
   * 
   * @param v
   *          java.util.Date
   */
  public void setBookingTs(java.util.Date v) {
    this.bookingTs = v;
  }

  /**
   * method set: BOOKING_STATE<br>
   * table: purchase_inv<br>
   * column: booking_state<br>
   * 
   * @return Integer
   */
  public Integer getBookingState() {
    return this.bookingState;
  }

  /**
   * method set: BOOKING_STATE<br>
   * table: purchase_inv<br>
   * column: booking_state<br>
   * 
   * @param v
   *          Integer
   */
  public void setBookingState(Integer v) {
    this.bookingState = v;
  }

  /**
   * method set: ARCHIVED_TS<br>
   * table: purchase_inv<br>
   * column: archived_ts<br>
   * 
   * @return java.util.Date
   */
  public java.util.Date getArchivedTs() {
    return this.archivedTs;
  }

  /**
   * method set: ARCHIVED_TS<br>
   * table: purchase_inv<br>
   * column: archived_ts<br>
   * 
   * @param v
   *          java.util.Date
   */
  public void setArchivedTs(java.util.Date v) {
    this.archivedTs = v;
  }

  /**
   * method set: ARCHIVED<br>
   * table: purchase_inv<br>
   * column: archived<br>
   * 
   * @return Boolean
   */
  public Boolean getArchived() {
    return this.archived;
  }

  /**
   * method set: ARCHIVED<br>
   * table: purchase_inv<br>
   * column: archived<br>
   * 
   * @param v
   *          Boolean
   */
  public void setArchived(Boolean v) {
    this.archived = v;
  }

  /**
   * method set: supplier_no<br>
   * table: purchase_inv<br>
   * column: supplier_no<br>
   * 
   * @return Integer
   */
  public Integer getSupplierNo() {
    return this.supplierNo;
  }

  /**
   * method set: supplier_no<br>
   * table: purchase_inv<br>
   * column: supplier_no<br>
   * 
   * @param v
   *          Integer
   */
  public void setSupplierNo(Integer v) {
    this.supplierNo = v;
  }

  /**
   * method set: supplier_salutation<br>
   * table: purchase_inv<br>
   * column: supplier_salutation<br>
   * 
   * @return String
   */
  public String getSupplierSalutation() {
    return this.supplierSalutation;
  }

  /**
   * method set: supplier_salutation<br>
   * table: purchase_inv<br>
   * column: supplier_salutation<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierSalutation(String v) {
    this.supplierSalutation = v;
  }

  /**
   * method set: supplier_title<br>
   * table: purchase_inv<br>
   * column: supplier_title<br>
   * 
   * @return String
   */
  public String getSupplierTitle() {
    return this.supplierTitle;
  }

  /**
   * method set: supplier_title<br>
   * table: purchase_inv<br>
   * column: supplier_title<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierTitle(String v) {
    this.supplierTitle = v;
  }

  /**
   * method set: supplier_first_nm<br>
   * table: purchase_inv<br>
   * column: supplier_first_nm<br>
   * 
   * @return String
   */
  public String getSupplierFirstNm() {
    return this.supplierFirstNm;
  }

  /**
   * method set: supplier_first_nm<br>
   * table: purchase_inv<br>
   * column: supplier_first_nm<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierFirstNm(String v) {
    this.supplierFirstNm = v;
  }

  /**
   * method set: supplier_contact_nm<br>
   * table: purchase_inv<br>
   * column: supplier_contact_nm<br>
   * 
   * @return String
   */
  public String getSupplierContactNm() {
    return this.supplierContactNm;
  }

  /**
   * method set: supplier_contact_nm<br>
   * table: purchase_inv<br>
   * column: supplier_contact_nm<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierContactNm(String v) {
    this.supplierContactNm = v;
  }

  /**
   * method set: supplier_street<br>
   * table: purchase_inv<br>
   * column: supplier_street<br>
   * 
   * @return String
   */
  public String getSupplierStreet() {
    return this.supplierStreet;
  }

  /**
   * method set: supplier_street<br>
   * table: purchase_inv<br>
   * column: supplier_street<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierStreet(String v) {
    this.supplierStreet = v;
  }

  /**
   * method set: supplier_country_cd<br>
   * table: purchase_inv<br>
   * column: supplier_country_cd<br>
   * 
   * @return String
   */
  public String getSupplierCountryCd() {
    return this.supplierCountryCd;
  }

  /**
   * method set: supplier_country_cd<br>
   * table: purchase_inv<br>
   * column: supplier_country_cd<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierCountryCd(String v) {
    this.supplierCountryCd = v;
  }

  /**
   * method set: supplier_postal_cd<br>
   * table: purchase_inv<br>
   * column: supplier_postal_cd<br>
   * 
   * @return String
   */
  public String getSupplierPostalCd() {
    return this.supplierPostalCd;
  }

  /**
   * method set: supplier_postal_cd<br>
   * table: purchase_inv<br>
   * column: supplier_postal_cd<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierPostalCd(String v) {
    this.supplierPostalCd = v;
  }

  /**
   * method set: supplier_city<br>
   * table: purchase_inv<br>
   * column: supplier_city<br>
   * 
   * @return String
   */
  public String getSupplierCity() {
    return this.supplierCity;
  }

  /**
   * method set: supplier_city<br>
   * table: purchase_inv<br>
   * column: supplier_city<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierCity(String v) {
    this.supplierCity = v;
  }

  /**
   * method set: supplier_contract_desc<br>
   * table: purchase_inv<br>
   * column: supplier_contract_desc<br>
   * 
   * @return String
   */
  public String getSupplierContractDesc() {
    return this.supplierContractDesc;
  }

  /**
   * method set: supplier_contract_desc<br>
   * table: purchase_inv<br>
   * column: supplier_contract_desc<br>
   * 
   * @param v
   *          String
   */
  public void setSupplierContractDesc(String v) {
    this.supplierContractDesc = v;
  }

  /**
   * method set: purchase_dln_id<br>
   * table: purchase_inv<br>
   * column: purchase_dln_id<br>
   * 
   * @return Integer
   */
  public Integer getPurchaseDlnId() {
    return this.purchaseDlnId;
  }

  /**
   * method set: purchase_dln_id<br>
   * table: purchase_inv<br>
   * column: purchase_dln_id<br>
   * 
   * @param v
   *          Integer
   */
  public void setPurchaseDlnId(Integer v) {
    this.purchaseDlnId = v;
  }

  /**
   * method set: total_net_price<br>
   * table: purchase_inv<br>
   * column: total_net_price<br>
   * 
   * @return Double
   */
  public Double getTotalNetPrice() {
    return this.totalNetPrice;
  }

  /**
   * method set: total_net_price<br>
   * table: purchase_inv<br>
   * column: total_net_price<br>
   * 
   * @param v
   *          Double
   */
  public void setTotalNetPrice(Double v) {
    this.totalNetPrice = v;
  }

  /**
   * method set: total_gross_price<br>
   * table: purchase_inv<br>
   * column: total_gross_price<br>
   * 
   * @return Double
   */
  public Double getTotalGrossPrice() {
    return this.totalGrossPrice;
  }

  /**
   * method set: total_gross_price<br>
   * table: purchase_inv<br>
   * column: total_gross_price<br>
   * 
   * @param v
   *          Double
   */
  public void setTotalGrossPrice(Double v) {
    this.totalGrossPrice = v;
  }

  /**
   * clones an instance of this object
   * 
   * @return PurchaseInv the cloned object
   * @throws CloneNotSupportedException
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates entirely to TRow. The result is typed Object, so callers must cast it back to
    // PurchaseInv.
    return super.clone();
  }

  /**
   * tests whether two beans of this class are equal
   * 
   * @param bean
   *          PurchaseInv
   * @return boolean true for equal, otherwise false
   */
  public boolean isEqual(PurchaseInv bean) {
    // Compares every column, not just the key, and stops at the first mismatch. If bean is null,
    // this first call on bean throws a NullPointerException. A field added to the class must also
    // be added here, or two rows differing only in that field count as equal.
    if (!Utils.equals(this.getTenantNo(), bean.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), bean.getPosCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvId(), bean.getPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), bean.getBusinessunitNo()))
      return false;
    if (!Utils.equals(this.getPurchaseInvTs(), bean.getPurchaseInvTs()))
      return false;
    // Null handling for each pair is left to Utils.equals. The comparison is done per field, so
    // the order of these checks only changes how soon a mismatch returns, not the result.
    if (!Utils.equals(this.getPurchaseInvCd(), bean.getPurchaseInvCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvType(), bean.getPurchaseInvType()))
      return false;
    if (!Utils.equals(this.getPurchaseInvCreateTs(), bean.getPurchaseInvCreateTs()))
      return false;
    if (!Utils.equals(this.getEmployeeNo(), bean.getEmployeeNo()))
      return false;
    if (!Utils.equals(this.getEmployeeNm(), bean.getEmployeeNm()))
      return false;
    if (!Utils.equals(this.getCanceled(), bean.getCanceled()))
      return false;
    if (!Utils.equals(this.getCancelReason(), bean.getCancelReason()))
      return false;
    if (!Utils.equals(this.getBookingTs(), bean.getBookingTs()))
      return false;
    if (!Utils.equals(this.getBookingState(), bean.getBookingState()))
      return false;
    if (!Utils.equals(this.getArchivedTs(), bean.getArchivedTs()))
      return false;
    if (!Utils.equals(this.getArchived(), bean.getArchived()))
      return false;
    if (!Utils.equals(this.getSupplierNo(), bean.getSupplierNo()))
      return false;
    if (!Utils.equals(this.getSupplierSalutation(), bean.getSupplierSalutation()))
      return false;
    if (!Utils.equals(this.getSupplierTitle(), bean.getSupplierTitle()))
      return false;
    if (!Utils.equals(this.getSupplierFirstNm(), bean.getSupplierFirstNm()))
      return false;
    if (!Utils.equals(this.getSupplierContactNm(), bean.getSupplierContactNm()))
      return false;
    if (!Utils.equals(this.getSupplierStreet(), bean.getSupplierStreet()))
      return false;
    if (!Utils.equals(this.getSupplierCountryCd(), bean.getSupplierCountryCd()))
      return false;
    if (!Utils.equals(this.getSupplierPostalCd(), bean.getSupplierPostalCd()))
      return false;
    if (!Utils.equals(this.getSupplierCity(), bean.getSupplierCity()))
      return false;
    if (!Utils.equals(this.getSupplierContractDesc(), bean.getSupplierContractDesc()))
      return false;
    if (!Utils.equals(this.getPurchaseDlnId(), bean.getPurchaseDlnId()))
      return false;
    // The prices are Doubles, so two totals that differ only by a rounding residue are unequal
    // here unless Utils.equals treats them otherwise.
    if (!Utils.equals(this.getTotalNetPrice(), bean.getTotalNetPrice()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), bean.getTotalGrossPrice()))
      return false;
    return true;
  }

  /**
   * copies all members from original to copy
   * 
   * @param copy
   *          PurchaseInv
   * @param original
   *          PurchaseInv
   */

  public void copy(PurchaseInv copy, PurchaseInv original) {
    // Never reads or writes this; it works on the two arguments only, and a null argument throws a
    // NullPointerException. Every field, key parts included, is overwritten, so copy ends up with
    // the same identity as original. Each new field must be added here as well as in isEqual.
    copy.setTenantNo(original.getTenantNo());
    copy.setPosCd(original.getPosCd());
    copy.setPurchaseInvId(original.getPurchaseInvId());
    copy.setCompanyNo(original.getCompanyNo());
    copy.setDepartmentNo(original.getDepartmentNo());
    copy.setBusinessunitNo(original.getBusinessunitNo());
    // Strings, numbers and Dates are assigned by reference, so both rows then point at the same
    // Date objects.
    copy.setPurchaseInvTs(original.getPurchaseInvTs());
    copy.setPurchaseInvCd(original.getPurchaseInvCd());
    copy.setPurchaseInvType(original.getPurchaseInvType());
    copy.setPurchaseInvCreateTs(original.getPurchaseInvCreateTs());
    copy.setEmployeeNo(original.getEmployeeNo());
    copy.setEmployeeNm(original.getEmployeeNm());
    copy.setCanceled(original.getCanceled());
    copy.setCancelReason(original.getCancelReason());
    copy.setBookingTs(original.getBookingTs());
    copy.setBookingState(original.getBookingState());
    copy.setArchivedTs(original.getArchivedTs());
    copy.setArchived(original.getArchived());
    copy.setSupplierNo(original.getSupplierNo());
    copy.setSupplierSalutation(original.getSupplierSalutation());
    copy.setSupplierTitle(original.getSupplierTitle());
    copy.setSupplierFirstNm(original.getSupplierFirstNm());
    copy.setSupplierContactNm(original.getSupplierContactNm());
    copy.setSupplierStreet(original.getSupplierStreet());
    copy.setSupplierCountryCd(original.getSupplierCountryCd());
    copy.setSupplierPostalCd(original.getSupplierPostalCd());
    copy.setSupplierCity(original.getSupplierCity());
    copy.setSupplierContractDesc(original.getSupplierContractDesc());
    copy.setPurchaseDlnId(original.getPurchaseDlnId());
    copy.setTotalNetPrice(original.getTotalNetPrice());
    copy.setTotalGrossPrice(original.getTotalGrossPrice());
  }

  /**
   * returns the primary key as string
   * 
   * @return key
   */
  public String getKey() {
    // Builds the key from the three primary key columns, separated by ";". For example, if
    // getKeyMember renders tenantNo 1, posCd A and purchaseInvId 42 as 1, A and 42, the key is
    // 1;A;42.
    String key = "";

    // How a null key part is written is decided by getKeyMember in TRow. Keep the order tenant,
    // pos, id, because keys built in a different order would not match.
    key += this.getKeyMember(this.getTenantNo());
    // The ";" separator is written even if a member renders as empty. The key therefore always has
    // two separators, so its parts keep their positions.
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getPurchaseInvId());

    return key;
  }

}
