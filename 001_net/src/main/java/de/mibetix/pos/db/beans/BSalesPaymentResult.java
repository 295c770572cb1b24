/*
 * Serializable carrier for everything one sales-payment step produces or needs: the invoice in
 * VRSalesInv or VRDSalesInv form, the SalesPaymentCalculationResult, the payment rows, customer
 * point data and flags for the caller. It has no logic of its own. Each field is set and read
 * through plain accessors, and all fields start null.
 */
package de.mibetix.pos.db.beans;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;

import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * In it get all Informationen which belongs together with a sales payment.
 *
 */
public class BSalesPaymentResult implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible while the field set is unchanged; it must
     * be raised when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * SalesPaymentCalculation has parallel overloads for VRSalesInv and VRDSalesInv, and this bean
     * has a slot for each form.
     */
    private VRSalesInv vrSalesInv;

    private VRDSalesInv vrDSalesInv;

    /**
     * Holds the open, already paid, voucher and change totals as computed by
     * SalesPaymentCalculation.calculateSalesInvPayments or calculateDSalesInvPayments.
     */
    private SalesPaymentCalculationResult paymentCalcResult;

    private DSalesInvPayment dSalesInvPayment;

    private SalesInvPayment salesInvPayment;

    private Integer level;

    private Integer noteType;

    /**
     * The flags are Boolean wrappers, so any of them may be null. Unboxing one in an if or with !
     * throws NullPointerException, so compare with Boolean.TRUE.equals or check for null first.
     */
    private Boolean okayable;

    private Boolean stored;

    private String messageCd;

    /**
     * In SalesPaymentCalculation an open value below zero means more was paid than owed, and only
     * then is change calculated.
     */
    private Double openValue;

    /**
     * Point counts are Integer and their money values are Double;
     * BCustomerSalesCredits.getCreditValue turns a point count into a Double amount.
     */
    private Integer salesCreditPoints;

    private Double salesCreditPointValue;

    private Integer usedCreditPoints;

    private Double usedCreditPointsValue;

    private Boolean doConfirm;

    private Boolean hasPointCard;

    private Integer salesInvId;

    private Boolean openCashVoucherDialog;

    /**
     * Starts null, and nothing in this bean creates it.
     */
    private BCustomerSalesCredits customerSalesCredits;

    public VRSalesInv getVrSalesInv() {
        return this.vrSalesInv;
    }

    public void setVrSalesInv(VRSalesInv vrSalesInv) {
        this.vrSalesInv = vrSalesInv;
    }

    public VRDSalesInv getVrDSalesInv() {
        return this.vrDSalesInv;
    }

    public void setVrDSalesInv(VRDSalesInv vrDSalesInv) {
        this.vrDSalesInv = vrDSalesInv;
    }

    public Integer getNoteType() {
        return this.noteType;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public BCustomerSalesCredits getCustomerSalesCredits() {
        return this.customerSalesCredits;
    }

    public void setCustomerSalesCredits(BCustomerSalesCredits customerSalesCredits) {
        this.customerSalesCredits = customerSalesCredits;
    }

    public Boolean getOkayable() {
        return this.okayable;
    }

    public void setOkayable(Boolean okayable) {
        this.okayable = okayable;
    }

    public String getMessageCd() {
        return this.messageCd;
    }

    public void setMessageCd(String messageCd) {
        this.messageCd = messageCd;
    }

    public Integer getSalesCreditPoints() {
        return this.salesCreditPoints;
    }

    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }

    public Double getSalesCreditPointValue() {
        return this.salesCreditPointValue;
    }

    public void setSalesCreditPointValue(Double salesCreditPointValue) {
        this.salesCreditPointValue = salesCreditPointValue;
    }

    public Boolean getStored() {
        return this.stored;
    }

    public void setStored(Boolean stored) {
        this.stored = stored;
    }

    public Integer getUsedCreditPoints() {
        return this.usedCreditPoints;
    }

    public void setUsedCreditPoints(Integer usedCreditPoints) {
        this.usedCreditPoints = usedCreditPoints;
    }

    public Double getUsedCreditPointsValue() {
        return this.usedCreditPointsValue;
    }

    public void setUsedCreditPointsValue(Double usedCreditPointsValue) {
        this.usedCreditPointsValue = usedCreditPointsValue;
    }

    public Boolean getDoConfirm() {
        return this.doConfirm;
    }

    public void setDoConfirm(Boolean doConfirm) {
        this.doConfirm = doConfirm;
    }

    public Double getOpenValue() {
        return this.openValue;
    }

    public void setOpenValue(Double openValue) {
        this.openValue = openValue;
    }

    public SalesPaymentCalculationResult getPaymentCalcResult() {
        return this.paymentCalcResult;
    }

    public void setPaymentCalcResult(SalesPaymentCalculationResult paymentCalcResult) {
        this.paymentCalcResult = paymentCalcResult;
    }

    /**
     * The lowercase d after get/set matches the field name, so bean introspection reports the
     * property as dSalesInvPayment. A getter named getDSalesInvPayment would be seen as property
     * DSalesInvPayment instead, which breaks name-based binding.
     */
    public DSalesInvPayment getdSalesInvPayment() {
        return this.dSalesInvPayment;
    }

    public void setdSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
        this.dSalesInvPayment = dSalesInvPayment;
    }

    public SalesInvPayment getSalesInvPayment() {
        return this.salesInvPayment;
    }

    public void setSalesInvPayment(SalesInvPayment salesInvPayment) {
        this.salesInvPayment = salesInvPayment;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getHasPointCard() {
        return this.hasPointCard;
    }

    public void setHasPointCard(Boolean hasPointCard) {
        this.hasPointCard = hasPointCard;
    }

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Boolean getOpenCashVoucherDialog() {
        return this.openCashVoucherDialog;
    }

    public void setOpenCashVoucherDialog(Boolean openCashVoucherDialog) {
        this.openCashVoucherDialog = openCashVoucherDialog;
    }

}
