/*
 * Runs one payment step on a sales note for a JSON client. It checks the request fields against
 * the requested level, fills a TSalesPaymentProcess agent with tenant, POS, company, department,
 * business unit, drawer and employee data, runs that agent, and turns the returned invoice and its
 * payments into a JSSalesPaymentResult. The department currency is read first through
 * readDepartmentCurrency and stamped on the result and on each listed payment. noteType picks the
 * result shape: 0 uses the DSalesInv view, other values use the SalesInv view with POS payments.
 * When validation fails the agent is skipped and a result with the error flag is still sent.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.beans.BSalesPaymentResult;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;
import de.mibetix.pos.db.transactions.TSalesPaymentProcess;

import java.text.ParseException;
import java.util.Hashtable;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSSalesPaymentResult;

public class SalesPaymentProcess implements IJsonTransaction {

    private static final long  serialVersionUID = 1L;

    private String             sessionHash;

    /**
     * Required; a null value flags the result as an error, so the agent is not run.
     */
    private Integer            noteId;

    /**
     * 0 selects DSalesInvPayment handling; any other value selects SalesInvPayment or PosPayment
     * handling, both when sending the payment and when listing the invoice's payments.
     */
    private Integer            noteType;

    private Boolean            confirmed;

    /**
     * Step of the payment dialog, null read as 0. Levels 1 and 2 need a payment or an open value
     * payment type, level -1 needs a payment with a note payment type, and 0 has no payment check.
     * The level returned by the agent replaces it in the result.
     */
    private Integer            level;

    private JSNotePayment      jsNotePayment;

    private String             cancelReason;

    /**
     * Alternative to jsNotePayment that satisfies the level 1 and 2 check; passed to the agent
     * unchanged.
     */
    private Integer            openValuePaymentType;

    public boolean requiresSession() {
        return true;
    }

    /**
     * Validation only sets flags on jsResult, so all checks run. The agent call and the payment
     * listing happen only when no error was flagged.
     */
    public void execute(Session session, IResponder response) throws Exception {

        JSSalesPaymentResult jsResult = new JSSalesPaymentResult();
        jsResult.setError(false);

        // Defaulting here lets the level comparisons below unbox without a null check.
        if (this.level == null) {
            this.level = new Integer(0);
        }

        if (this.noteId == null) {
            jsResult.setError(true);
        }

        // Levels 1 and 2 apply the same rule: a new payment or an open value payment type must be
        // given.
        if (this.level.intValue() == 1) {
            // check payment(s)
            if ((this.openValuePaymentType == null) && (this.jsNotePayment == null)) {
                jsResult.setMessageCd("noPayment");
                jsResult.setError(true);
            }
        }
        else if (this.level.intValue() == 2) {
            if ((this.openValuePaymentType == null) && (this.jsNotePayment == null)) {
                jsResult.setMessageCd("noPayment");
                jsResult.setError(true);
            }
        }
        else if (this.level.intValue() == -1) {
            // Level -1 branches on the note payment type further down, so that type must already
            // be present here.
            if (this.jsNotePayment == null) {
                jsResult.setMessageCd("noPayment");
                jsResult.setError(true);
            }
            else if (this.jsNotePayment.getNotePaymentType() == null) {
                jsResult.setMessageCd("noNotePaymentType");
                jsResult.setError(true);
            }
        }

        // do the payment
        if (!jsResult.getError()) {

            TSalesPaymentProcess paymentP = new TSalesPaymentProcess();
            // Missing properties default to 0 here, while readDepartmentCurrency uses 1.
            paymentP.setTenantNo(response.getIntProperty("tenant-no", 0));
            paymentP.setPosCd(response.getProperty("pos-cd"));
            paymentP.setCompanyNo(response.getIntProperty("company-no", 0));
            paymentP.setDepartmentNo(response.getIntProperty("department-no", 0));
            paymentP.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
            paymentP.setDrawerNo(session.getDrawerNo());
            paymentP.setCancelReason(this.cancelReason);
            paymentP.setConfirmed(this.confirmed);
            paymentP.setOpenValuePaymentType(this.openValuePaymentType);

            paymentP.setEmployeeNm(session.getEmployeeNm());
            paymentP.setEmployeeNo(session.getEmployeeId());

            Currency departmentCurrency = this.readDepartmentCurrency(response);
            if (departmentCurrency != null) {
                paymentP.setCurrencyCd(departmentCurrency.getCurrencyCd());
                jsResult.setCurrencyCd(departmentCurrency.getCurrencyCd());
                jsResult.setCurrencyNm(departmentCurrency.getCurrencyNm());
                jsResult.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
            }

            // okayable serves as an internal flag: it stays true unless converting the payment
            // fails, and the agent runs only while it is true.
            jsResult.setOkayable(true);
            jsResult.setLevel(this.level);

            try {

                // For noteType 0 the payment becomes a DSalesInvPayment. At level -1 only note
                // payment type 0 is passed; other types reach the agent with no payment set.
                if (this.noteType.intValue() == 0) {
                    if (this.jsNotePayment != null) {
                        this.jsNotePayment.stringValuesToDouble();
                        if (this.level.intValue() == -1) {
                            if (this.jsNotePayment.getNotePaymentType().intValue() == 0) {
                                paymentP.setdSalesInvPayment(this.jsNotePayment.getAsDSalesInvPayment());
                            }
                        }
                        else {
                            paymentP.setdSalesInvPayment(this.jsNotePayment.getAsDSalesInvPayment());
                        }
                    }
                }
                else {
                    // For other note types, level -1 sends type 2 as a PosPayment and type 1 as a
                    // SalesInvPayment and ignores other types; every other level sends a
                    // SalesInvPayment.
                    if (this.jsNotePayment != null) {
                        this.jsNotePayment.stringValuesToDouble();
                        if (this.level.intValue() == -1) {
                            if (this.jsNotePayment.getNotePaymentType().intValue() == 2) {
                                paymentP.setPosPayment(this.jsNotePayment.getAsPosPayment());
                            }
                            else if (this.jsNotePayment.getNotePaymentType().intValue() == 1) {
                                paymentP.setSalesInvPayment(this.jsNotePayment.getAsSalesInvPayment());
                            }
                        }
                        else {
                            paymentP.setSalesInvPayment(this.jsNotePayment.getAsSalesInvPayment());
                        }
                    }
                }

            }
            catch (ParseException ex) {
                // A ParseException from the conversion calls above leaves okayable false with the
                // code noValidPayment. The agent is skipped, but the response goes out without the
                // error flag.
                ex.printStackTrace();
                jsResult.setOkayable(false);
                jsResult.setMessageCd("noValidPayment");
            }

            if (jsResult.getOkayable()) {

                // Cleared here so that only the agent's own okayable sets it again below, with
                // null read as false.
                jsResult.setOkayable(false);

                paymentP.setJsSession(session);
                paymentP.setLevel(this.level);
                paymentP.setNoteId(this.noteId);
                paymentP.setNoteType(this.noteType);

                // The agent's reply is cast to BSalesPaymentResult; exceptions thrown by this call
                // are not caught in this method.
                BSalesPaymentResult result = (BSalesPaymentResult) response.executeAgent(paymentP);
                jsResult.setSalesInvId(result.getSalesInvId());
                jsResult.setNoteType(this.noteType);
                jsResult.setNoteId(this.noteId);
                jsResult.setHasPointCard(result.getHasPointCard());
                jsResult.setOkayable(new Boolean(Utils.coalesce(result.getOkayable(), new Boolean(false)).booleanValue()));
                jsResult.setMessageCd(result.getMessageCd());
                jsResult.setSalesCreditPoints(result.getSalesCreditPoints());
                jsResult.setSalesCreditPointValue(result.getSalesCreditPointValue());
                jsResult.setDoConfirm(result.getDoConfirm());

                // One calculator walks all payments of the invoice, so each row can show the
                // amount still open before it.
                SalesPaymentCalculation spc = new SalesPaymentCalculation();

                if ((this.noteType.intValue() == 0) && (result.getVrDSalesInv() != null)) {
                    // Running balance that starts at the gross total, or 0.0 when the total is
                    // null. Each row gets the balance before it, then getNextTotalPayment advances
                    // it. For a gross of 40.0 the first row shows 40.0 and the second shows the
                    // value returned for the first payment.
                    Double totalToPay = Utils.coalesce(result.getVrDSalesInv().getDSalesInv().getTotalGrossPrice(), new Double(0.0));
                    for (Integer key : result.getVrDSalesInv().getDSalesInvPayments().keySet()) {
                        DSalesInvPayment dsip = (DSalesInvPayment) result.getVrDSalesInv().getDSalesInvPayments().get(key);

                        if (dsip.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                            if (dsip.getPaymentType().intValue() == 2) {
                                // bar back - cancelForPosPaymentId
                            }
                        }
                        JSNotePayment jsNotePayment = JSNotePayment.dSalesInvPaymentToJSNotePayment(dsip);

                        // Point balances are copied only when the agent reports a point card; a
                        // null flag counts as no card.
                        if (Utils.coalesce(jsResult.getHasPointCard(), new Boolean(false))) {
                            jsNotePayment.setCurrentPoints(result.getSalesCreditPoints());
                        }
                        jsNotePayment.setOpenPayment(totalToPay);
                        // Runs after setOpenPayment, so the open amount is part of the conversion.
                        jsNotePayment.doubleValuesToString();

                        if (departmentCurrency != null) {
                            jsNotePayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
                            jsNotePayment.setCurrencyNm(departmentCurrency.getCurrencyNm());
                            jsNotePayment.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
                        }

                        jsResult.addPayment(jsNotePayment);

                        totalToPay = spc.getNextTotalPayment(totalToPay, dsip.getPaymentDirection(), dsip.getPaymentType(), dsip.getPayment(), dsip.getPaymentChange(), result.getVrDSalesInv().getDSalesInv().getSalesInvType());
                    }

                    // Open value and level come from the agent's result; change is recomputed by
                    // the calculator from the whole invoice view.
                    jsResult.setOpenValue(result.getPaymentCalcResult().getOpenValue());
                    jsResult.setChangeValue(spc.getPaymentChange(result.getVrDSalesInv()));
                    jsResult.setLevel(result.getLevel());

                    // A single payment returned by the agent beside the invoice is sent back
                    // separately as newJsNotePayment.
                    if (result.getdSalesInvPayment() != null) {
                        jsResult.setNewJsNotePayment(JSNotePayment.dSalesInvPaymentToJSNotePayment(result.getdSalesInvPayment()));
                        jsResult.getNewJsNotePayment().doubleValuesToString();
                    }
                }

                if ((this.noteType.intValue() > 0) && (result.getVrSalesInv() != null)) {

                    // The first pass collects the target of every cancelling POS payment as
                    // drawerNo;sessionId;paymentId, so drawer 3, session 12, payment 7 gives
                    // 3;12;7. Because the set is built before the second pass, a cancelled payment
                    // is marked whatever its position in the key order relative to its cancelling
                    // payment.
                    Hashtable<String, Integer> canceledPosPayments = new Hashtable<String, Integer>();
                    for (String key : result.getVrSalesInv().getPosPayments().keySet()) {
                        PosPayment dsip = (PosPayment) result.getVrSalesInv().getPosPayments().get(key);
                        if (dsip.getCancelForPosPaymentId() != null) {
                            String cancelKey = dsip.getCancelForDrawerNo() + ";" + dsip.getCancelForPosSessionId() + ";" + dsip.getCancelForPosPaymentId();
                            canceledPosPayments.put(cancelKey, new Integer(1));
                        }
                    }

                    Double totalToPay = Utils.coalesce(result.getVrSalesInv().getSalesInv().getTotalGrossPrice(), new Double(0.0));
                    for (String key : result.getVrSalesInv().getPosPayments().keySet()) {
                        PosPayment dsip = (PosPayment) result.getVrSalesInv().getPosPayments().get(key);
                        // Same key layout as the first pass, but built from this payment's own ids
                        // so it can be matched against the cancelled set.
                        String cancelKey = dsip.getDrawerNo() + ";" + dsip.getPosSessionId() + ";" + dsip.getPosPaymentId();

                        if (dsip.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                            if (dsip.getPaymentType().intValue() == 2) {
                                // bar back - cancelForPosPaymentId
                                if (dsip.getCancelForPosPaymentId() != null) {
                                }
                            }
                        }
                        JSNotePayment jsNotePayment = JSNotePayment.posPaymentToJSNotePayment(dsip);

                        if (Utils.coalesce(jsResult.getHasPointCard(), new Boolean(false))) {
                            jsNotePayment.setCurrentPoints(result.getSalesCreditPoints());
                        }
                        jsNotePayment.setOpenPayment(totalToPay);
                        jsNotePayment.doubleValuesToString();

                        // A payment targeted by a cancellation is shown as cancelled, and one that
                        // cancels another is shown as storno. Both, like an outgoing type 2
                        // payment, lose cancelable.
                        if (canceledPosPayments.containsKey(cancelKey)) {
                            jsNotePayment.setCancelable(false);
                            jsNotePayment.setIsCanceled(new Boolean(true));
                        }
                        if (dsip.getCancelForPosPaymentId() != null) {
                            jsNotePayment.setCancelable(false);
                            jsNotePayment.setIsStorno(new Boolean(true));
                        }
                        if (dsip.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                            if (dsip.getPaymentType().intValue() == 2) {
                                // bar back - cancelForPosPaymentId
                                jsNotePayment.setCancelable(false);
                            }
                        }
                        if (departmentCurrency != null) {
                            jsNotePayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
                            jsNotePayment.setCurrencyNm(departmentCurrency.getCurrencyNm());
                            jsNotePayment.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
                        }

                        jsResult.addPayment(jsNotePayment);

                        totalToPay = spc.getNextTotalPayment(totalToPay, dsip.getPaymentDirection(), dsip.getPaymentType(), dsip.getPayment(), dsip.getPaymentChange(), result.getVrSalesInv().getSalesInv().getSalesInvType());
                    }

                    // Sales invoice payments follow the POS payments and continue the same running
                    // balance, with no cancel marking.
                    for (Integer key : result.getVrSalesInv().getSalesInvPayments().keySet()) {
                        SalesInvPayment dsip = ((SalesInvPayment) result.getVrSalesInv().getSalesInvPayments().get(key));

                        if (dsip.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                            if (dsip.getPaymentType().intValue() == 2) {
                                // bar back - cancelForPosPaymentId
                            }
                        }

                        JSNotePayment jsNotePayment = JSNotePayment.salesInvPaymentToJSNotePayment(dsip);

                        if (Utils.coalesce(jsResult.getHasPointCard(), new Boolean(false))) {
                            jsNotePayment.setCurrentPoints(result.getSalesCreditPoints());
                        }
                        jsNotePayment.setOpenPayment(totalToPay);
                        jsNotePayment.doubleValuesToString();

                        if (departmentCurrency != null) {
                            jsNotePayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
                            jsNotePayment.setCurrencyNm(departmentCurrency.getCurrencyNm());
                            jsNotePayment.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
                        }

                        jsResult.addPayment(jsNotePayment);

                        totalToPay = spc.getNextTotalPayment(totalToPay, dsip.getPaymentDirection(), dsip.getPaymentType(), dsip.getPayment(), dsip.getPaymentChange(), result.getVrSalesInv().getSalesInv().getSalesInvType());
                    }
                    jsResult.setOpenValue(result.getPaymentCalcResult().getOpenValue());
                    jsResult.setChangeValue(spc.getPaymentChange(result.getVrSalesInv()));
                    jsResult.setLevel(result.getLevel());

                    if (result.getSalesInvPayment() != null) {
                        jsResult.setNewJsNotePayment(JSNotePayment.salesInvPaymentToJSNotePayment(result.getSalesInvPayment()));
                        jsResult.getNewJsNotePayment().doubleValuesToString();
                    }
                }

            }

        }

        // This also runs when validation failed; a missing open value counts as 0.0 and opens no
        // dialog. A negative open value such as -5.0 sets openCashVoucherDialog.
        if (Utils.coalesce(jsResult.getOpenValue(), new Double(0.0)) < 0) {
            jsResult.setOpenCashVoucherDialog(new Boolean(true));
        }
        jsResult.doubleValuesToString();
        response.respond(jsResult);
    }

    /**
     * looks in the current department for the currency
     * 
     * 
     * @param response
     *            - for executing the agent
     * @return the {@link Currency} of the department or null if nothing found
     *         or the agent couldn't be executed.
     */
    private Currency readDepartmentCurrency(IResponder response) {
        // Missing tenant, company and department properties default to 1 here.
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 1));
        tr.setDepartmentNo(response.getIntProperty("department-no", 1));

        Object r;
        try {
            r = response.executeAgent(tr);
            // A null reply or a TransactException yields null, and the caller then leaves the
            // currency fields unset.
            if (r == null) {
                return null;
            }
            return (Currency) r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public Integer getNoteId() {
        return this.noteId;
    }

    public void setNoteId(Integer noteId) {
        this.noteId = noteId;
    }

    public Integer getNoteType() {
        return this.noteType;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getConfirmed() {
        return this.confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public JSNotePayment getJsNotePayment() {
        return this.jsNotePayment;
    }

    public void setJsNotePayment(JSNotePayment jsNotePayment) {
        this.jsNotePayment = jsNotePayment;
    }

    public String getCancelReason() {
        return this.cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getOpenValuePaymentType() {
        return this.openValuePaymentType;
    }

    public void setOpenValuePaymentType(Integer openValuePaymentType) {
        this.openValuePaymentType = openValuePaymentType;
    }

}
