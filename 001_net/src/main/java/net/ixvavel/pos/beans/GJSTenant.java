/*
 * Carries a tenant number and name between the Tenant bean and a serializable form, copying both
 * fields in either direction through toJsTenant, setTenantValues and toTenant, while getKey builds
 * an identifying string from the number alone.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Tenant;

import java.io.Serializable;
import java.text.ParseException;

public class GJSTenant implements Serializable {

  private static final long serialVersionUID = 1L;
  private Integer           tenantNo;
  private String            tenantNm;

  public GJSTenant() {

  }

  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * @return the tenantNm
   */
  public String getTenantNm() {
    return this.tenantNm;
  }

  /**
   * @param tenantNm the tenantNm to set
   */
  public void setTenantNm(String tenantNm) {
    this.tenantNm = tenantNm;
  }

  /**
   * The key is the tenant number turned into text by string concatenation, so tenant 7 gives "7"
   * and a null number gives the text "null".
   */
  public String getKey() {
    String ret = "";
    ret += this.getTenantNo();
    return ret;
  }

  public static GJSTenant toJsTenant(Tenant e) {
    GJSTenant ret = new GJSTenant();
    ret.setTenantNo(e.getTenantNo());
    ret.setTenantNm(e.getTenantNm());
    return ret;
  }

  public void setTenantValues(Tenant e) {
    this.setTenantNo(e.getTenantNo());
    this.setTenantNm(e.getTenantNm());
  }

  public Tenant toTenant() {
    Tenant ret = new Tenant();
    ret.setTenantNo(this.getTenantNo());
    ret.setTenantNm(this.getTenantNm());
    return ret;
  }

  /**
   * There are no numeric fields to format, so this method and stringToDouble do nothing.
   */
  public void doubleToString() {

  }

  /**
   * @throws ParseException
   */
  public void stringToDouble() throws ParseException {

  }
}
