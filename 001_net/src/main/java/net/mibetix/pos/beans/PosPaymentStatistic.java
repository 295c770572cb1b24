/*
 * Accumulates a day's point-of-sale payment totals. Each PosPayment passed to add(PosPayment) is
 * routed into one or more running Double totals by its payment type, its direction, and whether it
 * carries a sales or a purchase invoice id. Cash payments without an invoice are also summed per
 * drawer and contra account in cashInStat or cashOutStat. add(PosPaymentStatistic) folds another
 * instance into this one field by field and merges both maps by key, so several partial statistics
 * can be combined into one. Every total starts at 0 and is read back through the getters.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

public class PosPaymentStatistic implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Date paymentDt;
    /**
     * Neither add method changes beforeCashValue or paymentDt; they are only set and read through
     * their accessors.
     */
    private Double beforeCashValue = new Double(0d);
    /**
     * Net cash movement over every CASH payment, whatever invoice it belongs to: incoming payment
     * minus change raises it, and outgoing payment minus change lowers it.
     */
    private Double dayCashValue = new Double(0d);
    private Double dayCashInValue = new Double(0d);
    private Double dayCashOutValue = new Double(0d);
    /**
     * Net cash taken for sales invoices, kept with the same signs as dayCashValue.
     */
    private Double daySalesCashInValue = new Double(0d);
    /**
     * Net cash paid for purchase invoices, kept with the opposite sign: outgoing cash raises it,
     * and incoming cash (such as a refund) lowers it.
     */
    private Double dayPurchaseCashOutValue = new Double(0d);
    
    private Double dayEcIn = new Double(0d);
    private Double dayEcOut = new Double(0d);
    private Double dayCreditNoteIn = new Double(0d);
    private Double dayCreditNoteOut = new Double(0d);
    private Double dayVoucherIn = new Double(0d);
    private Double dayVoucherOut = new Double(0d);
    /**
     * dayCreditPointValue and dayCashDiscount use inverted signs: incoming payments of these types
     * are subtracted and outgoing ones are added.
     */
    private Double dayCreditPointValue = new Double(0d);
    private Double dayCashDiscount = new Double(0d);
    private Double dayCCIn = new Double(0d);
    private Double dayCCOut = new Double(0d);
    private Double dayTransferSalesInvIn = new Double(0d);
    private Double dayTransferPurchaseOut = new Double(0d);
    
    
    
    /**
     * Per-drawer breakdown of cash moved without any invoice. The key is the drawer number,
     * followed by "%&$" and the contra account code when one is set. The two maps hold the
     * incoming and outgoing side.
     */
    private HashMap<String, PosPaymentAcctStatistik> cashInStat = new HashMap<String, PosPaymentAcctStatistik>();
    private HashMap<String, PosPaymentAcctStatistik> cashOutStat = new HashMap<String, PosPaymentAcctStatistik>();

    /**
     * Adds one payment to the totals. Each amount is first passed through DoubleUtils.round with
     * 100L, and each sum is built with DoubleUtils.add or substract using the same 100L argument.
     * The type checks below are separate ifs rather than an else chain, so every branch whose
     * condition matches is applied.
     */
    public void add(PosPayment pp) {
        
        // Cash is split three ways. All cash payments go into dayCashValue; then an invoice-free
        // payment goes into the drawer maps, a sales-invoice payment into daySalesCashInValue, and
        // a purchase-invoice payment into dayPurchaseCashOutValue. The sales invoice id is checked
        // first, so a payment carrying both ids counts as sales.
        if (pp.getPaymentType() == PosPaymentType.CASH) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                // Change given back is netted out. For example, an incoming payment of 50.00 with
                // change 7.50 raises dayCashValue by 42.50.
                this.dayCashValue = DoubleUtils.add(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                
                if (pp.getSalesInvId() != null) {
                    this.daySalesCashInValue = DoubleUtils.add(this.daySalesCashInValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.daySalesCashInValue = DoubleUtils.substract(this.daySalesCashInValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                } else if (pp.getPurchaseInvId() != null) {
                    // Incoming cash on a purchase invoice lowers the purchase outflow by payment
                    // minus change.
                    this.dayPurchaseCashOutValue = DoubleUtils.substract(this.dayPurchaseCashOutValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.dayPurchaseCashOutValue = DoubleUtils.add(this.dayPurchaseCashOutValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                } else {
                    this.dayCashInValue = DoubleUtils.add(this.dayCashInValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.dayCashInValue = DoubleUtils.substract(this.dayCashInValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                    String contraSimpleAcctCd = pp.getContraAcctCd();
                    // Builds the map key. For example, drawer 3 with contra account "1200" gives
                    // "3%&$1200", and drawer 3 with no contra account gives "3". A null drawer
                    // number becomes the text "null".
                    String statKey = pp.getDrawerNo()+"";
                    if (contraSimpleAcctCd != null) {
                        statKey += "%&$" + contraSimpleAcctCd;
                    }
                    PosPaymentAcctStatistik ppas = this.cashInStat.get(statKey);
                    // The first payment for a key creates its entry and copies the drawer number
                    // and, if present, the contra account code into it.
                    if (ppas == null) {
                        ppas = new PosPaymentAcctStatistik();
                        this.cashInStat.put(statKey, ppas);
                        ppas.setDrawerNo(pp.getDrawerNo());
                        if (pp.getContraAcctCd() != null) {
                            ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
                        }
                    }
                    // The entry sums rounded payment minus rounded change with plain double
                    // arithmetic, and a value not yet set is coalesced with 0.
                    ppas.setValue(Utils.coalesce(ppas.getValue(), 0d) + DoubleUtils.round(pp.getPayment(), 100L) - DoubleUtils.round(pp.getPaymentChange(), 100L));
                    
                }
            } else {
                // Any direction other than IN is handled as outgoing, mirroring the signs of the
                // incoming branch.
                this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                this.dayCashValue = DoubleUtils.add(this.dayCashValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);

                if (pp.getSalesInvId() != null) {
                    this.daySalesCashInValue = DoubleUtils.substract(this.daySalesCashInValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.daySalesCashInValue = DoubleUtils.add(this.daySalesCashInValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                } else if (pp.getPurchaseInvId() != null) {
                    this.dayPurchaseCashOutValue = DoubleUtils.add(this.dayPurchaseCashOutValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.dayPurchaseCashOutValue = DoubleUtils.substract(this.dayPurchaseCashOutValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                } else {
                    // Outgoing invoice-free cash is stored as a positive amount: payment minus
                    // change is added to dayCashOutValue and to the matching cashOutStat entry.
                    this.dayCashOutValue = DoubleUtils.add(this.dayCashOutValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                    this.dayCashOutValue = DoubleUtils.substract(this.dayCashOutValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
                    String contraSimpleAcctCd = pp.getContraAcctCd();
                    String statKey = pp.getDrawerNo()+"";
                    if (contraSimpleAcctCd != null) {
                        statKey += "%&$" + contraSimpleAcctCd;
                    }
                    PosPaymentAcctStatistik ppas = this.cashOutStat.get(statKey);
                    if (ppas == null) {
                        ppas = new PosPaymentAcctStatistik();
                        this.cashOutStat.put(statKey, ppas);
                        ppas.setDrawerNo(pp.getDrawerNo());
                        if (pp.getContraAcctCd() != null) {
                            ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
                        }
                    }
                    ppas.setValue(Utils.coalesce(ppas.getValue(), 0d) + DoubleUtils.round(pp.getPayment(), 100L) - DoubleUtils.round(pp.getPaymentChange(), 100L));
                }
            }
        }
        // Both voucher types feed the same two totals, and each side accumulates a positive
        // amount. Change is not considered for vouchers or for any of the non-cash types below.
        if (pp.getPaymentType() == PosPaymentType.VOUCHER || pp.getPaymentType() == PosPaymentType.GENERATEDVOUCHER) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayVoucherIn = DoubleUtils.add(this.dayVoucherIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayVoucherOut = DoubleUtils.add(this.dayVoucherOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        
        // EC payments are counted only when they belong to a sales invoice; any other EC payment
        // is ignored by this method.
        if (pp.getPaymentType() == PosPaymentType.EC && pp.getSalesInvId() != null) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayEcIn = DoubleUtils.add(this.dayEcIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayEcOut = DoubleUtils.add(this.dayEcOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        if (pp.getPaymentType() == PosPaymentType.CREDITNOTE) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayCreditNoteIn = DoubleUtils.add(this.dayCreditNoteIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayCreditNoteOut = DoubleUtils.add(this.dayCreditNoteOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        // Incoming credit points lower dayCreditPointValue, and outgoing ones raise it.
        if (pp.getPaymentType() == PosPaymentType.SALESCREDITPOINTS) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayCreditPointValue = DoubleUtils.substract(this.dayCreditPointValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayCreditPointValue = DoubleUtils.add(this.dayCreditPointValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        
        if (pp.getPaymentType() == PosPaymentType.CASHDISCOUNT) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayCashDiscount = DoubleUtils.substract(this.dayCashDiscount, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayCashDiscount = DoubleUtils.add(this.dayCashDiscount, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        
        // As with EC, credit card payments are counted only when they carry a sales invoice id.
        if (pp.getPaymentType() == PosPaymentType.CREDITCARD && pp.getSalesInvId() != null) {
            if (pp.getPaymentDirection() == PosPaymentType.IN) {
                this.dayCCIn = DoubleUtils.add(this.dayCCIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            } else {
                this.dayCCOut = DoubleUtils.add(this.dayCCOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            }
        }
        
        // A transfer updates a single signed total chosen by its invoice: for sales, incoming adds
        // and outgoing subtracts; for purchases, the reverse. A transfer with neither id changes
        // nothing, and a sales invoice id takes precedence when both are set.
        if (pp.getPaymentType() == PosPaymentType.TRANSFER) {
            if (pp.getSalesInvId() != null) {
                if (pp.getPaymentDirection() == PosPaymentType.IN) {
                    this.dayTransferSalesInvIn = DoubleUtils.add(this.dayTransferSalesInvIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                } else {
                    this.dayTransferSalesInvIn = DoubleUtils.substract(this.dayTransferSalesInvIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                }
            } else if (pp.getPurchaseInvId() != null) {
                if (pp.getPaymentDirection() == PosPaymentType.IN) {
                    this.dayTransferPurchaseOut = DoubleUtils.substract(this.dayTransferPurchaseOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                } else {
                    this.dayTransferPurchaseOut = DoubleUtils.add(this.dayTransferPurchaseOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
                }
            }
        }
    }

    /**
     * Merges another statistic into this one by adding each day total and each per-key map entry.
     * The source object is only read, not modified.
     */
    public void add(PosPaymentStatistic posPaymentStat) {
        // These += lines unbox both operands, so no total in either object may be null. They also
        // add without DoubleUtils, unlike add(PosPayment).
        this.dayTransferPurchaseOut+=posPaymentStat.getDayTransferPurchaseOut(); 
        this.dayTransferSalesInvIn+=posPaymentStat.getDayTransferSalesInvIn(); 
        this.dayCCOut+=posPaymentStat.getDayCCOut(); 
        this.dayCCIn+=posPaymentStat.getDayCCIn(); 
        this.dayCashDiscount+=posPaymentStat.getDayCashDiscount(); 
        this.dayCreditPointValue+=posPaymentStat.getDayCreditPointValue(); 
        this.dayCreditNoteOut+=posPaymentStat.getDayCreditNoteOut(); 
        this.dayCreditNoteIn+=posPaymentStat.getDayCreditNoteIn(); 
        this.dayEcOut+=posPaymentStat.getDayEcOut(); 
        this.dayEcIn+=posPaymentStat.getDayEcIn(); 
        this.dayVoucherOut+=posPaymentStat.getDayVoucherOut(); 
        this.dayVoucherIn+=posPaymentStat.getDayVoucherIn(); 
        this.dayCashOutValue+=posPaymentStat.getDayCashOutValue(); 
        this.dayPurchaseCashOutValue+=posPaymentStat.getDayPurchaseCashOutValue(); 
        this.daySalesCashInValue+=posPaymentStat.getDaySalesCashInValue(); 
        this.dayCashValue+=posPaymentStat.getDayCashValue();
        this.dayCashInValue+=posPaymentStat.getDayCashInValue();
        
        // Source keys missing here get a new entry copied from the source's drawer number and
        // contra account, starting at 0. Existing keys simply have the source value added, and a
        // null source map is skipped.
        if (posPaymentStat.cashInStat != null) {
            for (String keyStat : posPaymentStat.cashInStat.keySet()) {
                PosPaymentAcctStatistik ppas = this.cashInStat.get(keyStat);
                PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashInStat().get(keyStat);
                if (ppas == null) {
                    ppas = new PosPaymentAcctStatistik();
                    ppas.setDrawerNo(toAddppas.getDrawerNo());
                    ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
                    ppas.setValue(0d);
                    this.cashInStat.put(keyStat, ppas);
                }
                ppas.setValue(Utils.coalesce(ppas.getValue(), 0d) + Utils.coalesce(toAddppas.getValue(), 0d));
            }
        }
        
        if (posPaymentStat.cashOutStat != null) {
            for (String keyStat : posPaymentStat.cashOutStat.keySet()) {
                PosPaymentAcctStatistik ppas = this.cashOutStat.get(keyStat);
                PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashOutStat().get(keyStat);
                if (ppas == null) {
                    ppas = new PosPaymentAcctStatistik();
                    ppas.setDrawerNo(toAddppas.getDrawerNo());
                    ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
                    ppas.setValue(0d);
                    this.cashOutStat.put(keyStat, ppas);
                }
                ppas.setValue(Utils.coalesce(ppas.getValue(), 0d) + Utils.coalesce(toAddppas.getValue(), 0d));
            }
        }
        
    }

    /**
     * Returns the map held by this object, so changes made through it show up in later merges and
     * lookups.
     */
    public HashMap<String, PosPaymentAcctStatistik> getCashInStat() {
        return cashInStat;
    }

    /**
     * add(PosPayment) and merges into this object call get and put on the map directly, so it must
     * not be null; only a null source map in add(PosPaymentStatistic) is tolerated.
     */
    public void setCashInStat(HashMap<String, PosPaymentAcctStatistik> cashInStat) {
        this.cashInStat = cashInStat;
    }

    public HashMap<String, PosPaymentAcctStatistik> getCashOutStat() {
        return cashOutStat;
    }

    public void setCashOutStat(HashMap<String, PosPaymentAcctStatistik> cashOutStat) {
        this.cashOutStat = cashOutStat;
    }

    public Date getPaymentDt() {
        return paymentDt;
    }

    public void setPaymentDt(Date paymentDt) {
        this.paymentDt = paymentDt;
    }

    public Double getBeforeCashValue() {
        return beforeCashValue;
    }

    public void setBeforeCashValue(Double beforeCashValue) {
        this.beforeCashValue = beforeCashValue;
    }

    public Double getDayCashValue() {
        return dayCashValue;
    }

    public void setDayCashValue(Double dayCashValue) {
        this.dayCashValue = dayCashValue;
    }

    public Double getDayCashInValue() {
        return dayCashInValue;
    }

    public void setDayCashInValue(Double dayCashInValue) {
        this.dayCashInValue = dayCashInValue;
    }

    public Double getDayCashOutValue() {
        return dayCashOutValue;
    }

    public void setDayCashOutValue(Double dayCashOutValue) {
        this.dayCashOutValue = dayCashOutValue;
    }

    public Double getDaySalesCashInValue() {
        return daySalesCashInValue;
    }

    public void setDaySalesCashInValue(Double daySalesCashInValue) {
        this.daySalesCashInValue = daySalesCashInValue;
    }

    public Double getDayEcIn() {
        return dayEcIn;
    }

    public void setDayEcIn(Double dayEcIn) {
        this.dayEcIn = dayEcIn;
    }

    public Double getDayEcOut() {
        return dayEcOut;
    }

    public void setDayEcOut(Double dayEcOut) {
        this.dayEcOut = dayEcOut;
    }

    public Double getDayCreditNoteIn() {
        return dayCreditNoteIn;
    }

    public void setDayCreditNoteIn(Double dayCreditNoteIn) {
        this.dayCreditNoteIn = dayCreditNoteIn;
    }

    public Double getDayCreditNoteOut() {
        return dayCreditNoteOut;
    }

    public void setDayCreditNoteOut(Double dayCreditNoteOut) {
        this.dayCreditNoteOut = dayCreditNoteOut;
    }

    public Double getDayVoucherIn() {
        return dayVoucherIn;
    }

    public void setDayVoucherIn(Double dayVoucherIn) {
        this.dayVoucherIn = dayVoucherIn;
    }

    public Double getDayVoucherOut() {
        return dayVoucherOut;
    }

    public void setDayVoucherOut(Double dayVoucherOut) {
        this.dayVoucherOut = dayVoucherOut;
    }

    public Double getDayCreditPointValue() {
        return dayCreditPointValue;
    }

    public void setDayCreditPointValue(Double dayCreditPointValue) {
        this.dayCreditPointValue = dayCreditPointValue;
    }

    public Double getDayCashDiscount() {
        return dayCashDiscount;
    }

    public void setDayCashDiscount(Double dayCashDiscount) {
        this.dayCashDiscount = dayCashDiscount;
    }

    public Double getDayCCIn() {
        return dayCCIn;
    }

    public void setDayCCIn(Double dayCCIn) {
        this.dayCCIn = dayCCIn;
    }

    public Double getDayCCOut() {
        return dayCCOut;
    }

    public void setDayCCOut(Double dayCCOut) {
        this.dayCCOut = dayCCOut;
    }

    public Double getDayPurchaseCashOutValue() {
        return dayPurchaseCashOutValue;
    }

    public void setDayPurchaseCashOutValue(Double dayPurchaseCashOutValue) {
        this.dayPurchaseCashOutValue = dayPurchaseCashOutValue;
    }
    
    public Double getDayTransferPurchaseOut() {
        return dayTransferPurchaseOut;
    }

    public void setDayTransferPurchaseOut(Double dayTransferPurchaseOut) {
        this.dayTransferPurchaseOut = dayTransferPurchaseOut;
    }

    public Double getDayTransferSalesInvIn() {
        return dayTransferSalesInvIn;
    }

    public void setDayTransferSalesInvIn(Double dayTransferSalesInvIn) {
        this.dayTransferSalesInvIn = dayTransferSalesInvIn;
    }

}
