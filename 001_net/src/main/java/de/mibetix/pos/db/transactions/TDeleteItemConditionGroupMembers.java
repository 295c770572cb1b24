package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.ItemConditionGroupMember;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Deletes the members of one item condition group, one row per item code, keyed by company,
 * department, tenant and market.
 */
public class TDeleteItemConditionGroupMembers extends Transaction {

  /**
   * Param 
   */
  private String itemConditionGroupCd;

  /**
   * Param 
   */
  private Integer companyNo;

  /**
   * Param 
   */
  private Integer departmentNo;

  /**
   * Param 
   */
  private Integer tenantNo;

  /**
   * Param 
   */
  private Integer marketNo;

  /**
   * Param 
   */
  private Vector<String> itemCds;

  private static final long    serialVersionUID = 1L;


  @SuppressWarnings("unchecked")
  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    // Only itemCds and itemConditionGroupCd are required; the four numeric key parts may be null
    // and are copied into the key unchanged.
    if (itemCds == null) {
      throw new TransactException(14, "no itemCds");
    }
    if (itemConditionGroupCd == null) {
      throw new TransactException(14, "no itemConditionGroupCd");
    }
    
    // An empty itemCds deletes nothing; a duplicate item code leads to a second delete with the
    // same key.
    for (String itemCd : itemCds) {
      ItemConditionGroupMember icgm = new ItemConditionGroupMember();
      icgm.setCompanyNo(companyNo);  
      icgm.setDepartmentNo(departmentNo);
      icgm.setItemCd(itemCd);
      icgm.setItemConditionGroupCd(itemConditionGroupCd);
      icgm.setMarketNo(marketNo);
      icgm.setTenantNo(tenantNo);
      // The table is looked up again for every item, and each delete goes through the caller's
      // connection.
      cache.getCacheTable(ItemConditionGroupMember.class.getName()).delete(conn, icgm);
    }

    return null;
  }

  /**
   * The cache step does no work and returns no result.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }


  /**
   * @return the itemConditionGroupCd
   */
  public String getItemConditionGroupCd() {
    return itemConditionGroupCd;
  }


  /**
   * @param itemConditionGroupCd the itemConditionGroupCd to set
   */
  public void setItemConditionGroupCd(String itemConditionGroupCd) {
    this.itemConditionGroupCd = itemConditionGroupCd;
  }


  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return companyNo;
  }


  /**
   * @param companyNo the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }


  /**
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return departmentNo;
  }


  /**
   * @param departmentNo the departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }


  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return tenantNo;
  }


  /**
   * @param tenantNo the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * @return the marketNo
   */
  public Integer getMarketNo() {
    return marketNo;
  }


  /**
   * @param marketNo the marketNo to set
   */
  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }


  /**
   * @return the itemCds
   */
  public Vector<String> getItemCds() {
    return itemCds;
  }


  /**
   * @param itemCds the itemCds to set
   */
  public void setItemCds(Vector<String> itemCds) {
    this.itemCds = itemCds;
  }

}
