/*
 * Holds one point-of-sale session as a mutable bean: identity and timestamps, boxed cash-movement
 * totals, primitive revenue and difference totals, and a String "Desc" mirror for each amount.
 * posSessionToJSPosSession builds an instance from a PosSession by copying identity fields,
 * deriving the status from the end timestamp and storing a rounded protocol amount.
 * setCalcSessionData then fills the movement totals from a PaymentStatisticReport and derives
 * cashDiff. allDoubleToString copies every amount into its Desc string and allStringToDouble
 * parses the strings back. The numeric fields and the Desc fields are kept apart, so after one
 * side is edited, the matching conversion has to run before the other side is read.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Plain bean with no constructor logic, so every object field starts as null and every primitive
 * double as 0.0 until the factory, setCalcSessionData, a conversion pass or a setter writes it.
 */
public class JSPosSession implements Serializable {

    /**
     * Fixed version id that Java serialization compares on deserialization; changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A null sessionEndTs is what the factory reads as an active session (status 1), and a set
     * value as a closed one (status 2).
     */
    private String posCd;
    private Date sessionStartTs;
    private Date sessionEndTs;

    /**
     * The factory sets status only to 1 or 2, but the setter accepts any Integer;
     * posSessionDetails is never filled by the factory and gets a value only through its setter.
     */
    private Integer posSessionId;
    private Integer status;
    private String posSessionCd;
    private JSPosSessionDetail posSessionDetails;
    private Integer drawerNo;
    /**
     * Boxed movement totals, null until filled. setCalcSessionData fills all of them except
     * cashDebtIn and cashDebtOut, which among the methods here only allStringToDouble writes.
     */
    private Double cashStart;
    private Double cashEnd;
    private Double cashIn;
    private Double cashOut;
    private Double cashSalesIn;
    private Double cashSalesReturnOut;
    private Double cashPurchaseOut;
    private Double cashPurchaseReturnIn;
    private Double cashDebtOut;
    private Double cashDebtIn;
    private Double transferPurchaseOut;
    private Double ecSalesIn;
    private Double ccSalesIn;
    private Double transferSalesIn;
    private Double creditnoteSalesOut;
    private Double creditnoteSalesIn;
    private Double discountSalesOut;
    private Double voucherSalesIn;
    private Double voucherOut;
    private String employeeNm;
    /**
     * Set with rounding by the factory and read as the first operand of the cashDiff subtraction;
     * setCalcSessionData never writes it, so it has to be set before that call for cashDiff to use
     * it.
     */
    private Double cashProtocolAmount;

    /**
     * Primitive totals that default to 0.0 instead of null. setCalcSessionData sets cashSales,
     * cashPurchase and cashDiff; the revenue, canceled revenue and openSales values are written
     * here only by their setters and by allStringToDouble.
     */
    private double cashSales;
    private double cashPurchase;
    private double cashDiff;
    private double revenue;
    private double revenueServices;
    private double revenueProducts;
    private double canceledRevenue;
    private double canceledRevenueServices;
    private double canceledRevenueProducts;
    private double openSales;

    /**
     * String forms of the numeric fields, used for formatting. allDoubleToString fills them and
     * allStringToDouble reads them back; nothing else keeps them in step with the numbers.
     */
    private String cashStartDesc;
    private String cashEndDesc;
    private String cashInDesc;
    private String cashOutDesc;
    private String cashSalesInDesc;
    private String cashSalesReturnOutDesc;
    private String cashPurchaseOutDesc;
    private String cashPurchaseReturnInDesc;
    private String cashDebtOutDesc;
    private String cashDebtInDesc;
    private String transferPurchaseOutDesc;
    private String ecSalesInDesc;
    private String ccSalesInDesc;
    private String transferSalesInDesc;
    private String creditnoteSalesOutDesc;
    private String creditnoteSalesInDesc;
    private String discountSalesOutDesc;
    private String voucherSalesInDesc;
    private String voucherOutDesc;
    private String cashProtocolAmountDesc;
    private String cashDiffDesc;
    private String cashSalesDesc;
    private String cashPurchaseDesc;

