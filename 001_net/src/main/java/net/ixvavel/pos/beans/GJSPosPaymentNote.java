/*
 * Carries the customer note, dealer note and protocol text of one point-of-sale payment between
 * the PosPaymentNote bean and a serializable form, identified by the same five fields as
 * GJSPosPayment. toJsPosPaymentNote builds a new instance, setPosPaymentNoteValues overwrites an
 * existing one and toPosPaymentNote copies back; getKey joins the identity fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPaymentNote;

import java.io.Serializable;
import java.text.ParseException;

/**
 * All fields are reference types, so unset values stay null and are copied on as null by every
 * conversion.
 */
public class GJSPosPaymentNote implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
    private String posCd;
    private Integer drawerNo;
    private Integer posSessionId;
    private Integer posPaymentId;
    private String customerNote;
    private String dealerNote;
    private String protocol;

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getPosSessionId() {
        return posSessionId;
    }

    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }

    public Integer getPosPaymentId() {
        return posPaymentId;
    }

    public void setPosPaymentId(Integer posPaymentId) {
        this.posPaymentId = posPaymentId;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    public String getDealerNote() {
        return dealerNote;
    }

    public void setDealerNote(String dealerNote) {
        this.dealerNote = dealerNote;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Built exactly like GJSPosPayment.getKey, so a note and a payment with equal identity fields
     * give the same key; a null part appears as "null".
     */
    public String getKey() {
        String s = "";
        s += getTenantNo();
        s += ";" + getPosCd();
        s += ";" + getDrawerNo();
        s += ";" + getPosSessionId();
        s += ";" + getPosPaymentId();
        return s;
    }

    public static GJSPosPaymentNote toJsPosPaymentNote(PosPaymentNote posPaymentNote)  {
        GJSPosPaymentNote jsPosPaymentNote = new GJSPosPaymentNote();
        jsPosPaymentNote.setTenantNo(posPaymentNote.getTenantNo());
        jsPosPaymentNote.setPosCd(posPaymentNote.getPosCd());
        jsPosPaymentNote.setDrawerNo(posPaymentNote.getDrawerNo());
        jsPosPaymentNote.setPosSessionId(posPaymentNote.getPosSessionId());
        jsPosPaymentNote.setPosPaymentId(posPaymentNote.getPosPaymentId());
        jsPosPaymentNote.setCustomerNote(posPaymentNote.getCustomerNote());
        jsPosPaymentNote.setDealerNote(posPaymentNote.getDealerNote());
        jsPosPaymentNote.setProtocol(posPaymentNote.getProtocol());
        return jsPosPaymentNote;
    }

    /**
     * Overwrites all eight fields, replacing any set value with null when the source field is
     * null.
     */
    public void setPosPaymentNoteValues(PosPaymentNote posPaymentNote) {
        setTenantNo(posPaymentNote.getTenantNo());
        setPosCd(posPaymentNote.getPosCd());
        setDrawerNo(posPaymentNote.getDrawerNo());
        setPosSessionId(posPaymentNote.getPosSessionId());
        setPosPaymentId(posPaymentNote.getPosPaymentId());
        setCustomerNote(posPaymentNote.getCustomerNote());
        setDealerNote(posPaymentNote.getDealerNote());
        setProtocol(posPaymentNote.getProtocol());
    }
    
    public PosPaymentNote toPosPaymentNote() {
    	PosPaymentNote posPaymentNote = new PosPaymentNote();
    	posPaymentNote.setTenantNo(getTenantNo());
    	posPaymentNote.setPosCd(getPosCd());
    	posPaymentNote.setDrawerNo(getDrawerNo());
    	posPaymentNote.setPosSessionId(getPosSessionId());
    	posPaymentNote.setPosPaymentId(getPosPaymentId());
    	posPaymentNote.setCustomerNote(getCustomerNote());
    	posPaymentNote.setDealerNote(getDealerNote());
    	posPaymentNote.setProtocol(getProtocol());
        return posPaymentNote;
    }
    
	/**
	 * Has no body because this class holds no numeric fields; calling it changes nothing.
	 */
	public void doubleToString() {
	}

	/**
	 * Declares ParseException but throws nothing, so callers must still catch or declare the
	 * checked exception.
	 */
	public void stringToDouble() throws ParseException {
	}

}
