/*
 * Holds one note attached to an e-cash transaction as a serializable bean and converts it to and
 * from the EcashTransactionNote bean. The static factory builds a fresh instance from a note,
 * setEcashTransactionNoteValues overwrites an existing instance in place, and
 * toEcashTransactionNote goes the other way; all three copy the same six fields, so a field added
 * here must be added to each of them. getKey joins the four fields marked pk into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EcashTransactionNote;

import java.io.Serializable;
import java.text.ParseException;

public class GJSEcashTransactionNote implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The first four fields are the ones marked pk and the ones getKey joins; noteType and noteTxt
     * are carried across in the conversions but take no part in the key.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer ecashTransactionId;
    private Integer ecashTransactionNoteId;
    private Integer noteType;
    private String noteTxt;

    /**
     * pk
     * 
	 * Get tenantNo
	 * 
     * @return the tenantNo
	 */
    public Integer getTenantNo() {
        return this.tenantNo;
    }

    /**
     * pk
     * 
	 * Set tenantNo
	 * 
     * @param tenantNo
     *            the tenantNo to set
	 */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    /**
     * pk
     * 
	 * Get posCd
	 * 
     * @return the posCd
	 */
    public String getPosCd() {
        return this.posCd;
    }

    /**
     * pk
     * 
	 * Set posCd
	 * 
     * @param posCd
     *            the posCd to set
	 */
    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    /**
     * pk
     * 
	 * Get ecashTransactionId
	 * 
     * @return the ecashTransactionId
	 */
    public Integer getEcashTransactionId() {
        return this.ecashTransactionId;
    }

    /**
     * pk
     * 
	 * Set ecashTransactionId
	 * 
     * @param ecashTransactionId
     *            the ecashTransactionId to set
	 */
    public void setEcashTransactionId(Integer ecashTransactionId) {
        this.ecashTransactionId = ecashTransactionId;
    }

    /**
     * pk
     * 
	 * Get ecashTransactionNoteId
	 * 
     * @return the ecashTransactionNoteId
	 */
    public Integer getEcashTransactionNoteId() {
        return this.ecashTransactionNoteId;
    }

    /**
     * pk
     * 
	 * Set ecashTransactionNoteId
	 * 
     * @param ecashTransactionNoteId
     *            the ecashTransactionNoteId to set
	 */
    public void setEcashTransactionNoteId(Integer ecashTransactionNoteId) {
        this.ecashTransactionNoteId = ecashTransactionNoteId;
    }

    /**
	 * Get noteType
	 * 
     * @return the noteType
	 */
    public Integer getNoteType() {
        return this.noteType;
    }

    /**
	 * Set noteType
	 * 
     * @param noteType
     *            the noteType to set
	 */
    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    /**
	 * Get noteTxt
	 * 
     * @return the noteTxt
	 */
    public String getNoteTxt() {
        return this.noteTxt;
    }

    /**
	 * Set noteTxt
	 * 
     * @param noteTxt
     *            the noteTxt to set
	 */
    public void setNoteTxt(String noteTxt) {
        this.noteTxt = noteTxt;
    }

    /**
     * Joins the key fields with ";" in a fixed order, so two notes give the same key only when all
     * four match. For example, tenant 1, posCd "P1", transaction 5 and note 2 give "1;P1;5;2".
     * String concatenation turns a null field into the text "null", so a note without a tenant
     * gives "null;P1;5;2" rather than failing.
     */
    public String getKey() {
        String ret = "";
        ret += this.getTenantNo();
        ret += ";" + this.getPosCd();
        ret += ";" + this.getEcashTransactionId();
        ret += ";" + this.getEcashTransactionNoteId();
        return ret;
    }

    /**
     * Builds a new instance field by field from the given note; a null argument throws
     * NullPointerException on the first getter call.
     */
    public static GJSEcashTransactionNote toJsEcashTransactionNote(EcashTransactionNote ecashTransactionNote) {
        GJSEcashTransactionNote jsEcashTransactionNote = new GJSEcashTransactionNote();
        jsEcashTransactionNote.setTenantNo(ecashTransactionNote.getTenantNo());
        jsEcashTransactionNote.setPosCd(ecashTransactionNote.getPosCd());
        jsEcashTransactionNote.setEcashTransactionId(ecashTransactionNote.getEcashTransactionId());
        jsEcashTransactionNote.setEcashTransactionNoteId(ecashTransactionNote.getEcashTransactionNoteId());
        jsEcashTransactionNote.setNoteType(ecashTransactionNote.getNoteType());
        jsEcashTransactionNote.setNoteTxt(ecashTransactionNote.getNoteTxt());
        return jsEcashTransactionNote;
    }

    /**
     * Overwrites every field of this instance, including the key fields, with the source's values;
     * a null in the source replaces any value already held here.
     */
    public void setEcashTransactionNoteValues(EcashTransactionNote ecashTransactionNote) {
        this.setTenantNo(ecashTransactionNote.getTenantNo());
        this.setPosCd(ecashTransactionNote.getPosCd());
        this.setEcashTransactionId(ecashTransactionNote.getEcashTransactionId());
        this.setEcashTransactionNoteId(ecashTransactionNote.getEcashTransactionNoteId());
        this.setNoteType(ecashTransactionNote.getNoteType());
        this.setNoteTxt(ecashTransactionNote.getNoteTxt());
    }

    /**
     * Creates a new EcashTransactionNote on each call and fills it from this instance's current
     * fields, so later changes here do not reach a note returned earlier.
     */
    public EcashTransactionNote toEcashTransactionNote() {
        EcashTransactionNote ecashTransactionNote = new EcashTransactionNote();
        ecashTransactionNote.setTenantNo(this.getTenantNo());
        ecashTransactionNote.setPosCd(this.getPosCd());
        ecashTransactionNote.setEcashTransactionId(this.getEcashTransactionId());
        ecashTransactionNote.setEcashTransactionNoteId(this.getEcashTransactionNoteId());
        ecashTransactionNote.setNoteType(this.getNoteType());
        ecashTransactionNote.setNoteTxt(this.getNoteTxt());
        return ecashTransactionNote;
    }

    /**
     * Does nothing: this class has no Double field, so there is no amount to turn into text or
     * back.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }

}
