/*
 * Holds one draft stock delivery note header as plain properties, with helpers that TRow-based
 * code uses to compare, copy and identify rows. Getters and setters only read and write fields
 * without checks, so numbers and their matching names, such as stockNo and stockNm, are kept in
 * step only by the code that sets them. isEqual compares the properties one by one and stops at
 * the first difference; copy moves each property from src to dest; getKey joins tenantNo, posCd
 * and stockDlnId. The field list, isEqual and copy name the same properties in the same order.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a draft stock delivery note header (table d_stock_dlns), keyed by tenantNo, posCd
 * and stockDlnId. When the draft is finalized, finalStockDlnId points to the StockDln written.
 */
public class DStockDln extends TRow {

  /**
   * Fixed value for Java serialization; a stream written with a different serialVersionUID is
   * rejected when read, so changing it breaks reading rows serialized earlier.
   */
  private static final long serialVersionUID = 1L;

  /**
   * First of the three key members used by getKey; boxed, so it is null until a caller sets it.
   */
  private Integer tenantNo;

  private String posCd;

  private Integer stockDlnId;

  /**
   * Marks a discarded draft.
   */
  private Boolean deleted;

  /**
   * Not set by this class when deleted changes; whatever the caller stored is what copy and
   * isEqual see.
   */
  private Integer finalStockDlnId;

  /**
   * Kind of stock movement (1 = sales, 2 = purchase, further values for transfer and inventory).
   */
  private Integer stockDlnType;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  /**
   * businessunitNm and the other name fields beside a number are independent values; setting a
   * number does not update its name, and the reverse holds too.
   */
  private String businessunitNm;

  private Integer stockNo;

  private String stockNm;

  private Date stockDlnTs;

  /**
   * Customer and supplier fields both exist on every row; nothing here enforces that only one side
   * is filled for a given stockDlnType.
   */
  private Integer customerNo;

  private String customerNm;

  private Integer customerContractNo;

  private String customerContractNm;

  private String purchaseDlnCd;

  private Integer supplierNo;

  private String supplierNm;

  private String supplierContractDesc;

  /**
   * A second stock reference beside stockNo, with its own name field; this class does not check
   * that the two differ.
   */
  private Integer sinkStockNo;

  private String sinkStockNm;

  private String stockDlnComment;

  private String stockDlnUsage;

  private String inventoryProcessNm;

  /**
   * Integer, so null, zero and any other number are stored alike; this class gives the values no
   * meaning.
   */
  private Integer inventoryProcessState;

  private String itemPurchaseGroupCd;

  private String itemGroupCd;

  private Integer employeeNo;

  private String employeeNm;

  /**
   * stockRevisionTypeNo and stockRevisionTypeNm are stored separately and copied and compared as
   * two fields.
   */
  private Integer stockRevisionTypeNo;

  private String stockRevisionTypeNm;