    /**
     * Desc mirrors of the primitive revenue and open-sales totals, converted in the same two
     * passes as the cash fields.
     */
    private String revenueDesc;
    private String revenueServicesDesc;
    private String revenueProductsDesc;
    private String canceledRevenueDesc;
    private String canceledRevenueServicesDesc;
    private String canceledRevenueProductsDesc;
    private String openSalesDesc;

    /**
     * The single key passed to every PaymentStatisticReport lookup in setCalcSessionData.
     */
    public Date getSessionStartTs() {
        return sessionStartTs;
    }

    public void setSessionStartTs(Date sessionStartTs) {
        this.sessionStartTs = sessionStartTs;
    }

    public Date getSessionEndTs() {
        return sessionEndTs;
    }

    public void setSessionEndTs(Date sessionEndTs) {
        this.sessionEndTs = sessionEndTs;
    }

    public Integer getPosSessionId() {
        return posSessionId;
    }

    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public JSPosSessionDetail getPosSessionDetails() {
        return posSessionDetails;
    }

    /**
     * The only way this field gets a value in the code here, since the factory does not set it.
     */
    public void setPosSessionDetails(JSPosSessionDetail posSessionDetails) {
        this.posSessionDetails = posSessionDetails;
    }

    /**
     * Konvertiert PosSession zu JSPosSession
     */
    public static JSPosSession posSessionToJSPosSession(PosSession posSession) {
        // Stays null when the input is null, so a null PosSession yields null rather than an empty
        // bean.
        JSPosSession jsPosSession = null;
        if (posSession != null) {
            jsPosSession = new JSPosSession();
            // Only identity, timestamps, drawer, session code, employee and protocol amount are
            // copied; the movement totals stay null until setCalcSessionData runs.
            jsPosSession.setPosCd(posSession.getPosCd());
            jsPosSession.setPosSessionId(posSession.getPosSessionId());
            jsPosSession.setSessionEndTs(posSession.getSessionEndTs());
            jsPosSession.setSessionStartTs(posSession.getSessionStartTs());
            // Status is derived from the end timestamp copied just above, so this check must
            // follow setSessionEndTs. For example, a session with no end time gets 1 and one with
            // an end time gets 2.
            if (jsPosSession.getSessionEndTs() == null) {
                jsPosSession.setStatus(new Integer(1)); // Session aktiv
            } else {
                jsPosSession.setStatus(new Integer(2)); // Session geschloessen
            }
            jsPosSession.setDrawerNo(posSession.getDrawerNo());
            jsPosSession.setPosSessionCd(posSession.getPosSessionCd());
            // The protocol amount goes through DoubleUtils.round with factor 100L here, the same
            // factor used again on both operands when cashDiff is computed.
            jsPosSession.setCashProtocolAmount(
                    DoubleUtils.round(posSession.getCashProtocolAmount(), 100L));
            jsPosSession.setEmployeeNm(posSession.getEmployeeNm());
        }

        return jsPosSession;
    }

