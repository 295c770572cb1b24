package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Keyed by tenant, POS and ecashTransactionId only; the terminal and session fields are not in the
 * key, so the transaction id has to be unique within a POS across all its terminals and sessions.
 */
public class EcashTransaction extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private String posCd;
  private Integer ecashTransactionId;
  private String ecashTerminalCd;
  private Integer ecashSessionId;
  private Integer transactionState;
  private Integer transactionType;
  private String transactionCd;
  /**
   * Held as a Double, so equality in isEqual is exact floating-point comparison; two amounts that
   * look the same in a display can still differ and compare unequal.
   */
  private Double transactionAmt;
  /**
   * The getter and setter are named getDSalesInvId and setDSalesInvId, with a capital D, so the
   * property name may not match the field name dSalesInvId where a lookup goes by bean naming.
   */
  private Integer dSalesInvId;
  private Integer dSalesInvPaymentId;
  private Integer salesInvId;
  private Integer salesInvPaymentId;
  private Integer posSessionId;
  private Integer drawerNo;
  private Integer posPaymentId;

  /**
   * Getter for member tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * Setter for member tenantNo
   */
  public void setTenantNo(final Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /**
   * Getter for member posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * Setter for member posCd
   */
  public void setPosCd(final String pPosCd) {
    this.posCd = pPosCd;
  }

  /**
   * Getter for member ecashTransactionId
   */
  public Integer getEcashTransactionId() {
    return this.ecashTransactionId;
  }

  /**
   * Setter for member ecashTransactionId
   */
  public void setEcashTransactionId(final Integer pEcashTransactionId) {
    this.ecashTransactionId = pEcashTransactionId;
  }

  /**
   * Getter for member ecashTerminalCd
   */
  public String getEcashTerminalCd() {
    return this.ecashTerminalCd;
  }

  /**
   * Setter for member ecashTerminalCd
   */
  public void setEcashTerminalCd(final String pEcashTerminalCd) {
    this.ecashTerminalCd = pEcashTerminalCd;
  }

  /**
   * Getter for member ecashSessionId
   */
  public Integer getEcashSessionId() {
    return this.ecashSessionId;
  }

  /**
   * Setter for member ecashSessionId
   */
  public void setEcashSessionId(final Integer pEcashSessionId) {
    this.ecashSessionId = pEcashSessionId;
  }

  /**
   * Getter for member transactionState
   */
  public Integer getTransactionState() {
    return this.transactionState;
  }

  /**
   * Setter for member transactionState
   */
  public void setTransactionState(final Integer pTransactionState) {
    this.transactionState = pTransactionState;
  }

  /**
   * Getter for member transactionType
   */
  public Integer getTransactionType() {
    return this.transactionType;
  }

  /**
   * Setter for member transactionType
   */
  public void setTransactionType(final Integer pTransactionType) {
    this.transactionType = pTransactionType;
  }

  /**
   * Getter for member transactionCd
   */
  public String getTransactionCd() {
    return this.transactionCd;
  }

  /**
   * Setter for member transactionCd
   */
  public void setTransactionCd(final String pTransactionCd) {
    this.transactionCd = pTransactionCd;
  }

  /**
   * Getter for member transactionAmt
   */
  public Double getTransactionAmt() {
    return this.transactionAmt;
  }

  /**
   * Setter for member transactionAmt
   */
  public void setTransactionAmt(final Double pTransactionAmt) {
    this.transactionAmt = pTransactionAmt;
  }

  /**
   * Getter for member dSalesInvId
   */
  public Integer getDSalesInvId() {
    return this.dSalesInvId;
  }

  /**
   * Setter for member dSalesInvId
   */
  public void setDSalesInvId(final Integer pDSalesInvId) {
    this.dSalesInvId = pDSalesInvId;
  }

  /**
   * Getter for member dSalesInvPaymentId
   */
  public Integer getDSalesInvPaymentId() {
    return this.dSalesInvPaymentId;
  }

  /**
   * Setter for member dSalesInvPaymentId
   */
  public void setDSalesInvPaymentId(final Integer pDSalesInvPaymentId) {
    this.dSalesInvPaymentId = pDSalesInvPaymentId;
  }

  /**
   * Getter for member salesInvId
   */
  public Integer getSalesInvId() {
    return this.salesInvId;
  }

  /**
   * Setter for member salesInvId
   */
  public void setSalesInvId(final Integer pSalesInvId) {
    this.salesInvId = pSalesInvId;
  }

  /**
   * Getter for member salesInvPaymentId
   */
  public Integer getSalesInvPaymentId() {
    return this.salesInvPaymentId;
  }

  /**
   * Setter for member salesInvPaymentId
   */
  public void setSalesInvPaymentId(final Integer pSalesInvPaymentId) {
    this.salesInvPaymentId = pSalesInvPaymentId;
  }

  /**
   * Getter for member posSessionId
   */
  public Integer getPosSessionId() {
    return this.posSessionId;
  }

  /**
   * Setter for member posSessionId
   */
  public void setPosSessionId(final Integer pPosSessionId) {
    this.posSessionId = pPosSessionId;
  }

  /**
   * Getter for member drawerNo
   */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /**
   * Setter for member drawerNo
   */
  public void setDrawerNo(final Integer pDrawerNo) {
    this.drawerNo = pDrawerNo;
  }

  /**
   * Getter for member posPaymentId
   */
  public Integer getPosPaymentId() {
    return this.posPaymentId;
  }

  /**
   * Setter for member posPaymentId
   */
  public void setPosPaymentId(final Integer pPosPaymentId) {
    this.posPaymentId = pPosPaymentId;
  }

  /** 
   * Clone
   */
  public Object clone() throws CloneNotSupportedException {
        // Shallow clone from TRow; every field is an immutable wrapper or a String, so the clone
        // and this row cannot change each other's values.
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(EcashTransaction another) {
    // Checks all sixteen fields, so a change to the state, amount or any linked id makes two rows
    // with the same key unequal. The order does not change the result, only how soon a difference
    // is found. A null argument throws NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(),another.getPosCd())) return false;
    if (!Utils.equals(getEcashTransactionId(),another.getEcashTransactionId())) return false;
    if (!Utils.equals(getEcashTerminalCd(),another.getEcashTerminalCd())) return false;
    if (!Utils.equals(getEcashSessionId(),another.getEcashSessionId())) return false;
    if (!Utils.equals(getTransactionState(),another.getTransactionState())) return false;
    if (!Utils.equals(getTransactionType(),another.getTransactionType())) return false;
    if (!Utils.equals(getTransactionCd(),another.getTransactionCd())) return false;
    if (!Utils.equals(getTransactionAmt(),another.getTransactionAmt())) return false;
    if (!Utils.equals(getDSalesInvId(),another.getDSalesInvId())) return false;
    if (!Utils.equals(getDSalesInvPaymentId(),another.getDSalesInvPaymentId())) return false;
    if (!Utils.equals(getSalesInvId(),another.getSalesInvId())) return false;
    if (!Utils.equals(getSalesInvPaymentId(),another.getSalesInvPaymentId())) return false;
    if (!Utils.equals(getPosSessionId(),another.getPosSessionId())) return false;
    if (!Utils.equals(getDrawerNo(),another.getDrawerNo())) return false;
    if (!Utils.equals(getPosPaymentId(),another.getPosPaymentId())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(EcashTransaction to, EcashTransaction from) {
    // Every field is copied, including both the dSalesInv and the salesInv ids, so the target ends
    // up linked to the same invoices and payment as the source.
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTransactionId(from.getEcashTransactionId());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashSessionId(from.getEcashSessionId());
    to.setTransactionState(from.getTransactionState());
    to.setTransactionType(from.getTransactionType());
    to.setTransactionCd(from.getTransactionCd());
    to.setTransactionAmt(from.getTransactionAmt());
    to.setDSalesInvId(from.getDSalesInvId());
    to.setDSalesInvPaymentId(from.getDSalesInvPaymentId());
    to.setSalesInvId(from.getSalesInvId());
    to.setSalesInvPaymentId(from.getSalesInvPaymentId());
    to.setPosSessionId(from.getPosSessionId());
    to.setDrawerNo(from.getDrawerNo());
    to.setPosPaymentId(from.getPosPaymentId());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key is tenant;posCd;ecashTransactionId. Since ecashSessionId is not in the key, moving a
    // transaction to another session keeps the same key.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getPosCd());
    str += ";" + getKeyMember(getEcashTransactionId());
    return str;
  }

}
