/*
 * Holds a sales invoice bean with its positions, tax totals, payments and dated tax versions, plus
 * an optional delivery note with its positions and their work records, all in insertion-ordered
 * maps. Invoice and delivery beans get an audit hash from AuditLog.hashBean when they are set or
 * added. The static calculate fills each position's rebate, net, tax and gross prices.
 * buildTaxTotals then sums those positions per tax code into the totals and into an invoice.
 * getJSNote turns the whole set into a JSNote, adding employee names from the delivery work
 * records and figures from SalesPaymentCalculation.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesDln;
import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;
import de.mibetix.pos.beans.DSalesDlnPosition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.DSalesInvTaxTotal;
import de.mibetix.pos.beans.SalesCredit;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.SalesPaymentCalculationResult;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.tools.AuditLog;

public class VRDSalesInv implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps a delivery position with its audit hash and its work records, which are keyed by
     * record id and kept in arrival order.
     */
    private class XDSalesDlnPosition implements Serializable {
        private static final long serialVersionUID = 1L;
        private DSalesDlnPosition dSalesDlnPosition = new DSalesDlnPosition();
        private String hash;
        private LinkedHashMap<Integer, DSalesDlnPosWorkRecord> dSalesDlnPosWorkRecords = new LinkedHashMap<Integer, DSalesDlnPosWorkRecord>();
    }

    /**
     * Pairs an invoice position with the audit hash taken when addDSalesInvPosition stored it.
     */
    public class XDSalesInvPosition implements Serializable {
        private static final long serialVersionUID = 1L;
        private DSalesInvPosition dSalesInvPosition;
        private String hash;

        public DSalesInvPosition getdSalesInvPosition() {
            return this.dSalesInvPosition;
        }

        public void setdSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
            this.dSalesInvPosition = dSalesInvPosition;
        }
    }

    private DSalesInv dSalesInv;
    private String hash;
    /**
     * Per tax code, a TreeMap keyed by validFrom, so getTax walks the versions in ascending start
     * date; a second version with the same code and start date replaces the first.
     */
    private LinkedHashMap<String, TreeMap<Date, Tax>> taxes = new LinkedHashMap<String, TreeMap<Date, Tax>>();
    private LinkedHashMap<String, DSalesInvTaxTotal> dSalesInvTaxTotals = new LinkedHashMap<String, DSalesInvTaxTotal>();
    private LinkedHashMap<Integer, DSalesInvPayment> dSalesInvPayments = new LinkedHashMap<Integer, DSalesInvPayment>();
    /**
     * Keyed by salesInvPositionId; re-adding an id replaces the entry but keeps its original place
     * in iteration order.
     */
    private LinkedHashMap<Integer, XDSalesInvPosition> xDSalesInvPositions = new LinkedHashMap<Integer, XDSalesInvPosition>();

    private DSalesDln dSalesDln;
    /**
     * Keyed by salesDlnPositionId, yet the employee lookups query it with an invoice position id,
     * so their results depend on the two ids matching.
     */
    private LinkedHashMap<Integer, XDSalesDlnPosition> xDSalesDlnPositions = new LinkedHashMap<Integer, XDSalesDlnPosition>();

    public void setDSalesInv(DSalesInv dSalesInv) {
        this.dSalesInv = dSalesInv;
        try {
            // The hash field is shared with setDSalesDln, so whichever setter ran last decides it;
            // if hashing throws, the stack trace is printed and the previous hash stays.
            this.hash = AuditLog.hashBean(dSalesInv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DSalesInv getDSalesInv() {
        return this.dSalesInv;
    }

    public void setDSalesDln(DSalesDln dSalesDln) {
        this.dSalesDln = dSalesDln;
        try {
            // Replaces any hash computed by setDSalesInv.
            this.hash = AuditLog.hashBean(dSalesDln);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DSalesDln getDSalesDln() {
        return this.dSalesDln;
    }

    public void addDSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
        // A payment with an id that is already present replaces the earlier one.
        this.dSalesInvPayments.put(dSalesInvPayment.getSalesInvPaymentId(), dSalesInvPayment);
    }

    public void addDSalesInvTaxTotal(DSalesInvTaxTotal dSalesInvTaxTotal) {
        // buildTaxTotals clears this map and rebuilds it from the positions, so entries added here
        // last only until the next rebuild.
        this.dSalesInvTaxTotals.put(dSalesInvTaxTotal.getTaxCd(), dSalesInvTaxTotal);
    }

    public LinkedHashMap<String, DSalesInvTaxTotal> getDSalesInvTaxTotals() {
        return this.dSalesInvTaxTotals;
    }

    public void addDSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
        XDSalesInvPosition xDSalesInvPosition = new XDSalesInvPosition();
        xDSalesInvPosition.setdSalesInvPosition(dSalesInvPosition);
        try {
            // A hashing failure leaves the hash null but the position is still stored below.
            xDSalesInvPosition.hash = AuditLog.hashBean(dSalesInvPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.xDSalesInvPositions.put(dSalesInvPosition.getSalesInvPositionId(), xDSalesInvPosition);
    }

    public DSalesInvPosition getDSalesInvPosition(Integer salesInvPositionId) {
        XDSalesInvPosition xDSalesInvPosition = xDSalesInvPositions.get(salesInvPositionId);
        if (xDSalesInvPosition != null) {
            return xDSalesInvPosition.getdSalesInvPosition();
        }
        return null;
    }

    /**
     * returns a list of employeeNos that are involved during the operation of the sales inv-position
     * 
     * @param salesInvPositionId
     */
    public Vector<Integer> getOperatingEmployeeNos(Integer salesInvPositionId) {
        // Returns an empty vector when no delivery note is set or no delivery position matches the
        // id; otherwise one entry per work record in arrival order, so an employee with several
        // records appears several times.
        Vector<Integer> v = new Vector<Integer>();
        if (this.dSalesDln != null) {
            XDSalesDlnPosition xdsdp = this.xDSalesDlnPositions.get(salesInvPositionId);
            if (xdsdp == null) {
                return v;
            }
            for (Integer r : xdsdp.dSalesDlnPosWorkRecords.keySet()) {
                DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord = xdsdp.dSalesDlnPosWorkRecords.get(r);
                v.add(dSalesDlnPosWorkRecord.getOperatingEmployeeNo());
            }
            return v;
        }
        return v;
    }

    public void addDSalesDlnPosition(DSalesDlnPosition dSalesDlnPosition) {
        XDSalesDlnPosition xDSalesDlnPosition = new XDSalesDlnPosition();
        xDSalesDlnPosition.dSalesDlnPosition = dSalesDlnPosition;
        try {
            xDSalesDlnPosition.hash = AuditLog.hashBean(dSalesDlnPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.xDSalesDlnPositions.put(dSalesDlnPosition.getSalesDlnPositionId(), xDSalesDlnPosition);
    }

    public void addDSalesDlnPosWorkRecord(DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord) {
        // A work record whose delivery position has not been added yet is dropped without notice,
        // so delivery positions must be added before their work records.
        XDSalesDlnPosition xDSalesDlnPosPosition = this.xDSalesDlnPositions.get(dSalesDlnPosWorkRecord.getSalesDlnPositionId());
        if (xDSalesDlnPosPosition != null) {
            xDSalesDlnPosPosition.dSalesDlnPosWorkRecords.put(dSalesDlnPosWorkRecord.getSalesDlnPosRecId(), dSalesDlnPosWorkRecord);
        }
    }

    public LinkedHashMap<Integer, XDSalesDlnPosition> getxDSalesDlnPositions() {
        return xDSalesDlnPositions;
    }

    private static String coalesce(String value, String ersatz) {
        if (value == null)
            return ersatz;
        else
            return value;
    }

    /**
     * Joins salutation, title, first name and contact name with single spaces, trimming after each
     * step so a missing part leaves no double or trailing space; e.g. "S", null, null, "C" gives
     * "S" then "S" then "S C". A null invoice throws a NullPointerException.
     */
    public static String getCustomerNm(DSalesInv dSalesInv) {
        String s = "";
        String sep = "";
        s += coalesce(dSalesInv.getCustomerSalutation(), "");
        sep = " ";
        s += sep + coalesce(dSalesInv.getCustomerTitle(), "");
        s = s.trim();
        s += sep + coalesce(dSalesInv.getCustomerFirstNm(), "");
        s = s.trim(); 
        s += sep + coalesce(dSalesInv.getCustomerContactNm(), "");
        s = s.trim();
        return s;
    }

    public LinkedHashMap<Integer, DSalesInvPayment> getDSalesInvPayments() {
        return dSalesInvPayments;
    }

    public JSNote getJSNote() {
        JSNote jsNote = new JSNote();
        jsNote = JSNote.dSalesInvToJSNote(dSalesInv);
        jsNote.setCustomerContactNmDesc(VRDSalesInv.getCustomerNm(dSalesInv));

        // Copies the tax totals as currently held; call buildTaxTotals first if they must match
        // the current positions.
        for (String ip : dSalesInvTaxTotals.keySet()) {
            DSalesInvTaxTotal dtt = dSalesInvTaxTotals.get(ip);
            JSNoteTaxTotal jsNotePosition = JSNoteTaxTotal.dSalesInvTaxTotalToJsNoteTaxTotal(dtt);
            jsNote.addJsNoteTaxTotal(jsNotePosition);
        }
        for (Integer ip : xDSalesInvPositions.keySet()) {
            XDSalesInvPosition dsip = xDSalesInvPositions.get(ip);
            JSNotePosition jsNotePosition = JSNotePosition.salesInvPositionToJSNotePosition(dsip.getdSalesInvPosition());
            // Mitarbeiterbezeichnung aufbauen
            String emplNms = jsNotePosition.getItemEmployeeDesc(); 
            // The employee text combines the position's own text with the work-record names,
            // joined by " / "; e.g. "X" plus "A, B" gives "X / A, B", and an empty own text gives
            // just "A, B".
            if (emplNms == null) {
                emplNms = "";
            } else {
                emplNms = emplNms.trim();
            }
            String operatingEmployeeNms = getOperatingEmployeeNms(ip);
            if (operatingEmployeeNms != null) {
                if (emplNms.isEmpty()) {
                    emplNms = operatingEmployeeNms;
                } else {
                    emplNms += " / " + operatingEmployeeNms;
                }
            }
            jsNotePosition.setItemEmployeeDesc(emplNms);
            jsNote.addPositions(jsNotePosition);
        }
        for (Integer ip : dSalesInvPayments.keySet()) {
            DSalesInvPayment dsip = dSalesInvPayments.get(ip);
            JSNotePayment jsNotePay = JSNotePayment.dSalesInvPaymentToJSNotePayment(dsip);
            jsNote.addJsNotePayment(jsNotePay);
        }

        SalesPaymentCalculation spc = new SalesPaymentCalculation();
        // The calculation receives this whole object, so payments and positions must be loaded
        // before calling getJSNote.
        SalesPaymentCalculationResult spcResult = spc.calculateDSalesInvPayments(this);
        jsNote.setAlreadyPaidValue(spcResult.getAlreadyPaidValue());
        jsNote.setVouchersValue(spcResult.getVouchersValue());
        jsNote.setVouchersSoldValue(spcResult.getVouchersSoldValue());
        jsNote.setOpen(spcResult.getOpenValue());
        jsNote.setChange(spcResult.getChangeValue());

        return jsNote;
    }

    public LinkedHashMap<Integer, XDSalesInvPosition> getxDSalesInvPositions() {
        return xDSalesInvPositions;
    }

    /**
     * Static. Derives all price fields of one position in place and treats each null rate, amount
     * or price as 0. The rebates run in order: item rebate, then position rebate, then invoice
     * rebate, each on the price left by the one before.
     */
    public static void calculate(DSalesInvPosition sip) {
        double d_taxRate = sip.getTaxRatePercent() == null ? 0 : sip.getTaxRatePercent().doubleValue();
        double d_amount = sip.getAmount() == null ? 0 : sip.getAmount().doubleValue();

        double d_gross = 0.0;
        if (Utils.isTrue(sip.getItemSpecialPrice())) {
            d_gross = sip.getSpecialPrice() == null ? 0 : sip.getSpecialPrice().doubleValue();
        } else {
            d_gross = sip.getItemPrice() == null ? 0 : sip.getItemPrice().doubleValue();
        }
        // Base price is unit price times amount, rounded to cents; e.g. 19.99 x 3 = 59.97.
        double posRebateBasePrice = Math.round(d_gross * d_amount * 100) / 100.0;

        // 0) Artikel -Rabatt ermitteln
        double appliedItemRebatePrice = 0.0;
        // An item rebate needs both a condition group name and a rate. The rebate is rounded to
        // cents by round(base x percent) / 100; e.g. 59.97 at 10% gives round(599.7) = 600, so
        // 6.00 off and a base of 53.97.
        if (sip.getItemConditionGroupNm() != null && sip.getItemRebateRatePercent() != null) {
            Double itemRebateRatePercent = Utils.coalesce(sip.getItemRebateRatePercent(), new Double(0.0));
            if (itemRebateRatePercent > 0) {
                double r = (Math.round(posRebateBasePrice * itemRebateRatePercent)) / 100.0;
                double n = posRebateBasePrice - r;
                if (n < 0) {
                    // kein negativer Betrag
                    n = 0;
                }
                appliedItemRebatePrice = posRebateBasePrice - n;
                posRebateBasePrice = n;
            }
        }

        // 1) pos rebate
        double appliedPosRebatePrice = 0.0;
        double invRebateBasePrice = posRebateBasePrice; // by default price of the position
        // 2) invoice rebate
        double appliedInvRebatePrice = 0.0;
        double positionGrossPrice = posRebateBasePrice; // by default price of the position

        // A zero base skips every rebate and zeroes every derived field, so an item rebate that
        // reduced the base to zero is also stored as 0.
        if (posRebateBasePrice != 0.0) {
            /**
             * Positions-Rabatt ermitteln
             */
            Double posRebateRatePercent = Utils.coalesce(sip.getPosRebateRatePercent(), new Double(0.0));
            // A positive percentage wins; the fixed posRebatePrice is used only when no positive
            // percentage is set.
            if (posRebateRatePercent > 0) {
                double r = (Math.round(posRebateBasePrice * posRebateRatePercent)) / 100.0;
                double n = posRebateBasePrice - r;
                if (n < 0) {
                    // kein negativer Betrag
                    n = 0;
                }
                // posRebateBasePrice keeps the value after the item rebate; it is stored as the
                // base the position rebate was taken from.
                appliedPosRebatePrice = posRebateBasePrice - n;
                invRebateBasePrice = n;
                positionGrossPrice = n;
            } else {
                Double posRebatePrice = Utils.coalesce(sip.getPosRebatePrice(), new Double(0.0));
                if (posRebatePrice > 0) {
                    double n = posRebateBasePrice - posRebatePrice;
                    if (n < 0) {
                        // kein negativer Betrag
                        n = 0;
                    }
                    appliedPosRebatePrice = posRebateBasePrice - n;
                    invRebateBasePrice = n;
                    positionGrossPrice = n;
                }
            }

            /**
             * Faktura-Rabatt ermitteln
             */
            Double invRebateRatePercent = Utils.coalesce(sip.getInvRebateRatePercent(), new Double(0.0));
            // The invoice rebate works on the price after the position rebate; e.g. 53.97 at 5%
            // gives round(269.85) = 270, so 2.70 off and 51.27 left.
            if (invRebateRatePercent > 0) {
                double r = (Math.round(invRebateBasePrice * invRebateRatePercent)) / 100.0;
                double n = invRebateBasePrice - r;
                if (n < 0) {
                    // kein negativer Betrag
                    n = 0;
                }
                // positionGrossPrice equals invRebateBasePrice at this point, so the applied
                // amount is exactly the invoice rebate.
                appliedInvRebatePrice = positionGrossPrice - n;
                positionGrossPrice = n;
            }

            sip.setPosRebateBasePrice(posRebateBasePrice);
            sip.setAppliedPosRebatePrice(appliedPosRebatePrice);
            sip.setInvRebateBasePrice(invRebateBasePrice);
            sip.setAppliedInvRebatePrice(appliedInvRebatePrice);
            // Item-Rabatt
            sip.setAppliedItemRebatePrice(appliedItemRebatePrice);

            // berechnen
            double d_pos_net_price = Math.round(positionGrossPrice * 100 / ((100 + d_taxRate) / 100)) / 100.0;
            double d_pos_tax_price = Math.round((positionGrossPrice - d_pos_net_price) * 100) / 100.0;

            sip.setPositionNetPrice(d_pos_net_price);
            sip.setPositionTaxPrice(d_pos_tax_price);
            sip.setPositionGrossPrice(positionGrossPrice);
        } else {
            sip.setAppliedItemRebatePrice(0.); // Item-Rabatt

            sip.setPosRebateBasePrice(0.);
            sip.setAppliedPosRebatePrice(0.);
            sip.setInvRebateBasePrice(0.);
            sip.setAppliedInvRebatePrice(0.);

            sip.setPositionNetPrice(0.);
            sip.setPositionTaxPrice(0.);
            sip.setPositionGrossPrice(0.);
        }
    }

    /**
     * Needs this.dSalesInv to be set, since each new total takes its tenant, POS code and invoice
     * id from it, while the sums are written to the edSalesInv argument. The first position seen
     * for a tax code supplies that total's description, name and rate. Null prices count as zero,
     * and the sums are not rounded.
     */
    public void buildTaxTotals(DSalesInv edSalesInv) {

        this.dSalesInvTaxTotals.clear();

        for (Integer i : xDSalesInvPositions.keySet()) {
            XDSalesInvPosition xdsip = xDSalesInvPositions.get(i);

            DSalesInvTaxTotal dsitt = this.dSalesInvTaxTotals.get(xdsip.getdSalesInvPosition().getTaxCd());
            if (dsitt == null) {
                dsitt = new DSalesInvTaxTotal();
                dsitt.setTenantNo(this.dSalesInv.getTenantNo());
                dsitt.setPosCd(this.dSalesInv.getPosCd());
                dsitt.setSalesInvId(this.dSalesInv.getSalesInvId());
                dsitt.setTaxCd(xdsip.getdSalesInvPosition().getTaxCd());
                dsitt.setTaxDesc(xdsip.getdSalesInvPosition().getTaxDesc());
                dsitt.setTaxNm(xdsip.getdSalesInvPosition().getTaxNm());
                dsitt.setTaxRatePercent(xdsip.getdSalesInvPosition().getTaxRatePercent());
                this.dSalesInvTaxTotals.put(xdsip.getdSalesInvPosition().getTaxCd(), dsitt);
            }
            dsitt.setTotalNetPrice(add(dsitt.getTotalNetPrice(), xdsip.getdSalesInvPosition().getPositionNetPrice()));
            dsitt.setTotalTaxPrice(add(dsitt.getTotalTaxPrice(), xdsip.getdSalesInvPosition().getPositionTaxPrice()));
            dsitt.setTotalGrossPrice(add(dsitt.getTotalGrossPrice(), xdsip.getdSalesInvPosition().getPositionGrossPrice()));
        }

        // Cleared so that add starts from zero. Only net and gross totals are written to the
        // invoice; the tax total is not.
        edSalesInv.setTotalNetPrice(null);
        edSalesInv.setTotalGrossPrice(null);

        for (String taxCd : this.dSalesInvTaxTotals.keySet()) {
            DSalesInvTaxTotal dsitt = this.dSalesInvTaxTotals.get(taxCd);
            edSalesInv.setTotalNetPrice(add(edSalesInv.getTotalNetPrice(), dsitt.getTotalNetPrice()));
            edSalesInv.setTotalGrossPrice(add(edSalesInv.getTotalGrossPrice(), dsitt.getTotalGrossPrice()));
        }
    }

    /**
     * Treats null as zero for the arithmetic helpers below.
     */
    private double nonull(Double d) {
        return d == null ? 0.0 : d.doubleValue();
    }

    private Double add(Double t, Double d) {
        return new Double(nonull(t) + nonull(d));
    }

    @SuppressWarnings("unused")
    private Double substract(Double t, Double d) {
        return new Double(nonull(t) - nonull(d));
    }

    private double round(Double d) {
        return divide(multiply(d, 100.0), 100.0);
    }

    private Double divide(Double t, Double d) {
        return new Double(nonull(t) / nonull(d));
    }

    private Double multiply(Double t, Double d) {
        return new Double(nonull(t) * nonull(d));
    }

    // -------------------------------------
    // Taxes
    // -------------------------------------
    public void addTax(Tax tax) {
        // Groups versions by tax code and keys each one by its validFrom date.
        TreeMap<Date, Tax> t = null;
        t = this.taxes.get(tax.getTaxCd());
        if (t == null) {
            t = new TreeMap<Date, Tax>();
            this.taxes.put(tax.getTaxCd(), t);
        }
        t.put(tax.getValidFrom(), tax);
    }

    /**
     * Walks the versions in ascending start date. It skips those whose validTo is before priceTs
     * and stops at the first that starts after it. The result is the latest-starting version with
     * validFrom not after priceTs and validTo null or not before it. With versions A (t1 to t2)
     * and B (from t3, open-ended) and priceTs after t3, A is skipped and B is returned. An unknown
     * code or no match gives null. Each call logs to stderr.
     */
    public Tax getTax(String taxCd, Date priceTs) {
        System.err.println(">> GET TAX " + taxCd + " " + priceTs);
        TreeMap<Date, Tax> t = null;
        t = this.taxes.get(taxCd);
        System.err.println(">> GET TAX " + taxCd + " " + priceTs + " =" + t);
        if (t != null) {
            Tax last = null;
            for (Date key : t.keySet()) {
                Tax tax = t.get(key);
                if (tax.getValidTo() != null) {
                    if (tax.getValidTo().before(priceTs)) {
                        System.err.println(">> GET TAX continue to=" + tax.getValidTo());
                        continue;
                    }
                }
                if (tax.getValidFrom().after(priceTs)) {
                    System.err.println(">> GET TAX break from=" + tax.getValidFrom());
                    break;
                }
                last = tax;
            }
            if (last != null) {
                System.err.println(">> GET TAX found ");
                AuditLog.dumpBean(last);
                return last;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the employee number of the last position, in insertion order, that has one, or null
     * if none has.
     */
    public Integer getLastEmployee() {
        Integer employeeNo = null;
        for (Integer i : xDSalesInvPositions.keySet()) {
            XDSalesInvPosition xdsip = xDSalesInvPositions.get(i);
            if (xdsip.getdSalesInvPosition().getEmployeeNo() != null) {
                employeeNo = xdsip.getdSalesInvPosition().getEmployeeNo();
            }
        }
        return employeeNo;
    }

    /**
     * Returns the work-record employee list of the last position that has any, or an empty vector.
     */
    public Vector<Integer> getLastOperationEmployees() {
        Vector<Integer> v = new Vector<Integer>();
        for (Integer i : xDSalesInvPositions.keySet()) {

            Vector<Integer> w = getOperatingEmployeeNos(i);
            if (w.size() > 0) {
                v = w;
            }
        }

        return v;
    }

    /**
     * Liefert die Namen der Mitarbeiter aus der Arbeitszeiterfassung des Lieferscheins, durch Komma getrennt, oder null,
     * wenn kein Lieferschein vorhanden ist.
     * 
     * @param salesInvPositionId
     */
    public String getOperatingEmployeeNms(Integer salesInvPositionId) {
        // Names are joined with ", " in work-record order. The result stays null when no delivery
        // note is set, no delivery position matches, or the position has no work records, because
        // nm is first set inside the loop.
        String nm = null;
        Vector<Integer> v = new Vector<Integer>();
        if (this.dSalesDln != null) {
            XDSalesDlnPosition xdsdp = this.xDSalesDlnPositions.get(salesInvPositionId);
            if (xdsdp == null) {
                return nm;
            }
            int cnt = 0;
            for (Integer r : xdsdp.dSalesDlnPosWorkRecords.keySet()) {
                DSalesDlnPosWorkRecord dSalesDlnPosWorkRecord = xdsdp.dSalesDlnPosWorkRecords.get(r);
                v.add(dSalesDlnPosWorkRecord.getOperatingEmployeeNo());
                if (cnt == 0) {
                    nm = "";
                } else {
                    nm += ", ";
                }
                nm +=dSalesDlnPosWorkRecord.getOperatingEmployeeNm();
                cnt++;
            }
            return nm;
        }
        return nm;
    }

    /**
     * calculate donate points
     */
    public Integer calculatePoints(SalesCredit salesCredit) {

        Double revenueForPoints = 0.0;
        Integer creditPoints = 0;

        // A missing contract number defaults to 1, so such invoices earn no points.
        Integer customerContractNo = Utils.coalesce(dSalesInv.getCustomerContractNo(), new Integer(1));

        if ((salesCredit != null) && (customerContractNo == 4)) {

            Double pointsPerRevenue = Utils.coalesce(salesCredit.getPointsPerRevenue(), new Double(0.0));

            for (Integer ip : xDSalesInvPositions.keySet()) {
                XDSalesInvPosition dsip = xDSalesInvPositions.get(ip);
                DSalesInvPosition sip = dsip.dSalesInvPosition;
                Double posRebateRatePercent = Utils.coalesce(sip.getPosRebateRatePercent(), new Double(0.0));
                Double invRebateRatePercent = Utils.coalesce(sip.getInvRebateRatePercent(), new Double(0.0));

                // revenue for points nur ohne Rabatte
                if (!((invRebateRatePercent > 0.0) || (posRebateRatePercent > 0.0))) {
                    revenueForPoints = DoubleUtils.add(revenueForPoints, sip.getPositionGrossPrice(), 100L);
                }
            }

            if (pointsPerRevenue > 0.0 && revenueForPoints > 0.0) {
                creditPoints = new Integer(new Long(Math.round(DoubleUtils.multiply(pointsPerRevenue, revenueForPoints, 100L).doubleValue()))
                        .intValue());
            }
            return creditPoints;
        }
        return creditPoints;

    }
}