    /**
     * berechnet all movements for given sessiontime and sets sessionM Values
     * 
     * @param psr
     */
    public void setCalcSessionData(PaymentStatisticReport psr) {

        // Every lookup is keyed by sessionStartTs alone; sessionEndTs is never passed. A null psr
        // throws NullPointerException at this first call, before any field changes. cashEnd is
        // written here and read again in the cashDiff step, which therefore has to stay after it.
        setCashEnd(psr.getDayCashEnd(this.getSessionStartTs()));
        setCashIn(psr.getDayCashIn(this.getSessionStartTs()));
        setCashOut(psr.getDayCashOut(this.getSessionStartTs()));
        setCashPurchaseOut(psr.getDayCashPurchaseOut(this.getSessionStartTs()));
        setCashPurchaseReturnIn(psr.getDayCashPurchaseReturnIn(this.getSessionStartTs()));
        setCashSalesIn(psr.getDayCashSalesIn(this.getSessionStartTs()));
        setCashSalesReturnOut(psr.getDayCashSalesReturnOut(this.getSessionStartTs()));
        setCashStart(psr.getDayCashStart(this.getSessionStartTs()));
        setCcSalesIn(psr.getDayCcSalesIn(this.getSessionStartTs()));
        setCreditnoteSalesIn(psr.getDayCreditnoteSalesIn(this.getSessionStartTs()));
        setCreditnoteSalesOut(psr.getDayCreditnoteSalesOut(this.getSessionStartTs()));
        setDiscountSalesOut(psr.getDayDiscountSalesOut(this.getSessionStartTs()));
        setEcSalesIn(psr.getDayEcSalesIn(this.getSessionStartTs()));
        setTransferPurchaseOut(psr.getDayTransferPurchaseOut(this.getSessionStartTs()));
        setTransferSalesIn(psr.getDayTransferSalesIn(this.getSessionStartTs()));
        setVoucherOut(psr.getDayVoucherOut(this.getSessionStartTs()));
        setVoucherSalesIn(psr.getDayVoucherSalesIn(this.getSessionStartTs()));
        // cashSales and cashPurchase are primitive fields, so after this call they hold a number
        // even when nothing was recorded for the day.
        setCashSales(psr.getDayCashSales(this.getSessionStartTs()));
        setCashPurchase(psr.getDayCashPurchase(this.getSessionStartTs()));

        // Both operands are rounded with factor 100L before the subtraction, with the protocol
        // amount first and the cash end second. For example, 120.50 and 118.25 give 2.25, so a
        // positive value means the protocol amount exceeds the report's cash end.
        setCashDiff(DoubleUtils.substract(DoubleUtils.round(getCashProtocolAmount(), 100L),
                DoubleUtils.round(getCashEnd(), 100L), 100L));

    }

    /**
     * alle double werte werden in string zwischen speicher umgewandelt (wegen der formattierung). ACHTUNG: werden die neuen
     * double werte gebraucht muss unbedingt allStringToDouble() gemacht werden.
     */
    public void allDoubleToString() {
        // Each line writes one Desc field from its numeric counterpart, passing "0,00" as the
        // fallback argument. The numeric fields are left unchanged, so this pass can be repeated
        // without side effects on them.
        this.setCashDebtInDesc(DoubleUtils.defaultIfNull(this.getCashDebtIn(), "0,00"));
        this.setCashDebtOutDesc(DoubleUtils.defaultIfNull(this.getCashDebtOut(), "0,00"));
        this.setCashEndDesc(DoubleUtils.defaultIfNull(this.getCashEnd(), "0,00"));
        this.setCashInDesc(DoubleUtils.defaultIfNull(this.getCashIn(), "0,00"));
        this.setCashOutDesc(DoubleUtils.defaultIfNull(this.getCashOut(), "0,00"));
        this.setCashProtocolAmountDesc(DoubleUtils.defaultIfNull(this.getCashProtocolAmount(), "0,00"));
        this.setCashPurchaseOutDesc(DoubleUtils.defaultIfNull(this.getCashPurchaseOut(), "0,00"));
        this.setCashPurchaseReturnInDesc(DoubleUtils.defaultIfNull(this.getCashPurchaseReturnIn(), "0,00"));
        this.setCashSalesInDesc(DoubleUtils.defaultIfNull(this.getCashSalesIn(), "0,00"));
        this.setCashSalesReturnOutDesc(DoubleUtils.defaultIfNull(this.getCashSalesReturnOut(), "0,00"));
        this.setCashStartDesc(DoubleUtils.defaultIfNull(this.getCashStart(), "0,00"));
        this.setCcSalesInDesc(DoubleUtils.defaultIfNull(this.getCcSalesIn(), "0,00"));
        this.setCreditnoteSalesInDesc(DoubleUtils.defaultIfNull(this.getCreditnoteSalesIn(), "0,00"));
        this.setCreditnoteSalesOutDesc(DoubleUtils.defaultIfNull(this.getCreditnoteSalesOut(), "0,00"));
        this.setDiscountSalesOutDesc(DoubleUtils.defaultIfNull(this.getDiscountSalesOut(), "0,00"));
        this.setDiscountSalesOutDesc(DoubleUtils.defaultIfNull(this.getDiscountSalesOut(), "0,00"));
        this.setEcSalesInDesc(DoubleUtils.defaultIfNull(this.getEcSalesIn(), "0,00"));
        this.setTransferPurchaseOutDesc(DoubleUtils.defaultIfNull(this.getTransferPurchaseOut(), "0,00"));
        this.setTransferSalesInDesc(DoubleUtils.defaultIfNull(this.getTransferSalesIn(), "0,00"));
        this.setVoucherOutDesc(DoubleUtils.defaultIfNull(this.getVoucherOut(), "0,00"));
        this.setVoucherSalesInDesc(DoubleUtils.defaultIfNull(this.getVoucherSalesIn(), "0,00"));
        // From here the sources are primitive getters, which never return null, so the fallback
        // argument is not chosen because a value is missing.
        this.setCashSalesDesc(DoubleUtils.defaultIfNull(this.getCashSales(), "0,00"));
        this.setCashPurchaseDesc(DoubleUtils.defaultIfNull(this.getCashPurchase(), "0,00"));
        this.setCashDiffDesc(DoubleUtils.defaultIfNull(this.getCashDiff(), "0,00"));
        this.setRevenueDesc(DoubleUtils.defaultIfNull(this.getRevenue(), "0,00"));
        this.setRevenueServicesDesc(DoubleUtils.defaultIfNull(this.getRevenueServices(), "0,00"));
        this.setRevenueProductsDesc(DoubleUtils.defaultIfNull(this.getRevenueProducts(), "0,00"));
        this.setCanceledRevenueDesc(DoubleUtils.defaultIfNull(this.getCanceledRevenue(), "0,00"));
        this.setCanceledRevenueServicesDesc(DoubleUtils.defaultIfNull(this.getCanceledRevenueServices(), "0,00"));
        this.setCanceledRevenueProductsDesc(DoubleUtils.defaultIfNull(this.getCanceledRevenueProducts(), "0,00"));
        this.setOpenSalesDesc(DoubleUtils.defaultIfNull(this.getOpenSales(), "0,00"));
    }

