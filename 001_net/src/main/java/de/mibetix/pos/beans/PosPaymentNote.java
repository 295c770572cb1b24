package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Notes and protocol text for one payment. It uses the same five key fields as PosPayment, so each
 * note row lines up with exactly one payment row.
 */
public class PosPaymentNote extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;

  private String            posCd;

  private Integer           drawerNo;

  private Integer           posSessionId;

  private Integer           posPaymentId;

  private String            customerNote;

  private String            dealerNote;

  /**
   * protocol is held as a single String alongside the two notes. None of the three text fields is
   * part of the key.
   */
  private String            protocol;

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
   * getter for posSessionId
   * 
   * @return the current value of posSessionId
   */
  public Integer getPosSessionId() {
    return this.posSessionId;
  }

  /**
   * setter for posSessionId
   * 
   * @param posSessionId
   *          the new value for posSessionId
   */
  public void setPosSessionId(Integer posSessionId) {
    this.posSessionId = posSessionId;
  }

  /**
   * getter for posPaymentId
   * 
   * @return the current value of posPaymentId
   */
  public Integer getPosPaymentId() {
    return this.posPaymentId;
  }

  /**
   * setter for posPaymentId
   * 
   * @param posPaymentId
   *          the new value for posPaymentId
   */
  public void setPosPaymentId(Integer posPaymentId) {
    this.posPaymentId = posPaymentId;
  }

  /**
   * getter for customerNote
   * 
   * @return the current value of customerNote
   */
  public String getCustomerNote() {
    return this.customerNote;
  }

  /**
   * setter for customerNote
   * 
   * @param customerNote
   *          the new value for customerNote
   */
  public void setCustomerNote(String customerNote) {
    this.customerNote = customerNote;
  }

  /**
   * getter for dealerNote
   * 
   * @return the current value of dealerNote
   */
  public String getDealerNote() {
    return this.dealerNote;
  }

  /**
   * setter for dealerNote
   * 
   * @param dealerNote
   *          the new value for dealerNote
   */
  public void setDealerNote(String dealerNote) {
    this.dealerNote = dealerNote;
  }

  /**
   * getter for protocol
   * 
   * @return the current value of protocol
   */
  public String getProtocol() {
    return this.protocol;
  }

  /**
   * setter for protocol
   * 
   * @param protocol
   *          the new value for protocol
   */
  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares the key fields and all three text fields. Two rows that differ only in the protocol
   * or a note are unequal, although they share a key. A null other throws NullPointerException.
   */
  public boolean isEqual(PosPaymentNote other) {
    if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), other.getDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosSessionId(), other.getPosSessionId())) {
      return false;
    }
    if (!Utils.equals(this.getPosPaymentId(), other.getPosPaymentId())) {
      return false;
    }
    if (!Utils.equals(this.getCustomerNote(), other.getCustomerNote())) {
      return false;
    }
    if (!Utils.equals(this.getDealerNote(), other.getDealerNote())) {
      return false;
    }
    if (!Utils.equals(this.getProtocol(), other.getProtocol())) {
      return false;
    }

    return true;
  }

  /**
   * Copies all eight fields into casTo and ignores this. All values are Integer or String, so
   * sharing them between the rows is harmless.
   */
  public void copy(PosPaymentNote casTo, PosPaymentNote casFrom) {
    casTo.setTenantNo(casFrom.getTenantNo());
    casTo.setPosCd(casFrom.getPosCd());
    casTo.setDrawerNo(casFrom.getDrawerNo());
    casTo.setPosSessionId(casFrom.getPosSessionId());
    casTo.setPosPaymentId(casFrom.getPosPaymentId());
    casTo.setCustomerNote(casFrom.getCustomerNote());
    casTo.setDealerNote(casFrom.getDealerNote());
    casTo.setProtocol(casFrom.getProtocol());
  }

  /**
   * Built in the same order as the PosPayment key, so a note row and its payment produce the same
   * key string when both use getKeyMember the same way. Changing the order in only one class
   * breaks that match.
   */
  public String getKey() {
    String k = "";
    k += this.getKeyMember(this.getTenantNo());
    k += ";" + this.getKeyMember(this.getPosCd());
    k += ";" + this.getKeyMember(this.getDrawerNo());
    k += ";" + this.getKeyMember(this.getPosSessionId());
    k += ";" + this.getKeyMember(this.getPosPaymentId());
    return k;
  }

}
