/*
 * Links a terminal of a point of sale to a drawer number, and all four fields form the key. getKey
 * and isEqual therefore both cover every field. Accessors set values directly, and copy moves all
 * four fields from one instance into another.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosTerminalPosDrawer extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String terminalCd;

  private Integer drawerNo;

  /** Getter getTenantNo */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /** Setter setTenantNo */
  public void setTenantNo(
    Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /** Getter getPosCd */
  public String getPosCd() {
    return this.posCd;
  }

  /** Setter setPosCd */
  public void setPosCd(
    String pPosCd) {
    this.posCd = pPosCd;
  }

  /** Getter getTerminalCd */
  public String getTerminalCd() {
    return this.terminalCd;
  }

  /** Setter setTerminalCd */
  public void setTerminalCd(
    String pTerminalCd) {
    this.terminalCd = pTerminalCd;
  }

  /** Getter getDrawerNo */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /** Setter setDrawerNo */
  public void setDrawerNo(
    Integer pDrawerNo) {
    this.drawerNo = pDrawerNo;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Every field here is also a key field, so two instances are isEqual exactly when their four key
   * values match. A null argument throws NullPointerException.
   */
  public boolean isEqual(
    PosTerminalPosDrawer pPosTerminalPosDrawer) {
    if (!Utils.equals(this.getTenantNo(), pPosTerminalPosDrawer.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), pPosTerminalPosDrawer.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getTerminalCd(), pPosTerminalPosDrawer.getTerminalCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), pPosTerminalPosDrawer.getDrawerNo())) {
      return false;
    }
    return true;
  }

  /**
   * Works only on its two parameters, so calling it on any instance gives the same result.
   */
  public void copy(
    PosTerminalPosDrawer pSave,
    PosTerminalPosDrawer pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPosCd(pLoad.getPosCd());
    pSave.setTerminalCd(pLoad.getTerminalCd());
    pSave.setDrawerNo(pLoad.getDrawerNo());
  }

  /**
   * Four parts with three separators, in the order tenantNo, posCd, terminalCd, drawerNo. One
   * terminal linked to two drawers therefore yields two distinct keys.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPosCd());
    key = key + ";" + getKeyMember(getTerminalCd());
    key = key + ";" + getKeyMember(getDrawerNo());
    return key;
  }
}
