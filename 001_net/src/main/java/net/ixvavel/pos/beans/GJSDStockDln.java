/*
 * A serializable bean that holds one row of stock data as flat fields and converts it to and from
 * DStockDln. toJsDStockDln builds a new bean from a DStockDln, setDStockDlnValues overwrites an
 * existing bean from one, and toDStockDln builds a new DStockDln from the bean. Each of these
 * three methods copies the same 33 instance fields through getters and setters, in the same order
 * and with no checks or conversions. A field added to the class therefore needs a getter, a setter
 * and a line in each of the three methods, or it is silently lost on the way through. getKey
 * derives a string key from three of those fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DStockDln;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSDStockDln implements Serializable
{
  /**
   * The fixed ID keeps Java serialization treating recompiled versions of this class as
   * compatible; changing it makes instances serialized earlier fail to deserialize with an
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Consts der jeweiligen Bereiche
   */
  public static final int SALES = 1;
  /**
   * With SALES above, this group numbers its constants 1 to 6 without gaps, and nothing in this
   * class checks a field against them.
   */
  public static final int PURCHASE = 2;
  public static final int INVENTORY = 3;
  public static final int CABINET = 4;
  public static final int OTHER = 5;
  public static final int INVENTORY_PROCESS = 6;

  /**
   * states of an inventory process
   */
  public static final int CREATED = 1;
  /**
   * With CREATED, these four carry the numbers that the inventoryProcessState comment lists. They
   * reuse 1 to 4 from the group above, so CREATED equals SALES and a bare 1 means one or the other
   * only by the field it is compared with.
   */
  public static final int START = 2;
  public static final int CREATE_DIFF = 3;
  public static final int CLOSED = 4;

  /**
   * includes all Fields of D_STOCK_DLN
   */
  // Primaerschluessel von D_STOCK_DLN
  private Integer tenantNo;
  /**
   * posCd and stockDlnId, with tenantNo above, are the three values that getKey joins, so changing
   * any of them changes the key.
   */
  private String posCd;
  private Integer stockDlnId;

  /**
   * A Boolean wrapper, so it may be null; using it directly in a condition unboxes it and throws a
   * NullPointerException when no value was set.
   */
  private Boolean deleted;

  private Integer finalStockDlnId;
  private Integer stockDlnType;

  private Integer companyNo;
  private Integer departmentNo;

  private Integer businessunitNo;
  private String businessunitNm;

  private Integer stockNo;
  private String stockNm;

  /**
   * The setter and getter store and return the Date reference as given, so a caller that later
   * changes that Date object also changes the value this bean holds.
   */
  private Date stockDlnTs;

  private Integer customerNo;
  private String customerNm;
  private Integer customerContractNo;
  private String customerContractNm;

  private String purchaseDlnCd;
  private Integer supplierNo;
  private String supplierNm;
  private String supplierContractDesc;

  private Integer sinkStockNo;
  private String sinkStockNm;

  private String stockDlnComment;

  private String stockDlnUsage;

  /**
   * includes all Fields of D_INVENTORY_PROCESS
   */
  private String inventoryProcessNm;
  
  /**
   * states can be: created(1)/started(2)/difference_created(3)/closed(4)
   */
  private Integer inventoryProcessState;
  
  /**
   * Copied both ways like every other field; no method here reads this field or itemGroupCd except
   * the getters and the three conversion methods.
   */
  private String itemPurchaseGroupCd;
  
  private String itemGroupCd;
  
  /**
   * includes all Fields of D_EMPLOYEE
   */
  private Integer employeeNo;
  private String employeeNm;

  /**
   * includes all Fields of D_STOCK_REVISION_TYPE
   */
  private Integer stockRevisionTypeNo;
  private String stockRevisionTypeNm;
  
  /**
   * builds the primary key string
   */
  public String getKey()
  {
    // Starting from an empty string makes each += a string concatenation, so null parts appear as
    // the text "null" instead of throwing. Example: tenantNo 7, posCd "A1", stockDlnId 42 gives
    // "7;A1;42"; with tenantNo null it gives "null;A1;42".
    String key = "";

    key += getTenantNo();
    key += ";" + getPosCd();
    key += ";" + getStockDlnId();

    return key;
  }
  
  /**
   * Builds a fresh bean and copies every field from the given DStockDln, leaving the source
   * unchanged; the result matches what setDStockDlnValues would produce on a new bean.
   */
  public static GJSDStockDln toJsDStockDln(DStockDln dStockDln)
  {
    GJSDStockDln jsDStockDln = new GJSDStockDln();

    // A null argument throws a NullPointerException here, on the first getter call, before any
    // bean is returned.
    jsDStockDln.setTenantNo(dStockDln.getTenantNo());
    jsDStockDln.setPosCd(dStockDln.getPosCd());
    jsDStockDln.setStockDlnId(dStockDln.getStockDlnId());
    jsDStockDln.setDeleted(dStockDln.getDeleted());
    jsDStockDln.setFinalStockDlnId(dStockDln.getFinalStockDlnId());
    jsDStockDln.setStockDlnType(dStockDln.getStockDlnType());
    jsDStockDln.setCompanyNo(dStockDln.getCompanyNo());
    jsDStockDln.setDepartmentNo(dStockDln.getDepartmentNo());
    jsDStockDln.setBusinessunitNo(dStockDln.getBusinessunitNo());
    jsDStockDln.setBusinessunitNm(dStockDln.getBusinessunitNm());
    jsDStockDln.setStockNo(dStockDln.getStockNo());
    jsDStockDln.setStockNm(dStockDln.getStockNm());
    jsDStockDln.setStockDlnTs(dStockDln.getStockDlnTs());
    jsDStockDln.setCustomerNo(dStockDln.getCustomerNo());
    jsDStockDln.setCustomerNm(dStockDln.getCustomerNm());
    jsDStockDln.setCustomerContractNo(dStockDln.getCustomerContractNo());
    jsDStockDln.setCustomerContractNm(dStockDln.getCustomerContractNm());
    jsDStockDln.setPurchaseDlnCd(dStockDln.getPurchaseDlnCd());
    jsDStockDln.setSupplierNo(dStockDln.getSupplierNo());
    jsDStockDln.setSupplierNm(dStockDln.getSupplierNm());
    jsDStockDln.setSupplierContractDesc(dStockDln.getSupplierContractDesc());
    jsDStockDln.setSinkStockNo(dStockDln.getSinkStockNo());
    jsDStockDln.setSinkStockNm(dStockDln.getSinkStockNm());
    jsDStockDln.setStockDlnComment(dStockDln.getStockDlnComment());
    jsDStockDln.setStockDlnUsage(dStockDln.getStockDlnUsage());
    jsDStockDln.setInventoryProcessNm(dStockDln.getInventoryProcessNm());
    jsDStockDln.setInventoryProcessState(dStockDln.getInventoryProcessState());
    jsDStockDln.setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
    jsDStockDln.setItemGroupCd(dStockDln.getItemGroupCd());
    jsDStockDln.setEmployeeNo(dStockDln.getEmployeeNo());
    jsDStockDln.setEmployeeNm(dStockDln.getEmployeeNm());
    jsDStockDln.setStockRevisionTypeNo(dStockDln.getStockRevisionTypeNo());
    jsDStockDln.setStockRevisionTypeNm(dStockDln.getStockRevisionTypeNm());

    return jsDStockDln;
  }
  
  /*---------- Copies the values of the passed DStockDln-obj into this object ----------*/
  public void setDStockDlnValues(DStockDln dStockDln)
  {
    // Every field is overwritten, the three key fields included, so the bean takes on the identity
    // of the source and getKey changes with it. A null value in the source replaces whatever was
    // here; nothing is kept or merged. With a null argument this first getter throws before any
    // setter runs, so the bean is left unchanged.
    setTenantNo(dStockDln.getTenantNo());
    setPosCd(dStockDln.getPosCd());
    setStockDlnId(dStockDln.getStockDlnId());
    setDeleted(dStockDln.getDeleted());
    setFinalStockDlnId(dStockDln.getFinalStockDlnId());
    setStockDlnType(dStockDln.getStockDlnType());
    setCompanyNo(dStockDln.getCompanyNo());
    setDepartmentNo(dStockDln.getDepartmentNo());
    setBusinessunitNo(dStockDln.getBusinessunitNo());
    setBusinessunitNm(dStockDln.getBusinessunitNm());
    setStockNo(dStockDln.getStockNo());
    setStockNm(dStockDln.getStockNm());
    setStockDlnTs(dStockDln.getStockDlnTs());
    setCustomerNo(dStockDln.getCustomerNo());
    setCustomerNm(dStockDln.getCustomerNm());
    setCustomerContractNo(dStockDln.getCustomerContractNo());
    setCustomerContractNm(dStockDln.getCustomerContractNm());
    setPurchaseDlnCd(dStockDln.getPurchaseDlnCd());
    setSupplierNo(dStockDln.getSupplierNo());
    setSupplierNm(dStockDln.getSupplierNm());
    setSupplierContractDesc(dStockDln.getSupplierContractDesc());
    setSinkStockNo(dStockDln.getSinkStockNo());
    setSinkStockNm(dStockDln.getSinkStockNm());
    setStockDlnComment(dStockDln.getStockDlnComment());
    setStockDlnUsage(dStockDln.getStockDlnUsage());
    setInventoryProcessNm(dStockDln.getInventoryProcessNm());
    setInventoryProcessState(dStockDln.getInventoryProcessState());
    setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
    setItemGroupCd(dStockDln.getItemGroupCd());
    setEmployeeNo(dStockDln.getEmployeeNo());
    setEmployeeNm(dStockDln.getEmployeeNm());
    setStockRevisionTypeNo(dStockDln.getStockRevisionTypeNo());
    setStockRevisionTypeNm(dStockDln.getStockRevisionTypeNm());
  }
  
  /*---------- Saves its values into a newly created DStockDln-obj ----------*/
  public DStockDln toDStockDln()
  {
    // Works in the opposite direction to setDStockDlnValues: it reads only this bean's getters and
    // never writes to it, so calling it leaves this object as it was.
    DStockDln dStockDln = new DStockDln();

    // Null fields here are passed to the DStockDln setters as null; this method adds no defaults.
    dStockDln.setTenantNo(getTenantNo());
    dStockDln.setPosCd(getPosCd());
    dStockDln.setStockDlnId(getStockDlnId());
    dStockDln.setDeleted(getDeleted());
    dStockDln.setFinalStockDlnId(getFinalStockDlnId());
    dStockDln.setStockDlnType(getStockDlnType());
    dStockDln.setCompanyNo(getCompanyNo());
    dStockDln.setDepartmentNo(getDepartmentNo());
    dStockDln.setBusinessunitNo(getBusinessunitNo());
    dStockDln.setBusinessunitNm(getBusinessunitNm());
    dStockDln.setStockNo(getStockNo());
    dStockDln.setStockNm(getStockNm());
    dStockDln.setStockDlnTs(getStockDlnTs());
    dStockDln.setCustomerNo(getCustomerNo());
    dStockDln.setCustomerNm(getCustomerNm());
    dStockDln.setCustomerContractNo(getCustomerContractNo());
    dStockDln.setCustomerContractNm(getCustomerContractNm());
    dStockDln.setPurchaseDlnCd(getPurchaseDlnCd());
    dStockDln.setSupplierNo(getSupplierNo());
    dStockDln.setSupplierNm(getSupplierNm());
    dStockDln.setSupplierContractDesc(getSupplierContractDesc());
    dStockDln.setSinkStockNo(getSinkStockNo());
    dStockDln.setSinkStockNm(getSinkStockNm());
    dStockDln.setStockDlnComment(getStockDlnComment());
    dStockDln.setStockDlnUsage(getStockDlnUsage());
    dStockDln.setInventoryProcessNm(getInventoryProcessNm());
    dStockDln.setInventoryProcessState(getInventoryProcessState());
    dStockDln.setItemPurchaseGroupCd(getItemPurchaseGroupCd());
    dStockDln.setItemGroupCd(getItemGroupCd());
    dStockDln.setEmployeeNo(getEmployeeNo());
    dStockDln.setEmployeeNm(getEmployeeNm());
    dStockDln.setStockRevisionTypeNo(getStockRevisionTypeNo());
    dStockDln.setStockRevisionTypeNm(getStockRevisionTypeNm());

    return dStockDln;
  }
  
  public Integer getTenantNo()
  {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getPosCd()
  {
    return posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Integer getStockDlnId()
  {
    return stockDlnId;
  }

  public void setStockDlnId(Integer stockDlnId)
  {
    this.stockDlnId = stockDlnId;
  }

  public java.lang.Boolean getDeleted()
  {
    return deleted;
  }

  /**
   * Accepts null as well as true or false; see the field note on unboxing.
   */
  public void setDeleted(java.lang.Boolean deleted)
  {
    this.deleted = deleted;
  }

  public Integer getFinalStockDlnId()
  {
    return finalStockDlnId;
  }

  public void setFinalStockDlnId(Integer finalStockDlnId)
  {
    this.finalStockDlnId = finalStockDlnId;
  }

  public Integer getStockDlnType()
  {
    return stockDlnType;
  }

  /**
   * No range check: any Integer, null included, is stored, even one outside 1 to 6.
   */
  public void setStockDlnType(Integer stockDlnType)
  {
    this.stockDlnType = stockDlnType;
  }

  public Integer getCompanyNo()
  {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo()
  {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessUnitNo)
  {
    this.businessunitNo = businessUnitNo;
  }

  public String getBusinessunitNm()
  {
    return businessunitNm;
  }

  public void setBusinessunitNm(String businessunitNm)
  {
    this.businessunitNm = businessunitNm;
  }

  public Integer getStockNo()
  {
    return stockNo;
  }

  public void setStockNo(Integer stockNo)
  {
    this.stockNo = stockNo;
  }

  public String getStockNm()
  {
    return stockNm;
  }

  public void setStockNm(String stockNm)
  {
    this.stockNm = stockNm;
  }

  public Date getStockDlnTs()
  {
    return stockDlnTs;
  }

  /**
   * Keeps the reference it is handed rather than a copy, as noted at the field.
   */
  public void setStockDlnTs(Date stockDlnTs)
  {
    this.stockDlnTs = stockDlnTs;
  }

  public Integer getCustomerNo()
  {
    return customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public String getCustomerNm()
  {
    return customerNm;
  }

  public void setCustomerNm(String customerNm)
  {
    this.customerNm = customerNm;
  }

  public Integer getCustomerContractNo()
  {
    return customerContractNo;
  }

  public void setCustomerContractNo(Integer customerContractNo)
  {
    this.customerContractNo = customerContractNo;
  }

  public String getCustomerContractNm()
  {
    return customerContractNm;
  }

  public void setCustomerContractNm(String customerContractNm)
  {
    this.customerContractNm = customerContractNm;
  }

  public String getPurchaseDlnCd()
  {
    return purchaseDlnCd;
  }

  public void setPurchaseDlnCd(String purchaseDlnCd)
  {
    this.purchaseDlnCd = purchaseDlnCd;
  }

  public Integer getSupplierNo()
  {
    return supplierNo;
  }

  public void setSupplierNo(Integer supplierNo)
  {
    this.supplierNo = supplierNo;
  }

  public String getSupplierNm()
  {
    return supplierNm;
  }

  public void setSupplierNm(String supplierNm)
  {
    this.supplierNm = supplierNm;
  }

  public String getSupplierContractDesc()
  {
    return supplierContractDesc;
  }

  public void setSupplierContractDesc(String supplierContractDesc)
  {
    this.supplierContractDesc = supplierContractDesc;
  }

  public Integer getSinkStockNo()
  {
    return sinkStockNo;
  }

  public void setSinkStockNo(Integer sinkStockNo)
  {
    this.sinkStockNo = sinkStockNo;
  }

  public String getSinkStockNm()
  {
    return sinkStockNm;
  }

  public void setSinkStockNm(String sinkStockNm)
  {
    this.sinkStockNm = sinkStockNm;
  }

  public String getStockDlnComment()
  {
    return stockDlnComment;
  }

  public void setStockDlnComment(String stockDlnComment)
  {
    this.stockDlnComment = stockDlnComment;
  }

  public String getStockDlnUsage()
  {
    return stockDlnUsage;
  }

  public void setStockDlnUsage(String stockDlnUsage)
  {
    this.stockDlnUsage = stockDlnUsage;
  }

  public String getInventoryProcessNm()
  {
    return inventoryProcessNm;
  }

  public void setInventoryProcessNm(String inventoryProcessNm)
  {
    this.inventoryProcessNm = inventoryProcessNm;
  }

  public Integer getInventoryProcessState()
  {
    return inventoryProcessState;
  }

  /**
   * Stores any Integer without checking it against CREATED to CLOSED, so null or values outside 1
   * to 4 pass through. Comparing the result with == against an int constant unboxes it and throws
   * a NullPointerException when it is null.
   */
  public void setInventoryProcessState(Integer inventoryProcessState)
  {
    this.inventoryProcessState = inventoryProcessState;
  }

  public String getItemPurchaseGroupCd()
  {
    return itemPurchaseGroupCd;
  }

  public void setItemPurchaseGroupCd(String itemPurchaseGroupCd)
  {
    this.itemPurchaseGroupCd = itemPurchaseGroupCd;
  }

  public String getItemGroupCd()
  {
    return itemGroupCd;
  }

  public void setItemGroupCd(String itemGroupCd)
  {
    this.itemGroupCd = itemGroupCd;
  }

  public Integer getEmployeeNo()
  {
    return employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo)
  {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm()
  {
    return employeeNm;
  }

  public void setEmployeeNm(String employeeNm)
  {
    this.employeeNm = employeeNm;
  }

  public Integer getStockRevisionTypeNo()
  {
    return stockRevisionTypeNo;
  }

  /**
   * The number and the name of the revision type are set independently; nothing here keeps them
   * consistent with each other.
   */
  public void setStockRevisionTypeNo(Integer stockRevisionTypeNo)
  {
    this.stockRevisionTypeNo = stockRevisionTypeNo;
  }

  public String getStockRevisionTypeNm()
  {
    return stockRevisionTypeNm;
  }

  public void setStockRevisionTypeNm(String stockRevisionTypeNm)
  {
    this.stockRevisionTypeNm = stockRevisionTypeNm;
  }
  
  public void doubleToString()
  {
  }

  public void stringToDouble() throws ParseException
  {
  }  
}
