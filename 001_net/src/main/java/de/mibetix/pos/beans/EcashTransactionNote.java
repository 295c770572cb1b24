package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A note on one transaction; its key is the EcashTransaction key with ecashTransactionNoteId
 * appended.
 */
public class EcashTransactionNote extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private String posCd;
  private Integer ecashTransactionId;
  private Integer ecashTransactionNoteId;
  private Integer noteType;
  private String noteTxt;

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
   * Getter for member ecashTransactionNoteId
   */
  public Integer getEcashTransactionNoteId() {
    return this.ecashTransactionNoteId;
  }

  /**
   * Setter for member ecashTransactionNoteId
   */
  public void setEcashTransactionNoteId(final Integer pEcashTransactionNoteId) {
    this.ecashTransactionNoteId = pEcashTransactionNoteId;
  }

  /**
   * Getter for member noteType
   */
  public Integer getNoteType() {
    return this.noteType;
  }

  /**
   * Setter for member noteType
   */
  public void setNoteType(final Integer pNoteType) {
    this.noteType = pNoteType;
  }

  /**
   * Getter for member noteTxt
   */
  public String getNoteTxt() {
    return this.noteTxt;
  }

  /**
   * Setter for member noteTxt
   */
  public void setNoteTxt(final String pNoteTxt) {
    this.noteTxt = pNoteTxt;
  }

  /** 
   * Clone
   */
  public Object clone() throws CloneNotSupportedException {
        // Shallow clone from TRow; all fields are Integer or String, so the clone shares only
        // references that cannot change.
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(EcashTransactionNote another) {
    // Compares the content fields as well as the key fields. A null argument throws
    // NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(),another.getPosCd())) return false;
    if (!Utils.equals(getEcashTransactionId(),another.getEcashTransactionId())) return false;
    if (!Utils.equals(getEcashTransactionNoteId(),another.getEcashTransactionNoteId())) return false;
    if (!Utils.equals(getNoteType(),another.getNoteType())) return false;
    if (!Utils.equals(getNoteTxt(),another.getNoteTxt())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(EcashTransactionNote to, EcashTransactionNote from) {
    // Copies the key too, so the target becomes the same note of the same transaction as the
    // source.
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTransactionId(from.getEcashTransactionId());
    to.setEcashTransactionNoteId(from.getEcashTransactionNoteId());
    to.setNoteType(from.getNoteType());
    to.setNoteTxt(from.getNoteTxt());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key is tenant;posCd;transactionId;noteId. Its first three parts are the EcashTransaction
    // key, so a transaction's notes share that prefix.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getPosCd());
    str += ";" + getKeyMember(getEcashTransactionId());
    str += ";" + getKeyMember(getEcashTransactionNoteId());
    return str;
  }

}
