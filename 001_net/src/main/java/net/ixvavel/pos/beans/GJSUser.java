/*
 * Holds a tenant number, login name and password for a user, copies all three to and from the User
 * bean field by field, and derives a key from tenant and login name only, so the password takes no
 * part in the key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.User;

import java.io.Serializable;
import java.text.ParseException;

public class GJSUser implements Serializable {

  private static final long serialVersionUID = 1L;
  private Integer           tenantNo;
  private String            loginNm;
  private String            password;

  public GJSUser() {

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
   * @return the loginNm
   */
  public String getLoginNm() {
    return this.loginNm;
  }

  /**
   * @param loginNm the loginNm to set
   */
  public void setLoginNm(String loginNm) {
    this.loginNm = loginNm;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return this.password;
  }

  /**
   * @param password the password to set
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Joins tenant number and login name with a semicolon, so tenant 2 and login "clerk" give
   * "2;clerk"; a null part appears as the text "null".
   */
  public String getKey() {
    String ret = "";
    ret += this.getTenantNo();
    ret += ";" + this.getLoginNm();
    return ret;
  }

  /**
   * Builds a new instance from all three User fields, the password included; setUserValues does
   * the same on an existing instance.
   */
  public static GJSUser toJsUser(User e) {
    GJSUser ret = new GJSUser();
    ret.setTenantNo(e.getTenantNo());
    ret.setLoginNm(e.getLoginNm());
    ret.setPassword(e.getPassword());
    return ret;
  }

  public void setUserValues(User e) {
    this.setTenantNo(e.getTenantNo());
    this.setLoginNm(e.getLoginNm());
    this.setPassword(e.getPassword());
  }

  public User toUser() {
    User ret = new User();
    ret.setTenantNo(this.getTenantNo());
    ret.setLoginNm(this.getLoginNm());
    ret.setPassword(this.getPassword());
    return ret;
  }

  /**
   * With no numeric fields, both conversion methods are empty.
   */
  public void doubleToString() {

  }

  public void stringToDouble() throws ParseException {

  }
}
