package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row linking an ecash terminal to a drawer of a POS within a tenant. All four fields form the
 * key, so a row carries nothing beyond its own identity.
 */
public class PosDrawerEcashTerminal extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;

  private String            posCd;

  private String            ecashTerminalCd;

  private Integer           drawerNo;

  /**
   * getter for tenantNo
   * 
   * @return the current value of tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * setter for tenantNo
   * 
   * @param tenantNo
   *          the new value for tenantNo
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * getter for posCd
   * 
   * @return the current value of posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * setter for posCd
   * 
   * @param posCd
   *          the new value for posCd
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * getter for ecashTerminalCd
   * 
   * @return the current value of ecashTerminalCd
   */
  public String getEcashTerminalCd() {
    return this.ecashTerminalCd;
  }

  /**
   * setter for ecashTerminalCd
   * 
   * @param ecashTerminalCd
   *          the new value for ecashTerminalCd
   */
  public void setEcashTerminalCd(String ecashTerminalCd) {
    this.ecashTerminalCd = ecashTerminalCd;
  }

  /**
   * getter for drawerNo
   * 
   * @return the current value of drawerNo
   */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /**
   * setter for drawerNo
   * 
   * @param drawerNo
   *          the new value for drawerNo
   */
  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares every field, which here are exactly the key fields, so this agrees with comparing
   * getKey values. A null other throws NullPointerException at the first getter.
   */
  public boolean isEqual(PosDrawerEcashTerminal other) {
    if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getEcashTerminalCd(), other.getEcashTerminalCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), other.getDrawerNo())) {
      return false;
    }

    return true;
  }

  /**
   * Copies from casFrom into casTo and never reads or changes this. Any field added to the class
   * must also be added here and in isEqual, or copies silently lose it.
   */
  public void copy(PosDrawerEcashTerminal casTo, PosDrawerEcashTerminal casFrom) {
    casTo.setTenantNo(casFrom.getTenantNo());
    casTo.setPosCd(casFrom.getPosCd());
    casTo.setEcashTerminalCd(casFrom.getEcashTerminalCd());
    casTo.setDrawerNo(casFrom.getDrawerNo());
  }

  /**
   * Key parts are joined with ";" in a fixed order: tenantNo, posCd, ecashTerminalCd, drawerNo.
   * Reordering them changes every key already built.
   */
  public String getKey() {
    String k = "";
    k += this.getKeyMember(this.getTenantNo());
    k += ";" + this.getKeyMember(this.getPosCd());
    k += ";" + this.getKeyMember(this.getEcashTerminalCd());
    k += ";" + this.getKeyMember(this.getDrawerNo());
    return k;
  }

}
