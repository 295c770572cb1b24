package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EcashTerminal;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Transfer copy of EcashTerminal. tenantNo, posCd and ecashTerminalCd are the key fields.
 * ecashTerminalNm and terminalCd are plain data and are not part of the key.
 */
public class GJSEcashTerminal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private String ecashTerminalCd;
    private String ecashTerminalNm;
    private String terminalCd;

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
	 * Get ecashTerminalNm
	 * 
     * @return the ecashTerminalNm
	 */
    public String getEcashTerminalNm() {
        return this.ecashTerminalNm;
    }

    /**
	 * Set ecashTerminalNm
	 * 
     * @param ecashTerminalNm
     *            the ecashTerminalNm to set
	 */
    public void setEcashTerminalNm(String ecashTerminalNm) {
        this.ecashTerminalNm = ecashTerminalNm;
    }

    /**
	 * Get terminalCd
	 * 
     * @return the terminalCd
	 */
    public String getTerminalCd() {
        return this.terminalCd;
    }

    /**
	 * Set terminalCd
	 * 
     * @param terminalCd
     *            the terminalCd to set
	 */
    public void setTerminalCd(String terminalCd) {
        this.terminalCd = terminalCd;
    }

    /**
     * Joins tenantNo, posCd and ecashTerminalCd with ";". A null part becomes the text "null". For
     * example, tenant 1, pos "P1" and terminal "T2" give "1;P1;T2". Renaming a terminal does not
     * change its key.
     */
    public String getKey() {
        String ret = "";
        ret += this.getTenantNo();
        ret += ";" + this.getPosCd();
        ret += ";" + this.getEcashTerminalCd();
        return ret;
    }

    /**
     * Copies all five fields into a new instance. A null argument throws NullPointerException.
     */
    public static GJSEcashTerminal toJsEcashTerminal(EcashTerminal ecashTerminal) {
        GJSEcashTerminal jsEcashTerminal = new GJSEcashTerminal();
        jsEcashTerminal.setTenantNo(ecashTerminal.getTenantNo());
        jsEcashTerminal.setPosCd(ecashTerminal.getPosCd());
        jsEcashTerminal.setEcashTerminalCd(ecashTerminal.getEcashTerminalCd());
        jsEcashTerminal.setEcashTerminalNm(ecashTerminal.getEcashTerminalNm());
        jsEcashTerminal.setTerminalCd(ecashTerminal.getTerminalCd());
        return jsEcashTerminal;
    }

    /**
     * Replaces all five fields, key included, and copies nulls from the entity as they are.
     */
    public void setEcashTerminalValues(EcashTerminal ecashTerminal) {
        this.setTenantNo(ecashTerminal.getTenantNo());
        this.setPosCd(ecashTerminal.getPosCd());
        this.setEcashTerminalCd(ecashTerminal.getEcashTerminalCd());
        this.setEcashTerminalNm(ecashTerminal.getEcashTerminalNm());
        this.setTerminalCd(ecashTerminal.getTerminalCd());
    }

    /**
     * Builds a new entity from all five fields, mirroring toJsEcashTerminal.
     */
    public EcashTerminal toEcashTerminal() {
        EcashTerminal ecashTerminal = new EcashTerminal();
        ecashTerminal.setTenantNo(this.getTenantNo());
        ecashTerminal.setPosCd(this.getPosCd());
        ecashTerminal.setEcashTerminalCd(this.getEcashTerminalCd());
        ecashTerminal.setEcashTerminalNm(this.getEcashTerminalNm());
        ecashTerminal.setTerminalCd(this.getTerminalCd());
        return ecashTerminal;
    }

    /**
     * No-op, because the bean has no Double field. It never throws ParseException.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }

}
