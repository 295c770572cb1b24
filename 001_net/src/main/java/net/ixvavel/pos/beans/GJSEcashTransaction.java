package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EcashTransaction;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Transfer copy of EcashTransaction. Only tenantNo, posCd and ecashTransactionId form the key.
 * transactionAmtDesc is a text form of transactionAmt that exists only on this side and is kept in
 * step by doubleToString and stringToDouble.
 */
public class GJSEcashTransaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer ecashTransactionId;
    private String ecashTerminalCd;
    private Integer ecashSessionId;
    private Integer transactionState;
    private Integer transactionType;
    private String transactionCd;
    private Double transactionAmt;
    private Integer dSalesInvId;
    private Integer dSalesInvPaymentId;
    private Integer salesInvId;
    private Integer salesInvPaymentId;
    private Integer posSessionId;
    private Integer drawerNo;
    private Integer posPaymentId;

    /**
     * Text twin of transactionAmt. The entity conversions never copy it, so it is stale until
     * doubleToString runs after loading. Edits made to it are lost unless stringToDouble runs
     * before toEcashTransaction.
     */
    private String transactionAmtDesc;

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
	 * Get ecashTerminalCd
	 * 
     * @return the ecashTerminalCd
	 */
    public String getEcashTerminalCd() {
        return this.ecashTerminalCd;
    }

    /**
	 * Set ecashTerminalCd
	 * 
     * @param ecashTerminalCd
     *            the ecashTerminalCd to set
	 */
    public void setEcashTerminalCd(String ecashTerminalCd) {
        this.ecashTerminalCd = ecashTerminalCd;
    }

    /**
	 * Get ecashSessionId
	 * 
     * @return the ecashSessionId
	 */
    public Integer getEcashSessionId() {
        return this.ecashSessionId;
    }

    /**
	 * Set ecashSessionId
	 * 
     * @param ecashSessionId
     *            the ecashSessionId to set
	 */
    public void setEcashSessionId(Integer ecashSessionId) {
        this.ecashSessionId = ecashSessionId;
    }

    /**
	 * Get transactionState
	 * 
     * @return the transactionState
	 */
    public Integer getTransactionState() {
        return this.transactionState;
    }

    /**
	 * Set transactionState
	 * 
     * @param transactionState
     *            the transactionState to set
	 */
    public void setTransactionState(Integer transactionState) {
        this.transactionState = transactionState;
    }

    /**
	 * Get transactionType
	 * 
     * @return the transactionType
	 */
    public Integer getTransactionType() {
        return this.transactionType;
    }

    /**
	 * Set transactionType
	 * 
     * @param transactionType
     *            the transactionType to set
	 */
    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    /**
	 * Get transactionCd
	 * 
     * @return the transactionCd
	 */
    public String getTransactionCd() {
        return this.transactionCd;
    }

    /**
	 * Set transactionCd
	 * 
     * @param transactionCd
     *            the transactionCd to set
	 */
    public void setTransactionCd(String transactionCd) {
        this.transactionCd = transactionCd;
    }

    /**
	 * Get transactionAmt
	 * 
     * @return the transactionAmt
	 */
    public Double getTransactionAmt() {
        return this.transactionAmt;
    }

    /**
	 * Set transactionAmt
	 * 
     * @param transactionAmt
     *            the transactionAmt to set
	 */
    public void setTransactionAmt(Double transactionAmt) {
        this.transactionAmt = transactionAmt;
    }

    public String getTransactionAmtDesc() {
        return this.transactionAmtDesc;
    }

    /**
     * The parameter is named transactionAmt but holds the text form that is stored in
     * transactionAmtDesc.
     */
    public void setTransactionAmtDesc(String transactionAmt) {
        this.transactionAmtDesc = transactionAmt;
    }

    /**
	 * Get dSalesInvId
	 * 
     * @return the dSalesInvId
	 */
    public Integer getDSalesInvId() {
        return this.dSalesInvId;
    }

    /**
	 * Set dSalesInvId
	 * 
     * @param dSalesInvId
     *            the dSalesInvId to set
	 */
    public void setDSalesInvId(Integer dSalesInvId) {
        this.dSalesInvId = dSalesInvId;
    }

    /**
	 * Get dSalesInvPaymentId
	 * 
     * @return the dSalesInvPaymentId
	 */
    public Integer getDSalesInvPaymentId() {
        return this.dSalesInvPaymentId;
    }

    /**
	 * Set dSalesInvPaymentId
	 * 
     * @param dSalesInvPaymentId
     *            the dSalesInvPaymentId to set
	 */
    public void setDSalesInvPaymentId(Integer dSalesInvPaymentId) {
        this.dSalesInvPaymentId = dSalesInvPaymentId;
    }

    /**
	 * Get salesInvId
	 * 
     * @return the salesInvId
	 */
    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    /**
	 * Set salesInvId
	 * 
     * @param salesInvId
     *            the salesInvId to set
	 */
    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    /**
	 * Get salesInvPaymentId
	 * 
     * @return the salesInvPaymentId
	 */
    public Integer getSalesInvPaymentId() {
        return this.salesInvPaymentId;
    }

    /**
	 * Set salesInvPaymentId
	 * 
     * @param salesInvPaymentId
     *            the salesInvPaymentId to set
	 */
    public void setSalesInvPaymentId(Integer salesInvPaymentId) {
        this.salesInvPaymentId = salesInvPaymentId;
    }

    /**
	 * Get posSessionId
	 * 
     * @return the posSessionId
	 */
    public Integer getPosSessionId() {
        return this.posSessionId;
    }

    /**
	 * Set posSessionId
	 * 
     * @param posSessionId
     *            the posSessionId to set
	 */
    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }

    /**
	 * Get drawerNo
	 * 
     * @return the drawerNo
	 */
    public Integer getDrawerNo() {
        return this.drawerNo;
    }

    /**
	 * Set drawerNo
	 * 
     * @param drawerNo
     *            the drawerNo to set
	 */
    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    /**
	 * Get posPaymentId
	 * 
     * @return the posPaymentId
	 */
    public Integer getPosPaymentId() {
        return this.posPaymentId;
    }

    /**
	 * Set posPaymentId
	 * 
     * @param posPaymentId
     *            the posPaymentId to set
	 */
    public void setPosPaymentId(Integer posPaymentId) {
        this.posPaymentId = posPaymentId;
    }

    /**
     * The key covers only tenantNo, posCd and ecashTransactionId; the terminal and session are not
     * part of it. A null part becomes the text "null". For example, tenant 1, pos "P1" and
     * transaction 42 give "1;P1;42".
     */
    public String getKey() {
        String ret = "";
        ret += this.getTenantNo();
        ret += ";" + this.getPosCd();
        ret += ";" + this.getEcashTransactionId();
        return ret;
    }

    /**
     * Copies all sixteen entity fields but leaves transactionAmtDesc null. Call doubleToString on
     * the result before its text amount is read. A null argument throws NullPointerException.
     */
    public static GJSEcashTransaction toJsEcashTransaction(EcashTransaction ecashTransaction) {
        GJSEcashTransaction jsEcashTransaction = new GJSEcashTransaction();
        jsEcashTransaction.setTenantNo(ecashTransaction.getTenantNo());
        jsEcashTransaction.setPosCd(ecashTransaction.getPosCd());
        jsEcashTransaction.setEcashTransactionId(ecashTransaction.getEcashTransactionId());
        jsEcashTransaction.setEcashTerminalCd(ecashTransaction.getEcashTerminalCd());
        jsEcashTransaction.setEcashSessionId(ecashTransaction.getEcashSessionId());
        jsEcashTransaction.setTransactionState(ecashTransaction.getTransactionState());
        jsEcashTransaction.setTransactionType(ecashTransaction.getTransactionType());
        jsEcashTransaction.setTransactionCd(ecashTransaction.getTransactionCd());
        jsEcashTransaction.setTransactionAmt(ecashTransaction.getTransactionAmt());
        jsEcashTransaction.setDSalesInvId(ecashTransaction.getDSalesInvId());
        jsEcashTransaction.setDSalesInvPaymentId(ecashTransaction.getDSalesInvPaymentId());
        jsEcashTransaction.setSalesInvId(ecashTransaction.getSalesInvId());
        jsEcashTransaction.setSalesInvPaymentId(ecashTransaction.getSalesInvPaymentId());
        jsEcashTransaction.setPosSessionId(ecashTransaction.getPosSessionId());
        jsEcashTransaction.setDrawerNo(ecashTransaction.getDrawerNo());
        jsEcashTransaction.setPosPaymentId(ecashTransaction.getPosPaymentId());
        return jsEcashTransaction;
    }

    /**
     * Overwrites all sixteen fields, including the key, but leaves transactionAmtDesc unchanged.
     * After this call the text can disagree with transactionAmt until doubleToString runs.
     */
    public void setEcashTransactionValues(EcashTransaction ecashTransaction) {
        this.setTenantNo(ecashTransaction.getTenantNo());
        this.setPosCd(ecashTransaction.getPosCd());
        this.setEcashTransactionId(ecashTransaction.getEcashTransactionId());
        this.setEcashTerminalCd(ecashTransaction.getEcashTerminalCd());
        this.setEcashSessionId(ecashTransaction.getEcashSessionId());
        this.setTransactionState(ecashTransaction.getTransactionState());
        this.setTransactionType(ecashTransaction.getTransactionType());
        this.setTransactionCd(ecashTransaction.getTransactionCd());
        this.setTransactionAmt(ecashTransaction.getTransactionAmt());
        this.setDSalesInvId(ecashTransaction.getDSalesInvId());
        this.setDSalesInvPaymentId(ecashTransaction.getDSalesInvPaymentId());
        this.setSalesInvId(ecashTransaction.getSalesInvId());
        this.setSalesInvPaymentId(ecashTransaction.getSalesInvPaymentId());
        this.setPosSessionId(ecashTransaction.getPosSessionId());
        this.setDrawerNo(ecashTransaction.getDrawerNo());
        this.setPosPaymentId(ecashTransaction.getPosPaymentId());
    }

    /**
     * Uses transactionAmt, not transactionAmtDesc. Any amount entered as text reaches the entity
     * only if stringToDouble ran first.
     */
    public EcashTransaction toEcashTransaction() {
        EcashTransaction ecashTransaction = new EcashTransaction();
        ecashTransaction.setTenantNo(this.getTenantNo());
        ecashTransaction.setPosCd(this.getPosCd());
        ecashTransaction.setEcashTransactionId(this.getEcashTransactionId());
        ecashTransaction.setEcashTerminalCd(this.getEcashTerminalCd());
        ecashTransaction.setEcashSessionId(this.getEcashSessionId());
        ecashTransaction.setTransactionState(this.getTransactionState());
        ecashTransaction.setTransactionType(this.getTransactionType());
        ecashTransaction.setTransactionCd(this.getTransactionCd());
        ecashTransaction.setTransactionAmt(this.getTransactionAmt());
        ecashTransaction.setDSalesInvId(this.getDSalesInvId());
        ecashTransaction.setDSalesInvPaymentId(this.getDSalesInvPaymentId());
        ecashTransaction.setSalesInvId(this.getSalesInvId());
        ecashTransaction.setSalesInvPaymentId(this.getSalesInvPaymentId());
        ecashTransaction.setPosSessionId(this.getPosSessionId());
        ecashTransaction.setDrawerNo(this.getDrawerNo());
        ecashTransaction.setPosPaymentId(this.getPosPaymentId());
        return ecashTransaction;
    }

    /**
     * Fills the text amount from transactionAmt, with "0,00" as the default for a null amount. The
     * default uses a comma as the decimal separator, so the text side follows that convention.
     */
    public void doubleToString() {
        // Passing a Double selects the DoubleUtils overload that returns a String, so the result
        // can be stored in the text field.
        this.setTransactionAmtDesc(DoubleUtils.defaultIfNull(this.getTransactionAmt(), "0,00"));
    }

    /**
     * Reverse of doubleToString. It parses transactionAmtDesc back into transactionAmt, with 0d as
     * the default for null text. It is declared to throw ParseException, so malformed text reaches
     * the caller instead of being replaced by a number.
     */
    public void stringToDouble() throws ParseException {
        // Passing a String selects the overload that returns a Double. The order of the two hooks
        // matters: running doubleToString after an edit would overwrite the entered text.
        this.setTransactionAmt(DoubleUtils.defaultIfNull(this.getTransactionAmtDesc(), 0d));
    }

}