    /**
     * alle string werte werden in double zwischen speicher umgewandelt (wegen der formattierung). ACHTUNG: werden die neuen double
     * werte gebraucht muss unbedingt allDoubleToString() gemacht werden.
     * 
     * @throws ParseException
     */
    public void allStringToDouble() throws ParseException {
        // Reverse pass: each numeric field is overwritten from its Desc string, with 0.0 as the
        // fallback argument. The steps run in order, so a ParseException thrown partway leaves the
        // earlier fields already replaced and the later ones unchanged. If allDoubleToString never
        // ran, the Desc fields passed in are still null.
        this.setCashDebtIn(DoubleUtils.defaultIfNull(this.getCashDebtInDesc(), new Double(0.00)));
        this.setCashDebtOut(DoubleUtils.defaultIfNull(this.getCashDebtOutDesc(), new Double(0.00)));
        this.setCashEnd(DoubleUtils.defaultIfNull(this.getCashEndDesc(), new Double(0.00)));
        this.setCashIn(DoubleUtils.defaultIfNull(this.getCashInDesc(), new Double(0.00)));
        this.setCashOut(DoubleUtils.defaultIfNull(this.getCashOutDesc(), new Double(0.00)));
        this.setCashProtocolAmount(DoubleUtils.defaultIfNull(this.getCashProtocolAmountDesc(), new Double(0.00)));
        this.setCashPurchaseOut(DoubleUtils.defaultIfNull(this.getCashPurchaseOutDesc(), new Double(0.00)));
        this.setCashPurchaseReturnIn(DoubleUtils.defaultIfNull(this.getCashPurchaseReturnInDesc(), new Double(0.00)));
        this.setCashSalesIn(DoubleUtils.defaultIfNull(this.getCashSalesInDesc(), new Double(0.00)));
        this.setCashSalesReturnOut(DoubleUtils.defaultIfNull(this.getCashSalesReturnOutDesc(), new Double(0.00)));
        this.setCashStart(DoubleUtils.defaultIfNull(this.getCashStartDesc(), new Double(0.00)));
        this.setCcSalesIn(DoubleUtils.defaultIfNull(this.getCcSalesInDesc(), new Double(0.00)));
        this.setCreditnoteSalesIn(DoubleUtils.defaultIfNull(this.getCreditnoteSalesInDesc(), new Double(0.00)));
        this.setCreditnoteSalesOut(DoubleUtils.defaultIfNull(this.getCreditnoteSalesOutDesc(), new Double(0.00)));
        this.setDiscountSalesOut(DoubleUtils.defaultIfNull(this.getDiscountSalesOutDesc(), new Double(0.00)));
        this.setDiscountSalesOut(DoubleUtils.defaultIfNull(this.getDiscountSalesOutDesc(), new Double(0.00)));
        this.setEcSalesIn(DoubleUtils.defaultIfNull(this.getEcSalesInDesc(), new Double(0.00)));
        this.setTransferPurchaseOut(DoubleUtils.defaultIfNull(this.getTransferPurchaseOutDesc(), new Double(0.00)));
        this.setTransferSalesIn(DoubleUtils.defaultIfNull(this.getTransferSalesInDesc(), new Double(0.00)));
        this.setVoucherOut(DoubleUtils.defaultIfNull(this.getVoucherOutDesc(), new Double(0.00)));
        this.setVoucherSalesIn(DoubleUtils.defaultIfNull(this.getVoucherSalesInDesc(), new Double(0.00)));
        // From here the targets are primitive double fields, so the values stored can no longer be
        // null.
        this.setCashSales(DoubleUtils.defaultIfNull(this.getCashSalesDesc(), new Double(0.00)));
        this.setCashPurchase(DoubleUtils.defaultIfNull(this.getCashPurchaseDesc(), new Double(0.00)));
        // cashDiff is overwritten from its string form rather than recomputed, so after this pass
        // it reflects cashDiffDesc and not the rounded subtraction from setCalcSessionData.
        this.setCashDiff(DoubleUtils.defaultIfNull(this.getCashDiffDesc(), new Double(0.00)));
        this.setRevenue(DoubleUtils.defaultIfNull(this.getRevenueDesc(), new Double(0.00)));
        this.setRevenueServices(DoubleUtils.defaultIfNull(this.getRevenueServicesDesc(), new Double(0.00)));
        this.setRevenueProducts(DoubleUtils.defaultIfNull(this.getRevenueProductsDesc(), new Double(0.00)));
        this.setCanceledRevenue(DoubleUtils.defaultIfNull(this.getCanceledRevenueDesc(), new Double(0.00)));
        this.setCanceledRevenueServices(DoubleUtils.defaultIfNull(this.getCanceledRevenueServicesDesc(), new Double(0.00)));
        this.setCanceledRevenueProducts(DoubleUtils.defaultIfNull(this.getCanceledRevenueProductsDesc(), new Double(0.00)));
        this.setOpenSales(DoubleUtils.defaultIfNull(this.getOpenSalesDesc(), new Double(0.00)));
    }

