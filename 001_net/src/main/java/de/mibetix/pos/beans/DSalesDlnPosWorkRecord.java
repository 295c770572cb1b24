/*
 * Holds one row of per-employee work data under a sales delivery position as nine nullable fields
 * on top of TRow. Callers fill it through the setters. isEqual then compares all nine fields with
 * another record, and copy moves all nine from one record into another. getKey joins six
 * identifying fields into a semicolon-separated string. The operating employee number and name and
 * the work amount take part in isEqual and copy but not in getKey, so two records that differ only
 * there share one key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DSalesDlnPosWorkRecord extends TRow {
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer salesDlnId;

  private Integer salesDlnPositionId;

  private Integer salesDlnPosRecId;

  private Integer companyNo;

  private Integer operatingEmployeeNo;

  private String operatingEmployeeNm;

  /**
   * This is the only numeric value field. It is compared and copied like the rest but is left out
   * of getKey.
   */
  private Double workAmount;

  public DSalesDlnPosWorkRecord() {
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesDlnId() {
    return salesDlnId;
  }

  public void setSalesDlnId(final Integer salesDlnId) {
    this.salesDlnId = salesDlnId;
  }

  public Integer getSalesDlnPositionId() {
    return salesDlnPositionId;
  }

  public void setSalesDlnPositionId(final Integer salesDlnPositionId) {
    this.salesDlnPositionId = salesDlnPositionId;
  }

  public Integer getSalesDlnPosRecId() {
    return salesDlnPosRecId;
  }

  public void setSalesDlnPosRecId(final Integer salesDlnPosRecId) {
    this.salesDlnPosRecId = salesDlnPosRecId;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(final Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getOperatingEmployeeNo() {
    return operatingEmployeeNo;
  }

  public void setOperatingEmployeeNo(final Integer operatingEmployeeNo) {
    this.operatingEmployeeNo = operatingEmployeeNo;
  }

  public String getOperatingEmployeeNm() {
    return operatingEmployeeNm;
  }

  public void setOperatingEmployeeNm(final String operatingEmployeeNm) {
    this.operatingEmployeeNm = operatingEmployeeNm;
  }

  public Double getWorkAmount() {
    return workAmount;
  }

  public void setWorkAmount(final Double workAmount) {
    this.workAmount = workAmount;
  }

  /**
   * Delegates to the inherited clone and still declares CloneNotSupportedException, so every
   * caller must catch or rethrow it even though the method is public.
   */
  public Object clone()
      throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks fields in declaration order and returns false at the first pair that Utils.equals
   * rejects, so later fields are never read. A null newBean throws NullPointerException at its
   * first getter call.
   */
  public boolean isEqual(final DSalesDlnPosWorkRecord newBean) {
    if (!Utils.equals(getTenantNo(), newBean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), newBean.getPosCd())) return false;
    if (!Utils.equals(getSalesDlnId(), newBean.getSalesDlnId())) return false;
    if (!Utils.equals(getSalesDlnPositionId(), newBean.getSalesDlnPositionId())) return false;
    if (!Utils.equals(getSalesDlnPosRecId(), newBean.getSalesDlnPosRecId())) return false;
    if (!Utils.equals(getCompanyNo(), newBean.getCompanyNo())) return false;
    if (!Utils.equals(getOperatingEmployeeNo(), newBean.getOperatingEmployeeNo())) return false;
    if (!Utils.equals(getOperatingEmployeeNm(), newBean.getOperatingEmployeeNm())) return false;
    if (!Utils.equals(getWorkAmount(), newBean.getWorkAmount())) return false;
    return true;
  }

  /**
   * Reads only from oldBean and writes only to newBean; the record it is called on is neither read
   * nor changed, so a.copy(b, c) fills b from c and leaves a alone.
   */
  public void copy(final DSalesDlnPosWorkRecord newBean, final DSalesDlnPosWorkRecord oldBean) {
    newBean.setTenantNo(oldBean.getTenantNo());
    newBean.setPosCd(oldBean.getPosCd());
    newBean.setSalesDlnId(oldBean.getSalesDlnId());
    newBean.setSalesDlnPositionId(oldBean.getSalesDlnPositionId());
    newBean.setSalesDlnPosRecId(oldBean.getSalesDlnPosRecId());
    newBean.setCompanyNo(oldBean.getCompanyNo());
    newBean.setOperatingEmployeeNo(oldBean.getOperatingEmployeeNo());
    newBean.setOperatingEmployeeNm(oldBean.getOperatingEmployeeNm());
    newBean.setWorkAmount(oldBean.getWorkAmount());
  }

  /**
   * Starts from an empty string and puts a semicolon before every member after the first, giving
   * six parts and five separators. The text of each part comes from the inherited getKeyMember.
   */
  public String getKey() {
    String myKey = "";
    myKey += getKeyMember(getTenantNo());
    myKey += ";" + getKeyMember(getPosCd());
    myKey += ";" + getKeyMember(getSalesDlnId());
    myKey += ";" + getKeyMember(getSalesDlnPositionId());
    myKey += ";" + getKeyMember(getSalesDlnPosRecId());
    myKey += ";" + getKeyMember(getCompanyNo());
    return myKey;
  }
}
