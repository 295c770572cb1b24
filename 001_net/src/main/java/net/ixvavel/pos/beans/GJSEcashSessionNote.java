package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EcashSessionNote;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Transfer copy of EcashSessionNote. The five fields marked pk form its key, and noteType and
 * noteTxt are plain data. The class has no Double field, so the two conversion hooks at the end
 * have nothing to do.
 */
public class GJSEcashSessionNote implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private String ecashTerminalCd;
    private Integer ecashSessionId;
    private Integer ecashSessionNoteId;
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
     * Get ecashTerminalCd
     * 
     * @return the ecashTerminalCd
     */
    public String getEcashTerminalCd() {
        return this.ecashTerminalCd;
    }

    /**
     * pk
     * 
     * Set ecashTerminalCd
     * 
     * @param ecashTerminalCd
     *            the ecashTerminalCd to set
     */
    public void setEcashTerminalCd(String ecashTerminalCd) {
        this.ecashTerminalCd = ecashTerminalCd;
    }

    /**
     * pk
     * 
     * Get ecashSessionId
     * 
     * @return the ecashSessionId
     */
    public Integer getEcashSessionId() {
        return this.ecashSessionId;
    }

    /**
     * pk
     * 
     * Set ecashSessionId
     * 
     * @param ecashSessionId
     *            the ecashSessionId to set
     */
    public void setEcashSessionId(Integer ecashSessionId) {
        this.ecashSessionId = ecashSessionId;
    }

    /**
     * pk
     * 
     * Get ecashSessionNoteId
     * 
     * @return the ecashSessionNoteId
     */
    public Integer getEcashSessionNoteId() {
        return this.ecashSessionNoteId;
    }

    /**
     * pk
     * 
     * Set ecashSessionNoteId
     * 
     * @param ecashSessionNoteId
     *            the ecashSessionNoteId to set
     */
    public void setEcashSessionNoteId(Integer ecashSessionNoteId) {
        this.ecashSessionNoteId = ecashSessionNoteId;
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
     * Builds the key from the five pk fields only, joined by ";" in declaration order. A null
     * field is appended as the text "null" by string concatenation and does not throw. For
     * example, tenant 1, pos "P1", terminal "T2", session 7 and note 3 give "1;P1;T2;7;3". Two
     * notes that differ only in noteType or noteTxt share a key.
     */
    public String getKey() {
        // Starting from the empty string makes the first += a string concatenation, so an Integer
        // tenantNo is turned into text instead of failing.
        String ret = "";
        ret += this.getTenantNo();
        ret += ";" + this.getPosCd();
        ret += ";" + this.getEcashTerminalCd();
        ret += ";" + this.getEcashSessionId();
        ret += ";" + this.getEcashSessionNoteId();
        return ret;
    }

    /**
     * Copies all seven fields from the entity into a new instance. A null argument throws
     * NullPointerException on the first getter. Field values are assigned as references, so
     * noteTxt and the Integer objects are shared with the entity.
     */
    public static GJSEcashSessionNote toJsEcashSessionNote(EcashSessionNote ecashSessionNote) {
        GJSEcashSessionNote jsEcashSessionNote = new GJSEcashSessionNote();
        jsEcashSessionNote.setTenantNo(ecashSessionNote.getTenantNo());
        jsEcashSessionNote.setPosCd(ecashSessionNote.getPosCd());
        jsEcashSessionNote.setEcashTerminalCd(ecashSessionNote.getEcashTerminalCd());
        jsEcashSessionNote.setEcashSessionId(ecashSessionNote.getEcashSessionId());
        jsEcashSessionNote.setEcashSessionNoteId(ecashSessionNote.getEcashSessionNoteId());
        jsEcashSessionNote.setNoteType(ecashSessionNote.getNoteType());
        jsEcashSessionNote.setNoteTxt(ecashSessionNote.getNoteTxt());
        return jsEcashSessionNote;
    }

    /**
     * Overwrites every field of this instance, including the key fields, with the entity's values.
     * A null value in the entity replaces an existing value here; nothing is merged.
     */
    public void setEcashSessionNoteValues(EcashSessionNote ecashSessionNote) {
        this.setTenantNo(ecashSessionNote.getTenantNo());
        this.setPosCd(ecashSessionNote.getPosCd());
        this.setEcashTerminalCd(ecashSessionNote.getEcashTerminalCd());
        this.setEcashSessionId(ecashSessionNote.getEcashSessionId());
        this.setEcashSessionNoteId(ecashSessionNote.getEcashSessionNoteId());
        this.setNoteType(ecashSessionNote.getNoteType());
        this.setNoteTxt(ecashSessionNote.getNoteTxt());
    }

    /**
     * Reverse of toJsEcashSessionNote. It builds a new entity from all seven fields, so a round
     * trip keeps every value.
     */
    public EcashSessionNote toEcashSessionNote() {
        EcashSessionNote ecashSessionNote = new EcashSessionNote();
        ecashSessionNote.setTenantNo(this.getTenantNo());
        ecashSessionNote.setPosCd(this.getPosCd());
        ecashSessionNote.setEcashTerminalCd(this.getEcashTerminalCd());
        ecashSessionNote.setEcashSessionId(this.getEcashSessionId());
        ecashSessionNote.setEcashSessionNoteId(this.getEcashSessionNoteId());
        ecashSessionNote.setNoteType(this.getNoteType());
        ecashSessionNote.setNoteTxt(this.getNoteTxt());
        return ecashSessionNote;
    }

    /**
     * No-op, because this bean has no amount to render as text. It keeps the same method set as
     * the transaction bean so callers can treat all these beans alike.
     */
    public void doubleToString() {
    }

    /**
     * No-op for the same reason. It never actually throws the declared ParseException.
     */
    public void stringToDouble() throws ParseException {
    }

}