    public Double getCashStart() {
        return cashStart;
    }

    public void setCashStart(Double cashStart) {
        this.cashStart = cashStart;
    }

    /**
     * Read by setCalcSessionData right after being set there, as the second operand of the
     * cashDiff subtraction.
     */
    public Double getCashEnd() {
        return cashEnd;
    }

    public void setCashEnd(Double cashEnd) {
        this.cashEnd = cashEnd;
    }

    public Double getCashIn() {
        return cashIn;
    }

    public void setCashIn(Double cashIn) {
        this.cashIn = cashIn;
    }

    public Double getCashOut() {
        return cashOut;
    }

    public void setCashOut(Double cashOut) {
        this.cashOut = cashOut;
    }

    public Double getCashSalesIn() {
        return cashSalesIn;
    }

    public void setCashSalesIn(Double cashSalesIn) {
        this.cashSalesIn = cashSalesIn;
    }

    public Double getCashSalesReturnOut() {
        return cashSalesReturnOut;
    }

    public void setCashSalesReturnOut(Double cashSalesReturnOut) {
        this.cashSalesReturnOut = cashSalesReturnOut;
    }

    public Double getCashPurchaseOut() {
        return cashPurchaseOut;
    }

    public void setCashPurchaseOut(Double cashPurchaseOut) {
        this.cashPurchaseOut = cashPurchaseOut;
    }

    public Double getCashPurchaseReturnIn() {
        return cashPurchaseReturnIn;
    }

