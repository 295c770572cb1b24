package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Printer assignment for a drawer of a POS, one row per printerType. printerNm is plain data, not
 * part of the key.
 */
public class PosDrawerPrinter extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;

  private String            posCd;

  private Integer           drawerNo;

  private Integer           printerType;

  private String            printerNm;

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

  /**
   * getter for printerType
   * 
   * @return the current value of printerType
   */
  public Integer getPrinterType() {
    return this.printerType;
  }

  /**
   * setter for printerType
   * 
   * @param printerType
   *          the new value for printerType
   */
  public void setPrinterType(Integer printerType) {
    this.printerType = printerType;
  }

  /**
   * getter for printerNm
   * 
   * @return the current value of printerNm
   */
  public String getPrinterNm() {
    return this.printerNm;
  }

  /**
   * setter for printerNm
   * 
   * @param printerNm
   *          the new value for printerNm
   */
  public void setPrinterNm(String printerNm) {
    this.printerNm = printerNm;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Unlike getKey, this also compares printerNm. Two rows with the same key but different names
   * are therefore not equal, and that is how a changed name shows up. A null other throws
   * NullPointerException.
   */
  public boolean isEqual(PosDrawerPrinter other) {
    if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), other.getDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getPrinterType(), other.getPrinterType())) {
      return false;
    }
    if (!Utils.equals(this.getPrinterNm(), other.getPrinterNm())) {
      return false;
    }

    return true;
  }

  /**
   * Writes into casTo only and ignores this. The Integer and String values are immutable, so
   * sharing the references between the two rows is harmless.
   */
  public void copy(PosDrawerPrinter casTo, PosDrawerPrinter casFrom) {
    casTo.setTenantNo(casFrom.getTenantNo());
    casTo.setPosCd(casFrom.getPosCd());
    casTo.setDrawerNo(casFrom.getDrawerNo());
    casTo.setPrinterType(casFrom.getPrinterType());
    casTo.setPrinterNm(casFrom.getPrinterNm());
  }

  /**
   * The key leaves out printerNm. Changing the printer name keeps the same key, while changing
   * printerType yields a different key. Parts are joined by ";" in this order.
   */
  public String getKey() {
    String k = "";
    k += this.getKeyMember(this.getTenantNo());
    k += ";" + this.getKeyMember(this.getPosCd());
    k += ";" + this.getKeyMember(this.getDrawerNo());
    k += ";" + this.getKeyMember(this.getPrinterType());
    return k;
  }

}
