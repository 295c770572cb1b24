/*
 * Carries one printer row as a TRow with four nullable fields and plain accessors. isEqual
 * compares all four, and copy transfers all four between two instances. getKey joins tenantNo,
 * posCd and printerType with ';', leaving printerNm out of the key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosPrinter extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer printerType;

  private String printerNm;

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

  /** Getter getPrinterType */
  public Integer getPrinterType() {
    return this.printerType;
  }

  /** Setter setPrinterType */
  public void setPrinterType(
    Integer pPrinterType) {
    this.printerType = pPrinterType;
  }

  /** Getter getPrinterNm */
  public String getPrinterNm() {
    return this.printerNm;
  }

  /** Setter setPrinterNm */
  public void setPrinterNm(
    String pPrinterNm) {
    this.printerNm = pPrinterNm;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Returns false at the first field that differs under Utils.equals. A null argument throws
   * NullPointerException, because its getters are called directly.
   */
  public boolean isEqual(
    PosPrinter pPosPrinter) {
    if (!Utils.equals(this.getTenantNo(), pPosPrinter.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), pPosPrinter.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getPrinterType(), pPosPrinter.getPrinterType())) {
      return false;
    }
    if (!Utils.equals(this.getPrinterNm(), pPosPrinter.getPrinterNm())) {
      return false;
    }
    return true;
  }

  /**
   * Ignores its receiver and copies from pLoad into pSave only.
   */
  public void copy(
    PosPrinter pSave,
    PosPrinter pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPosCd(pLoad.getPosCd());
    pSave.setPrinterType(pLoad.getPrinterType());
    pSave.setPrinterNm(pLoad.getPrinterNm());
  }

  /**
   * Three parts give two separators, in the form part1;part2;part3, so renaming a printer keeps
   * its key.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPosCd());
    key = key + ";" + getKeyMember(getPrinterType());
    return key;
  }
}
