/*
 * Gathers what a point-of-sale client needs to print for one sales note: the note itself, any
 * vouchers or credit notes it issued, the change and open amount, and the department's currency.
 * executeSql first settles the company, department, business unit and POS keys, either from fields
 * set on this object or from responder properties. readSalesInv and readDepartmentCurrency both
 * read those fields, so the keys must be settled before either helper runs. Both helpers go
 * through response.executeAgent and turn a TransactException into a printed stack trace and a null
 * result. The reply is either an error code for a missing key or the filled
 * JSSalesPrintableNotesResult.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.SalesPaymentCalculationResult;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TReadCurrencies;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSSalesNotePritables;
import net.mibetix.pos.beans.JSSalesPrintableNotesResult;
import net.mibetix.pos.beans.VRSalesInv;

public class LoadSalesPrintableNotes extends AbstractJsonSqlTransaction {

    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private String posCd;
    private Boolean isPlanet;

    private Integer noteType;
    private Integer noteId;

    private String sessionHash;

    private static final long serialVersionUID = 1L;

    /**
     * @return the noteType
     */
    public Integer getNoteType() {
        return noteType;
    }

    /**
     * @param noteType
     *            the noteType to set
     */
    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    @Override
    public boolean requiresSession() {
        return true;
    }

    /**
     * @return the sessionHash
     */
    public String getSessionHash() {
        return sessionHash;
    }

    /**
     * @param sessionHash
     *            the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public void executeSql(Session session, IResponder response, Connection c)
            throws Exception {

        // The is-planet property picks where the keys come from. When it is true, the keys must
        // already be set on this object, and a missing one is answered with an error code such as
        // -noCompanyNo. Otherwise the keys are overwritten from responder properties.
        isPlanet = response.getProperty("is-planet",
                new Boolean(false));
        JSSalesPrintableNotesResult result = new JSSalesPrintableNotesResult();

        if (isPlanet) {
            if (this.companyNo == null) {
                response.respond("-noCompanyNo");
                return;
            }
            if (this.departmentNo == null) {
                response.respond("-noDepartmentNo");
                return;
            }
            if (this.businessunitNo == null) {
                response.respond("-noBusinessunitNo");
                return;
            }
            if (this.posCd == null) {
                response.respond("-noPosCd");
                return;
            }
        }
        else {
            // Absent properties default to 0 for the three numeric keys; pos-cd is read with no
            // default passed.
            this.companyNo = response.getIntProperty("company-no", 0);
            this.departmentNo = response.getIntProperty("department-no", 0);
            this.businessunitNo = response.getIntProperty("businessunit-no", 0);
            this.posCd = response.getProperty("pos-cd");
        }

        // noteId selects the invoice, and the remaining key parts come from the fields settled
        // above.
        VRSalesInv vr = this.readSalesInv(response, this.noteId);

        Vector<JSSalesNotePritables> printables = new Vector<JSSalesNotePritables>();

        // Print type 1 stands for the note itself, and it is always the first entry in the list.
        JSSalesNotePritables printable = new JSSalesNotePritables();
        printable.setPrintType(1);
        printable.setSalesInvId(this.noteId);
        printable.setPrinted(vr.getSalesInv().getPrinted());
        printable.setSalesInvCd(vr.getSalesInv().getSalesInvCd());
        printables.add(printable);

        // Loads currencies into a map that is looked up by each payment's currency code below;
        // tenant-no defaults to 1 here.
        TReadCurrencies trCur = new TReadCurrencies();
        trCur.setTenantNo(response.getIntProperty("tenant-no", 1));
        HashMap<String, Currency> currencies = (HashMap<String, Currency>) trCur
                .executeSQL(c, response.getCache());

        // unstornierte Gutscheine herausfinden
        Hashtable<String, Integer> canceledPosPayments = new Hashtable<String, Integer>();
        // First pass: every payment that cancels another adds the cancelled payment's key as
        // drawer;session;payment id. For example, a cancellation pointing at drawer 3, session 17,
        // payment 5 adds "3;17;5". Only the presence of the key matters, and the stored value is
        // always 1.
        for (String key : vr.getPosPayments().keySet()) {
            PosPayment dsip = vr.getPosPayments().get(key);
            if (dsip.getCancelForPosPaymentId() != null) {
                String cancelKey = dsip.getCancelForDrawerNo() + ";"
                        + dsip.getCancelForPosSessionId() + ";"
                        + dsip.getCancelForPosPaymentId();
                canceledPosPayments.put(cancelKey, new Integer(1));
            }
        }
        // Second pass builds the same key from each payment's own ids, so a payment is skipped
        // when some cancellation targets it. Cancellations themselves are dropped by the next
        // check. What remains must be an outgoing voucher, generated voucher or credit note to be
        // printed.
        for (String pKey : vr.getPosPayments().keySet()) {
            PosPayment posPayment = vr.getPosPayments().get(pKey);
            String cancelKey = posPayment.getDrawerNo() + ";"
                    + posPayment.getPosSessionId() + ";"
                    + posPayment.getPosPaymentId();
            if (!canceledPosPayments.containsKey(cancelKey)) {
                if (posPayment.getCancelForPosPaymentId() == null) {
                    if (posPayment.getPaymentDirection() == PosPaymentType.OUT) { // draussen

                        if (posPayment.getPaymentType() == PosPaymentType.VOUCHER
                                || posPayment.getPaymentType() == PosPaymentType.GENERATEDVOUCHER
                                || posPayment.getPaymentType() == PosPaymentType.CREDITNOTE) { // Abholschein
                            // oder
                            // Gutschein
                            printable = new JSSalesNotePritables();
                            // Print type 2 marks a voucher entry; its value is the payment amount
                            // and its code is the payment reference.
                            printable.setPrintType(2);
                            printable
                                    .setVoucherId(posPayment.getSalesVoucherId());
                            printable.setVoucherCd(posPayment.getPaymentRef());
                            printable.setVoucherValue(posPayment.getPayment());
                            // When the currency map is null or lacks the payment's code, the
                            // currency code and symbol stay unset and the entry is still added.
                            if (currencies != null) {
                                Currency currency = currencies.get(posPayment
                                        .getCurrencyCd());
                                if (currency != null) {
                                    printable.setVoucherCurrencyCd(currency
                                            .getCurrencyCd());
                                    printable.setVoucherCurrencySymbol(currency
                                            .getCurrencySymbol());
                                }
                            }
                            printable.doubleValuesToString();
                            printables.add(printable);
                        }
                    }
                }
            }
        }

        result.setPrintables(printables);

        // Change and open amount are computed for every note except sales invoice type 2. A null
        // type counts as not 2, so it is computed too, while for type 2 both values stay unset.
        if (vr.getSalesInv().getSalesInvType() == null
                || vr.getSalesInv().getSalesInvType().intValue() != 2) { // not
            // Anzahlung
            // typ 2

            // wieviel rückgeld gibt es
            SalesPaymentCalculation spc = new SalesPaymentCalculation();
            SalesPaymentCalculationResult spcResult = spc
                    .calculateSalesInvPayments(vr);
            // Change comes from a separate call on the same calculator, while the open value is
            // taken from the calculation result.
            result.setChange(spc.getPaymentChange(vr));

            // wieviel hat der Kunde noch nicht bezahlt ?
            result.setOpen(spcResult.getOpenValue());

            result.doubleValuesToString();

        }

        // Like the note read, this lookup uses the company and department keys settled above.
        Currency departmentCurrency = this.readDepartmentCurrency(response);
        if (departmentCurrency != null) {
            result.setCurrencyCd(departmentCurrency.getCurrencyCd());
            result.setCurrencyNm(departmentCurrency.getCurrencyNm());
            result.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }

        response.respond(result);
    }

    /**
     * Reads the currency of the department named by companyNo and departmentNo for the tenant
     * (default 1). Returns null when nothing is found or the read throws a TransactException, and
     * the caller then leaves the currency fields unset.
     */
    private Currency readDepartmentCurrency(IResponder response) {
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(this.companyNo);
        tr.setDepartmentNo(this.departmentNo);
        try {
            Object r = response.executeAgent(tr);
            if (r == null)
                return null;
            return (Currency) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a SalesInv key from the settled POS, company, business unit and department fields
     * plus the given id, with tenant-no defaulting to 0, and runs the read. Returns null when
     * nothing matches or a TransactException is raised.
     */
    private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
        ReadVRSalesInv tr = new ReadVRSalesInv();

        SalesInv si = new SalesInv();
        si.setTenantNo(response.getIntProperty("tenant-no", 0));
        si.setPosCd(this.posCd);
        si.setCompanyNo(this.companyNo);
        si.setBusinessunitNo(this.businessunitNo);
        si.setDepartmentNo(this.departmentNo);
        si.setSalesInvId(salesInvId);

        tr.setKey(si);
        // An empty SalesInv is handed over as the row object alongside the key.
        tr.setRow(new SalesInv());

        try {
            Object r = response.executeAgent(tr);
            if (r == null)
                return null;
            return (VRSalesInv) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * @return the noteId
     */
    public Integer getNoteId() {
        return noteId;
    }

    /**
     * @param noteId
     *            the noteId to set
     */
    public void setNoteId(Integer noteId) {
        this.noteId = noteId;
    }

    /**
     * @return the companyNo
     */
    public Integer getCompanyNo() {
        return companyNo;
    }

    /**
     * @param companyNo
     *            the companyNo to set
     */
    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * @return the departmentNo
     */
    public Integer getDepartmentNo() {
        return departmentNo;
    }

    /**
     * @param departmentNo
     *            the departmentNo to set
     */
    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    /**
     * @return the businessunitNo
     */
    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    /**
     * @param businessunitNo
     *            the businessunitNo to set
     */
    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

}
