package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A note belongs to one session; the first four key fields are the same as in EcashSession's key,
 * with ecashSessionNoteId appended.
 */
public class EcashSessionNote extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private String posCd;
  private String ecashTerminalCd;
  private Integer ecashSessionId;
  private Integer ecashSessionNoteId;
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
   * Getter for member ecashSessionNoteId
   */
  public Integer getEcashSessionNoteId() {
    return this.ecashSessionNoteId;
  }

  /**
   * Setter for member ecashSessionNoteId
   */
  public void setEcashSessionNoteId(final Integer pEcashSessionNoteId) {
    this.ecashSessionNoteId = pEcashSessionNoteId;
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
        // Shallow clone from TRow; since every field here is an Integer or a String, the clone
        // shares only references that cannot change.
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(EcashSessionNote another) {
    // Compares the note type and text as well as the key, so editing the text makes two notes with
    // the same key unequal. A null argument throws NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(),another.getPosCd())) return false;
    if (!Utils.equals(getEcashTerminalCd(),another.getEcashTerminalCd())) return false;
    if (!Utils.equals(getEcashSessionId(),another.getEcashSessionId())) return false;
    if (!Utils.equals(getEcashSessionNoteId(),another.getEcashSessionNoteId())) return false;
    if (!Utils.equals(getNoteType(),another.getNoteType())) return false;
    if (!Utils.equals(getNoteTxt(),another.getNoteTxt())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(EcashSessionNote to, EcashSessionNote from) {
    // Copies all seven fields, the key fields included, so the target gets the source's identity
    // and content.
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashSessionId(from.getEcashSessionId());
    to.setEcashSessionNoteId(from.getEcashSessionNoteId());
    to.setNoteType(from.getNoteType());
    to.setNoteTxt(from.getNoteTxt());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key is tenant;posCd;terminal;sessionId;noteId. The first four parts match the EcashSession
    // key, so a session's notes can be matched to it by that prefix.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getPosCd());
    str += ";" + getKeyMember(getEcashTerminalCd());
    str += ";" + getKeyMember(getEcashSessionId());
    str += ";" + getKeyMember(getEcashSessionNoteId());
    return str;
  }

}
