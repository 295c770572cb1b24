/*
 * Holds one remark type row as a TRow: tenantNo, posCd, customerRemarkTypeId and
 * customerRemarkTypeNm with plain accessors, plus clone, isEqual, copy and getKey. getKey uses the
 * first three fields, so rows that differ only in customerRemarkTypeNm share a key while isEqual
 * tells them apart.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerRemarkType extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer customerRemarkTypeId;
  private String customerRemarkTypeNm;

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

  public Integer getCustomerRemarkTypeId() {
    return customerRemarkTypeId;
  }

  public void setCustomerRemarkTypeId(Integer customerRemarkTypeId) {
    this.customerRemarkTypeId = customerRemarkTypeId;
  }

  public String getCustomerRemarkTypeNm() {
    return customerRemarkTypeNm;
  }

  public void setCustomerRemarkTypeNm(String customerRemarkTypeNm) {
    this.customerRemarkTypeNm = customerRemarkTypeNm;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Returns false at the first of the four fields that differs under Utils.equals; pCompare must
   * not be null.
   */
  public boolean isEqual(CustomerRemarkType pCompare) {
    if (!Utils.equals(this.getTenantNo(), pCompare.getTenantNo()))
      return false;

    if (!Utils.equals(this.getPosCd(), pCompare.getPosCd()))
      return false;

    if (!Utils.equals(this.getCustomerRemarkTypeId(), pCompare.getCustomerRemarkTypeId()))
      return false;

    if (!Utils.equals(this.getCustomerRemarkTypeNm(), pCompare.getCustomerRemarkTypeNm()))
      return false;

    return true;
  }

  /**
   * Copies all four fields from pFrom into pTo without touching this; both arguments must be
   * non-null.
   */
  public void copy(CustomerRemarkType pTo, CustomerRemarkType pFrom) {
    pTo.setTenantNo(pFrom.getTenantNo());
    pTo.setPosCd(pFrom.getPosCd());
    pTo.setCustomerRemarkTypeId(pFrom.getCustomerRemarkTypeId());
    pTo.setCustomerRemarkTypeNm(pFrom.getCustomerRemarkTypeNm());
  }

  /**
   * The key is the three getKeyMember results joined by ';': tenant number, then posCd, then type
   * id.
   */
  public String getKey() {
    String __s = "";
    __s += this.getKeyMember(this.getTenantNo());
    __s += ";" + this.getKeyMember(this.getPosCd());
    __s += ";" + this.getKeyMember(this.getCustomerRemarkTypeId());
    return __s;
  }
}
