package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * At Austria: Category for the FinanzOnline Service - part 
 * "Tax number verification" 
 */

public class AtTaxType extends TRow {
  /**
   * The key is tenantNo plus taxCd; atTaxType is the only non-key value.
   */
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.String           taxCd;
  private java.lang.Integer          atTaxType;
  
  public AtTaxType() {
    super();
  }
  
  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public java.lang.Integer getTenantNo() {
    return tenantNo;
  } 

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(java.lang.Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * Returns the taxCd.
   * @return String
   */
  public java.lang.String getTaxCd() {
    return taxCd;
  } 

  /**
   * Sets the taxCd.
   * @param taxCd The taxCd to set
   */
  public void setTaxCd(java.lang.String taxCd) {
    this.taxCd = taxCd;
  }


  /**
   * Returns the atTaxType.
   * @return Integer
   */
  public java.lang.Integer getAtTaxType() {
    return atTaxType;
  } 

  /**
   * Sets the atTaxType.
   * @param atTaxType The atTaxType to set
   */
  public void setAtTaxType(java.lang.Integer atTaxType) {
    this.atTaxType = atTaxType;
  }



  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * atTaxType is compared along with the key fields, so a changed category makes rows unequal even
   * when their keys match.
   */
  public boolean isEqual(AtTaxType other) {
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getTaxCd(),other.getTaxCd())) return false;
    if (!Utils.equals(getAtTaxType(),other.getAtTaxType())) return false;
    return true;
  }

  /**
   * Copies all three fields from "from" to "to"; this instance is not involved.
   */
  public void copy(AtTaxType to, AtTaxType from) {
    to.setTenantNo(from.getTenantNo());
    to.setTaxCd(from.getTaxCd());
    to.setAtTaxType(from.getAtTaxType());
  }
  
  /**
   * For example, tenant 1 and tax code "A" give a key of the form member(1);member("A"). atTaxType
   * is left out, so at most one category exists per tenant and tax code under this key.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getTaxCd());
    return key;
  }
  
}