  /**
   * Sets no field, so a new row starts with every property null, deleted and the key members
   * included.
   */
  public DStockDln() {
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

  public Integer getStockDlnId() {
    return stockDlnId;
  }

  public void setStockDlnId(final Integer stockDlnId) {
    this.stockDlnId = stockDlnId;
  }

  public Boolean getDeleted() {
    return deleted;
  }

  public void setDeleted(final Boolean deleted) {
    this.deleted = deleted;
  }

  public Integer getFinalStockDlnId() {
    return finalStockDlnId;
  }

  public void setFinalStockDlnId(final Integer finalStockDlnId) {
    this.finalStockDlnId = finalStockDlnId;
  }

  public Integer getStockDlnType() {
    return stockDlnType;
  }

  public void setStockDlnType(final Integer stockDlnType) {
    this.stockDlnType = stockDlnType;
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

  public String getBusinessunitNm() {
    return businessunitNm;
  }

  public void setBusinessunitNm(final String businessunitNm) {
    this.businessunitNm = businessunitNm;
  }

  public Integer getStockNo() {
    return stockNo;
  }

  public void setStockNo(final Integer stockNo) {
    this.stockNo = stockNo;
  }

  public String getStockNm() {
    return stockNm;
  }

  public void setStockNm(final String stockNm) {
    this.stockNm = stockNm;
  }

  /**
   * Returns the row's own Date instance; changing it changes this row and what copy and isEqual
   * see.
   */
  public Date getStockDlnTs() {
    return stockDlnTs;
  }

  /**
   * Stores the reference as passed, so the caller and this row share the same Date object.
   */
  public void setStockDlnTs(final Date stockDlnTs) {
    this.stockDlnTs = stockDlnTs;
  }

  public Integer getCustomerNo() {
    return customerNo;
  }

  public void setCustomerNo(final Integer customerNo) {
    this.customerNo = customerNo;
  }

  public String getCustomerNm() {
    return customerNm;
  }

  public void setCustomerNm(final String customerNm) {
    this.customerNm = customerNm;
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

  public String getPurchaseDlnCd() {
    return purchaseDlnCd;
  }

  public void setPurchaseDlnCd(final String purchaseDlnCd) {
    this.purchaseDlnCd = purchaseDlnCd;
  }

  public Integer getSupplierNo() {
    return supplierNo;
  }

  public void setSupplierNo(final Integer supplierNo) {
    this.supplierNo = supplierNo;
  }

  public String getSupplierNm() {
    return supplierNm;
  }

  public void setSupplierNm(final String supplierNm) {
    this.supplierNm = supplierNm;
  }

  public String getSupplierContractDesc() {
    return supplierContractDesc;
  }

  public void setSupplierContractDesc(final String supplierContractDesc) {
    this.supplierContractDesc = supplierContractDesc;
  }

  public Integer getSinkStockNo() {
    return sinkStockNo;
  }

  public void setSinkStockNo(final Integer sinkStockNo) {
    this.sinkStockNo = sinkStockNo;
  }

  public String getSinkStockNm() {
    return sinkStockNm;
  }

  public void setSinkStockNm(final String sinkStockNm) {
    this.sinkStockNm = sinkStockNm;
  }

  public String getStockDlnComment() {
    return stockDlnComment;
  }

  public void setStockDlnComment(final String stockDlnComment) {
    this.stockDlnComment = stockDlnComment;
  }

  public String getStockDlnUsage() {
    return stockDlnUsage;
  }

  public void setStockDlnUsage(final String stockDlnUsage) {
    this.stockDlnUsage = stockDlnUsage;
  }

  public String getInventoryProcessNm() {
    return inventoryProcessNm;
  }

  public void setInventoryProcessNm(final String inventoryProcessNm) {
    this.inventoryProcessNm = inventoryProcessNm;
  }

  public Integer getInventoryProcessState() {
    return inventoryProcessState;
  }

  public void setInventoryProcessState(final Integer inventoryProcessState) {
    this.inventoryProcessState = inventoryProcessState;
  }

  public String getItemPurchaseGroupCd() {
    return itemPurchaseGroupCd;
  }

  public void setItemPurchaseGroupCd(final String itemPurchaseGroupCd) {
    this.itemPurchaseGroupCd = itemPurchaseGroupCd;
  }

  public String getItemGroupCd() {
    return itemGroupCd;
  }

  public void setItemGroupCd(final String itemGroupCd) {
    this.itemGroupCd = itemGroupCd;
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

  public Integer getStockRevisionTypeNo() {
    return stockRevisionTypeNo;
  }

  public void setStockRevisionTypeNo(final Integer stockRevisionTypeNo) {
    this.stockRevisionTypeNo = stockRevisionTypeNo;
  }

  public String getStockRevisionTypeNm() {
    return stockRevisionTypeNm;
  }

  public void setStockRevisionTypeNm(final String stockRevisionTypeNm) {
    this.stockRevisionTypeNm = stockRevisionTypeNm;
  }

  /**
   * Flat copy from TRow; Date fields are shared with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all 33 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final DStockDln bean) {
    // Key members come first, so rows of different drafts are told apart after at most three
    // checks.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), bean.getPosCd())) return false;
    if (!Utils.equals(getStockDlnId(), bean.getStockDlnId())) return false;
    if (!Utils.equals(getDeleted(), bean.getDeleted())) return false;
    if (!Utils.equals(getFinalStockDlnId(), bean.getFinalStockDlnId())) return false;
    if (!Utils.equals(getStockDlnType(), bean.getStockDlnType())) return false;
    if (!Utils.equals(getCompanyNo(), bean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), bean.getDepartmentNo())) return false;
    if (!Utils.equals(getBusinessunitNo(), bean.getBusinessunitNo())) return false;
    if (!Utils.equals(getBusinessunitNm(), bean.getBusinessunitNm())) return false;
    if (!Utils.equals(getStockNo(), bean.getStockNo())) return false;
    if (!Utils.equals(getStockNm(), bean.getStockNm())) return false;
    // The timestamp is passed to Utils.equals as the Date object itself, so the result depends on
    // that call.
    if (!Utils.equals(getStockDlnTs(), bean.getStockDlnTs())) return false;
    if (!Utils.equals(getCustomerNo(), bean.getCustomerNo())) return false;
    if (!Utils.equals(getCustomerNm(), bean.getCustomerNm())) return false;
    if (!Utils.equals(getCustomerContractNo(), bean.getCustomerContractNo())) return false;
    if (!Utils.equals(getCustomerContractNm(), bean.getCustomerContractNm())) return false;
    if (!Utils.equals(getPurchaseDlnCd(), bean.getPurchaseDlnCd())) return false;
    if (!Utils.equals(getSupplierNo(), bean.getSupplierNo())) return false;
    if (!Utils.equals(getSupplierNm(), bean.getSupplierNm())) return false;
    if (!Utils.equals(getSupplierContractDesc(), bean.getSupplierContractDesc())) return false;
    if (!Utils.equals(getSinkStockNo(), bean.getSinkStockNo())) return false;
    if (!Utils.equals(getSinkStockNm(), bean.getSinkStockNm())) return false;
    if (!Utils.equals(getStockDlnComment(), bean.getStockDlnComment())) return false;
    if (!Utils.equals(getStockDlnUsage(), bean.getStockDlnUsage())) return false;
    if (!Utils.equals(getInventoryProcessNm(), bean.getInventoryProcessNm())) return false;
    if (!Utils.equals(getInventoryProcessState(), bean.getInventoryProcessState())) return false;
    if (!Utils.equals(getItemPurchaseGroupCd(), bean.getItemPurchaseGroupCd())) return false;
    if (!Utils.equals(getItemGroupCd(), bean.getItemGroupCd())) return false;
    if (!Utils.equals(getEmployeeNo(), bean.getEmployeeNo())) return false;
    if (!Utils.equals(getEmployeeNm(), bean.getEmployeeNm())) return false;
    if (!Utils.equals(getStockRevisionTypeNo(), bean.getStockRevisionTypeNo())) return false;
    if (!Utils.equals(getStockRevisionTypeNm(), bean.getStockRevisionTypeNm())) return false;
    // Reached only when every check above has passed.
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final DStockDln dest, final DStockDln src) {
    // dest is written one setter at a time; a null dest or src throws NullPointerException, and if
    // both are the same object nothing changes.
    dest.setTenantNo(src.getTenantNo());
    dest.setPosCd(src.getPosCd());
    dest.setStockDlnId(src.getStockDlnId());
    dest.setDeleted(src.getDeleted());
    dest.setFinalStockDlnId(src.getFinalStockDlnId());
    dest.setStockDlnType(src.getStockDlnType());
    dest.setCompanyNo(src.getCompanyNo());
    dest.setDepartmentNo(src.getDepartmentNo());
    dest.setBusinessunitNo(src.getBusinessunitNo());
    dest.setBusinessunitNm(src.getBusinessunitNm());
    dest.setStockNo(src.getStockNo());
    dest.setStockNm(src.getStockNm());
    // Copied by reference, so after copy dest and src share one Date object.
    dest.setStockDlnTs(src.getStockDlnTs());
    dest.setCustomerNo(src.getCustomerNo());
    dest.setCustomerNm(src.getCustomerNm());
    dest.setCustomerContractNo(src.getCustomerContractNo());
    dest.setCustomerContractNm(src.getCustomerContractNm());
    dest.setPurchaseDlnCd(src.getPurchaseDlnCd());
    dest.setSupplierNo(src.getSupplierNo());
    dest.setSupplierNm(src.getSupplierNm());
    dest.setSupplierContractDesc(src.getSupplierContractDesc());
    dest.setSinkStockNo(src.getSinkStockNo());
    dest.setSinkStockNm(src.getSinkStockNm());
    dest.setStockDlnComment(src.getStockDlnComment());
    dest.setStockDlnUsage(src.getStockDlnUsage());
    dest.setInventoryProcessNm(src.getInventoryProcessNm());
    dest.setInventoryProcessState(src.getInventoryProcessState());
    dest.setItemPurchaseGroupCd(src.getItemPurchaseGroupCd());
    dest.setItemGroupCd(src.getItemGroupCd());
    dest.setEmployeeNo(src.getEmployeeNo());
    dest.setEmployeeNm(src.getEmployeeNm());
    dest.setStockRevisionTypeNo(src.getStockRevisionTypeNo());
    dest.setStockRevisionTypeNm(src.getStockRevisionTypeNm());
  }

  /**
   * The primary key tenantNo, posCd, stockDlnId, joined by ";".
   */
  public String getKey() {
    // Starts empty and adds ";" only before the second and third members, so the result always
    // holds exactly two separators added here; deleted and finalStockDlnId are not part of it, so
    // a discarded draft keeps its key.
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getPosCd());
    key += ";" + getKeyMember(getStockDlnId());
    return key;
  }

}
