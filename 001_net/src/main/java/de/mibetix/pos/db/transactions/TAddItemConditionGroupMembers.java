package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.ItemConditionGroupMember;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Transaction that adds several items to one item condition group, skipping members that already
 * exist.
 */
public class TAddItemConditionGroupMembers extends Transaction {

  private String itemConditionGroupCd;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer tenantNo;
  private Integer marketNo;
  private Vector<String> itemCds;
  private static final long serialVersionUID = 1L;

  
  /**
   * Requires itemCds and itemConditionGroupCd; company, department, market and tenant numbers go
   * into the key unchecked. Duplicate item codes in the vector lead to a single insert because the
   * second lookup finds the first row.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    
    if (itemCds == null) throw new TransactException(14, "no itemCds");
    if (itemConditionGroupCd == null) throw new TransactException(14, "no itemConditionGroupCd");
    
    for (String itemCd : itemCds) {

      ItemConditionGroupMember oldICGM = null;

      ItemConditionGroupMember icgm = new ItemConditionGroupMember();
      icgm.setCompanyNo(companyNo);
      icgm.setDepartmentNo(departmentNo);
      icgm.setItemCd(itemCd);
      icgm.setItemConditionGroupCd(itemConditionGroupCd);
      icgm.setMarketNo(marketNo);
      icgm.setTenantNo(tenantNo);
      
      // check whether the member already exists
      try {
        // The lookup uses the full key, including all four numbers, so the same item under a
        // different market or department counts as a new member.
        TRead tr = new TRead();
        tr.setKey(icgm);
        oldICGM = new ItemConditionGroupMember();
        tr.setRow(oldICGM);
        // A TransactException from the read is taken to mean "not found", so a read failure also
        // leads to an insert attempt.
        oldICGM = (ItemConditionGroupMember) tr.executeSQL(connection, cache);
      } catch (TransactException esx) {
        oldICGM = null;
      }

      // add
      if (oldICGM == null) cache.getCacheTable(ItemConditionGroupMember.class.getName()).insert(connection, icgm, true);

    }

    
    return null;
  }

  /**
   * There is no cache-side work; always returns null.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * Returns the itemConditionGroupCd
   *
   * @return String
   */
  public String getItemConditionGroupCd() {
    return itemConditionGroupCd;
  }

  /**
   * Sets the itemConditionGroupCd
   *
   * @param itemConditionGroupCd The itemConditionGroupCd to set
   */
  public void setItemConditionGroupCd(String itemConditionGroupCd) {
    this.itemConditionGroupCd = itemConditionGroupCd;
  }

  /**
   * Returns the companyNo.
   * @return Integer
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * Sets the companyNo.
   * @param companyNo The companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * Returns the departmentNo.
   * @return Integer
   */
  public Integer getDepartmentNo() {
    return departmentNo;
  }

  /**
   * Sets the departmentNo.
   * @param departmentNo The departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns the marketNo
   *
   * @return Integer
   */
  public Integer getMarketNo() {
    return marketNo;
  }

  /**
   * Sets the marketNo
   *
   * @param marketNo The marketNo to set
   */
  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }

  /**
   * Returns the itemCds
   *
   * @return Vector<String>
   */
  public Vector<String> getItemCds() {
    return itemCds;
  }

  /**
   * Sets the itemCds
   *
   * @param itemCds The itemCds to set
   */
  public void setItemCds(Vector<String> itemCds) {
    this.itemCds = itemCds;
  }

}