    public void setCashPurchaseReturnIn(Double cashPurchaseReturnIn) {
        this.cashPurchaseReturnIn = cashPurchaseReturnIn;
    }

    public Double getCashDebtOut() {
        return cashDebtOut;
    }

    public void setCashDebtOut(Double cashDebtOut) {
        this.cashDebtOut = cashDebtOut;
    }

    /**
     * Stays null after setCalcSessionData, because that method never fills it; only a caller or
     * allStringToDouble supplies a value.
     */
    public Double getCashDebtIn() {
        return cashDebtIn;
    }

    public void setCashDebtIn(Double cashDebtIn) {
        this.cashDebtIn = cashDebtIn;
    }

    public Double getTransferPurchaseOut() {
        return transferPurchaseOut;
    }

    public void setTransferPurchaseOut(Double transferPurchaseOut) {
        this.transferPurchaseOut = transferPurchaseOut;
    }

    public Double getEcSalesIn() {
        return ecSalesIn;
    }

    public void setEcSalesIn(Double ecSalesIn) {
        this.ecSalesIn = ecSalesIn;
    }

    public Double getCcSalesIn() {
        return ccSalesIn;
    }

    public void setCcSalesIn(Double ccSalesIn) {
        this.ccSalesIn = ccSalesIn;
    }

    public Double getTransferSalesIn() {
        return transferSalesIn;
    }

    public void setTransferSalesIn(Double transferSalesIn) {
        this.transferSalesIn = transferSalesIn;
    }

    public Double getCreditnoteSalesOut() {
        return creditnoteSalesOut;
    }

    public void setCreditnoteSalesOut(Double creditnoteSalesOut) {
        this.creditnoteSalesOut = creditnoteSalesOut;
    }

    public Double getCreditnoteSalesIn() {
        return creditnoteSalesIn;
    }

    public void setCreditnoteSalesIn(Double creditnoteSalesIn) {
        this.creditnoteSalesIn = creditnoteSalesIn;
    }

    public Double getDiscountSalesOut() {
        return discountSalesOut;
    }

    public void setDiscountSalesOut(Double discountSalesOut) {
        this.discountSalesOut = discountSalesOut;
    }

    public Double getVoucherSalesIn() {
        return voucherSalesIn;
    }

    public void setVoucherSalesIn(Double voucherSalesIn) {
        this.voucherSalesIn = voucherSalesIn;
    }

    public Double getVoucherOut() {
        return voucherOut;
    }

    public void setVoucherOut(Double voucherOut) {
        this.voucherOut = voucherOut;
    }

    public String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    /**
     * May be null when neither the factory nor a setter has set it; setCalcSessionData passes it
     * to round as it is.
     */
    public Double getCashProtocolAmount() {
        return cashProtocolAmount;
    }

    /**
     * Stores the value as given, without the rounding the factory applies; allStringToDouble also
     * writes through this setter.
     */
    public void setCashProtocolAmount(Double cashProtocolAmount) {
        this.cashProtocolAmount = cashProtocolAmount;
    }

    public String getCashStartDesc() {
        return cashStartDesc;
    }

    public void setCashStartDesc(String cashStartDesc) {
        this.cashStartDesc = cashStartDesc;
    }

    public String getCashEndDesc() {
        return cashEndDesc;
    }

    public void setCashEndDesc(String cashEndDesc) {
        this.cashEndDesc = cashEndDesc;
    }

    public String getCashInDesc() {
        return cashInDesc;
    }

    public void setCashInDesc(String cashInDesc) {
        this.cashInDesc = cashInDesc;
    }

    public String getCashOutDesc() {
        return cashOutDesc;
    }

    public void setCashOutDesc(String cashOutDesc) {
        this.cashOutDesc = cashOutDesc;
    }

    public String getCashSalesInDesc() {
        return cashSalesInDesc;
    }

    public void setCashSalesInDesc(String cashSalesInDesc) {
        this.cashSalesInDesc = cashSalesInDesc;
    }

    public String getCashSalesReturnOutDesc() {
        return cashSalesReturnOutDesc;
    }

    public void setCashSalesReturnOutDesc(String cashSalesReturnOutDesc) {
        this.cashSalesReturnOutDesc = cashSalesReturnOutDesc;
    }

    public String getCashPurchaseOutDesc() {
        return cashPurchaseOutDesc;
    }

    public void setCashPurchaseOutDesc(String cashPurchaseOutDesc) {
        this.cashPurchaseOutDesc = cashPurchaseOutDesc;
    }

    public String getCashPurchaseReturnInDesc() {
        return cashPurchaseReturnInDesc;
    }

    public void setCashPurchaseReturnInDesc(String cashPurchaseReturnInDesc) {
        this.cashPurchaseReturnInDesc = cashPurchaseReturnInDesc;
    }

    public String getCashDebtOutDesc() {
        return cashDebtOutDesc;
    }

    public void setCashDebtOutDesc(String cashDebtOutDesc) {
        this.cashDebtOutDesc = cashDebtOutDesc;
    }

    public String getCashDebtInDesc() {
        return cashDebtInDesc;
    }

    public void setCashDebtInDesc(String cashDebtInDesc) {
        this.cashDebtInDesc = cashDebtInDesc;
    }

    public String getTransferPurchaseOutDesc() {
        return transferPurchaseOutDesc;
    }

    public void setTransferPurchaseOutDesc(String transferPurchaseOutDesc) {
        this.transferPurchaseOutDesc = transferPurchaseOutDesc;
    }

    public String getEcSalesInDesc() {
        return ecSalesInDesc;
    }

    public void setEcSalesInDesc(String ecSalesInDesc) {
        this.ecSalesInDesc = ecSalesInDesc;
    }

    public String getCcSalesInDesc() {
        return ccSalesInDesc;
    }

    public void setCcSalesInDesc(String ccSalesInDesc) {
        this.ccSalesInDesc = ccSalesInDesc;
    }

    public String getTransferSalesInDesc() {
        return transferSalesInDesc;
    }

    public void setTransferSalesInDesc(String transferSalesInDesc) {
        this.transferSalesInDesc = transferSalesInDesc;
    }

    public String getCreditnoteSalesOutDesc() {
        return creditnoteSalesOutDesc;
    }

    public void setCreditnoteSalesOutDesc(String creditnoteSalesOutDesc) {
        this.creditnoteSalesOutDesc = creditnoteSalesOutDesc;
    }

    public String getCreditnoteSalesInDesc() {
        return creditnoteSalesInDesc;
    }

    public void setCreditnoteSalesInDesc(String creditnoteSalesInDesc) {
        this.creditnoteSalesInDesc = creditnoteSalesInDesc;
    }

    public String getDiscountSalesOutDesc() {
        return discountSalesOutDesc;
    }

    public void setDiscountSalesOutDesc(String discountSalesOutDesc) {
        this.discountSalesOutDesc = discountSalesOutDesc;
    }

    public String getVoucherSalesInDesc() {
        return voucherSalesInDesc;
    }

    public void setVoucherSalesInDesc(String voucherSalesInDesc) {
        this.voucherSalesInDesc = voucherSalesInDesc;
    }

    public String getVoucherOutDesc() {
        return voucherOutDesc;
    }

    public void setVoucherOutDesc(String voucherOutDesc) {
        this.voucherOutDesc = voucherOutDesc;
    }

    public String getCashProtocolAmountDesc() {
        return cashProtocolAmountDesc;
    }

    public void setCashProtocolAmountDesc(String cashProtocolAmountDesc) {
        this.cashProtocolAmountDesc = cashProtocolAmountDesc;
    }

    /**
     * Returns 0.0 rather than null before setCalcSessionData or allStringToDouble has written it.
     */
    public double getCashSales() {
        return cashSales;
    }

    public void setCashSales(double cashSales) {
        this.cashSales = cashSales;
    }

    public double getCashPurchase() {
        return cashPurchase;
    }

    public void setCashPurchase(double cashPurchase) {
        this.cashPurchase = cashPurchase;
    }

    public String getCashSalesDesc() {
        return cashSalesDesc;
    }

    public void setCashSalesDesc(String cashSalesDesc) {
        this.cashSalesDesc = cashSalesDesc;
    }

    public String getCashPurchaseDesc() {
        return cashPurchaseDesc;
    }

    public void setCashPurchaseDesc(String cashPurchaseDesc) {
        this.cashPurchaseDesc = cashPurchaseDesc;
    }

    public double getCashDiff() {
        return cashDiff;
    }

    /**
     * Written in two places: the rounded subtraction in setCalcSessionData and the parsed string
     * in allStringToDouble. The field holds whichever ran last.
     */
    public void setCashDiff(double cashDiff) {
        this.cashDiff = cashDiff;
    }

    public String getCashDiffDesc() {
        return cashDiffDesc;
    }

    public void setCashDiffDesc(String cashDiffDesc) {
        this.cashDiffDesc = cashDiffDesc;
    }

    /**
     * No calculation in this class sets revenue; it stays 0.0 unless a caller or allStringToDouble
     * supplies it.
     */
    public double getRevenue() {
        return revenue;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public double getRevenueServices() {
        return revenueServices;
    }

    public void setRevenueServices(double revenueServices) {
        this.revenueServices = revenueServices;
    }

    public double getRevenueProducts() {
        return revenueProducts;
    }

    public void setRevenueProducts(double revenueProducts) {
        this.revenueProducts = revenueProducts;
    }

    public double getCanceledRevenue() {
        return canceledRevenue;
    }

    public void setCanceledRevenue(double canceledRevenue) {
        this.canceledRevenue = canceledRevenue;
    }

    public double getCanceledRevenueProducts() {
        return canceledRevenueProducts;
    }

    public void setCanceledRevenueProducts(double canceledRevenueProducts) {
        this.canceledRevenueProducts = canceledRevenueProducts;
    }

    public String getRevenueDesc() {
        return revenueDesc;
    }

    public void setRevenueDesc(String revenueDesc) {
        this.revenueDesc = revenueDesc;
    }

    public String getRevenueServicesDesc() {
        return revenueServicesDesc;
    }

    public void setRevenueServicesDesc(String revenueServicesDesc) {
        this.revenueServicesDesc = revenueServicesDesc;
    }

    public String getRevenueProductsDesc() {
        return revenueProductsDesc;
    }

    public void setRevenueProductsDesc(String revenueProductsDesc) {
        this.revenueProductsDesc = revenueProductsDesc;
    }

    public String getCanceledRevenueDesc() {
        return canceledRevenueDesc;
    }

    public void setCanceledRevenueDesc(String canceledRevenueDesc) {
        this.canceledRevenueDesc = canceledRevenueDesc;
    }

    public String getCanceledRevenueProductsDesc() {
        return canceledRevenueProductsDesc;
    }

    public void setCanceledRevenueProductsDesc(String canceledRevenueProductsDesc) {
        this.canceledRevenueProductsDesc = canceledRevenueProductsDesc;
    }

    public double getCanceledRevenueServices() {
        return canceledRevenueServices;
    }

    public void setCanceledRevenueServices(double canceledRevenueServices) {
        this.canceledRevenueServices = canceledRevenueServices;
    }

    public String getCanceledRevenueServicesDesc() {
        return canceledRevenueServicesDesc;
    }

    public void setCanceledRevenueServicesDesc(String canceledRevenueServicesDesc) {
        this.canceledRevenueServicesDesc = canceledRevenueServicesDesc;
    }

    /**
     * Like the revenue totals, openSales is set only through this getter's setter or
     * allStringToDouble and otherwise reads 0.0.
     */
    public double getOpenSales() {
        return openSales;
    }

    public void setOpenSales(double openSales) {
        this.openSales = openSales;
    }

    public String getOpenSalesDesc() {
        return openSalesDesc;
    }

    public void setOpenSalesDesc(String openSalesDesc) {
        this.openSalesDesc = openSalesDesc;
    }

    /**
     * Copied from PosSession by the factory; no method here derives or changes it.
     */
    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public String getPosSessionCd() {
        return posSessionCd;
    }

    public void setPosSessionCd(String posSessionCd) {
        this.posSessionCd = posSessionCd;
    }

    /**
     * Copied unchanged from PosSession by the factory, so a null drawer number there stays null
     * here.
     */
    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }
}
