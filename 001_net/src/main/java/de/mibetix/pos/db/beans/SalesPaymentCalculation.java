/*
 * Computes payment totals for a sales invoice held either as VRSalesInv (with salesInvPayments and
 * posPayments) or as VRDSalesInv (with dSalesInvPayments). The two calculate methods start from
 * the gross price, negated for invoice type 2. They fold every payment through four per-payment
 * accumulators: getNextTotalPayment for the open value, plus getVoucherSold, getVoucherUsed and
 * getAlreadyPaid. If the open value ends below zero, they add cash change. totalToPay and
 * totalToPayWithVoucherOut derive the amounts due from the gross price and outgoing vouchers. The
 * class has no fields, so the calls share no state.
 */
package de.mibetix.pos.db.beans;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInvPayment;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

public class SalesPaymentCalculation {

    /**
     * calculate the payment units for the DSalesInv
     * @param dSalesInv
     */
    public SalesPaymentCalculationResult calculateDSalesInvPayments(VRDSalesInv dSalesInv) {
        // All totals come from the single pass below. The accumulators treat a null running total
        // as 0, but every payment needs a non-null direction and type, or intValue throws
        // NullPointerException.
        SalesPaymentCalculationResult result = new SalesPaymentCalculationResult();

        Double openValue = 0.0;
        Double changeValue = 0.0;
        Double vouchersValue = 0.0;
        Double vouchersSoldValue = 0.0;

        // A null gross price counts as 0, so an invoice with no total starts with nothing open.
        openValue = Utils.coalesce(dSalesInv.getDSalesInv().getTotalGrossPrice(), new Double(0));

        Double voucherSold = 0.0;
        Double voucherUsed = 0.0;
        Double alreadyPaidValue = 0.0;

        // A missing type is written back into the caller's DSalesInv as 1, so this calculation,
        // and totalToPay which calls it, changes its input.
        if (dSalesInv.getDSalesInv().getSalesInvType() == null) {
            dSalesInv.getDSalesInv().setSalesInvType(1);
        }
        // Type 2 flips the sign: for example, a gross of 30.00 starts the open value at -30.00,
        // and an OUT cash payment of 30.00 brings it back to 0.
        if (dSalesInv.getDSalesInv().getSalesInvType().intValue() == 2) {
            openValue = DoubleUtils.multiply(openValue, -1d, 100);
        }

        // Every payment goes through all four accumulators. Each call returns the new running
        // total, which is fed into the same call for the next payment.
        for (Integer ip : dSalesInv.getDSalesInvPayments().keySet()) {
            DSalesInvPayment dsip = dSalesInv.getDSalesInvPayments().get(ip);
            openValue = this.getNextTotalPayment(
                    openValue,
                    dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange(),
                    dSalesInv.getDSalesInv().getSalesInvType()
                    );

            voucherSold = this.getVoucherSold(voucherSold,
                    dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());

            voucherUsed = this.getVoucherUsed(voucherUsed,
                    dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());

            alreadyPaidValue = this.getAlreadyPaid(alreadyPaidValue,
                    dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());
        }
        // vouchersValue receives the voucher amount taken in (IN), and vouchersSoldValue the
        // amount given out (OUT).
        result.setAlreadyPaidValue(alreadyPaidValue);
        result.setVouchersValue(voucherUsed);
        result.setVouchersSoldValue(voucherSold);
        result.setOpenValue(openValue);
        // Change is set only for a negative open value, and it comes from the cash rows'
        // paymentChange via getPaymentChange, not from the open value itself.
        if (openValue < 0) {
            result.setChangeValue(this.getPaymentChange(dSalesInv));
        }
        return result;
    }

    /**
     * Returns the gross price plus vouchers sold; for example, a gross of 50.00 with a 20.00
     * voucher given out gives 70.00. It runs the full calculation, so it can also set a null
     * invoice type to 1. The gross price is passed here without the null-to-0 fallback used in the
     * calculation.
     */
    public Double totalToPay(VRDSalesInv dSalesInv) {
        Double result = 0d;

        Double totalToPay = dSalesInv.getDSalesInv().getTotalGrossPrice();
        SalesPaymentCalculationResult spCalcResult = this.calculateDSalesInvPayments(dSalesInv);
        result = DoubleUtils.add(totalToPay, spCalcResult.getVouchersSoldValue(), 100);
        return result;
    }

    /**
     * Same sum for a VRSalesInv, where vouchers sold cover both salesInvPayments and posPayments.
     */
    public Double totalToPay(VRSalesInv salesInv) {
        Double result = 0d;

        Double totalToPay = salesInv.getSalesInv().getTotalGrossPrice();
        SalesPaymentCalculationResult spCalcResult = this.calculateSalesInvPayments(salesInv);
        result = DoubleUtils.add(totalToPay, spCalcResult.getVouchersSoldValue(), 100);
        return result;
    }


    /**
     * get the change of the cash payments
     * @param dSalesInv
     */
    public Double getPaymentChange(VRDSalesInv dSalesInv) {
        Double change = new Double(0);
        for (DSalesInvPayment sipay : dSalesInv.getDSalesInvPayments().values()) {
            if (sipay.getPaymentType().intValue() == PosPaymentType.CASH) {
                // pay direction
                if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                    change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100);

                }
                else {
                    change = DoubleUtils.add(change, sipay.getPaymentChange(), 100);
                }
            }
        }
        return change;
    }

    /**
     * get the change of the cash payments
     * @param salesInv
     */
    public Double getPaymentChange(VRSalesInv salesInv) {
        Double change = new Double(0);
        for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
            if (sipay.getPaymentType().intValue() == PosPaymentType.CASH) {
                // pay direction
                if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                    change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100);

                }
                else {
                    change = DoubleUtils.add(change, sipay.getPaymentChange(), 100);
                }
            }
        }
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            if (sipay.getPaymentType().intValue() == PosPaymentType.CASH) {
                // pay direction
                if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT) {
                    change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100);

                }
                else {
                    change = DoubleUtils.add(change, sipay.getPaymentChange(), 100);
                }
            }
        }
        return change;
    }

    /**
     * Returns the gross price (null counts as 0) plus payment minus change for OUT payments of
     * type VOUCHER only. For example, a gross of 40.00 with a 25.00 voucher given out gives 65.00.
     * Unlike totalToPay, GENERATEDVOUCHER and CREDITNOTE rows are not added.
     */
    public Double totalToPayWithVoucherOut(VRSalesInv salesInv) {
        Double totalToPay = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0));
        for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
            if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT && sipay.getPaymentType().intValue() == PosPaymentType.VOUCHER) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100);
                }
            }
        }
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            // POS payments with a non-null cancelForPosPaymentId are left out; the
            // salesInvPayments loop above has no such check.
            if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT && sipay.getPaymentType().intValue() == PosPaymentType.VOUCHER && sipay.getCancelForPosPaymentId() == null) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100);
                }
            }
        }
        return totalToPay;
    }

    /**
     * Same as the VRSalesInv form, but over dSalesInvPayments only and with no cancellation check.
     */
    public Double totalToPayWithVoucherOut(VRDSalesInv dSalesInv) {
        Double totalToPay = Utils.coalesce(dSalesInv.getDSalesInv().getTotalGrossPrice(), new Double(0));
        for (DSalesInvPayment sipay : dSalesInv.getDSalesInvPayments().values()) {
            if (sipay.getPaymentDirection().intValue() == PosPaymentType.OUT && sipay.getPaymentType().intValue() == PosPaymentType.VOUCHER) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100);
                }
            }
        }
        return totalToPay;
    }

    /**
     * calculate the payment units for the SalesInv
     * @param salesInv
     */
    public SalesPaymentCalculationResult calculateSalesInvPayments(VRSalesInv salesInv) {
        // Mirrors calculateDSalesInvPayments, but also folds in posPayments after
        // salesInvPayments. A null salesInvType is not defaulted here, so
        // getSalesInvType().intValue() throws NullPointerException.
        SalesPaymentCalculationResult result = new SalesPaymentCalculationResult();

        Double openValue = 0.0;
        Double changeValue = 0.0;
        Double vouchersValue = 0.0;
        Double vouchersSoldValue = 0.0;

        openValue = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0));

        Double voucherSold = 0.0;
        Double voucherUsed = 0.0;
        Double alreadyPaidValue = 0.0;

        if (salesInv.getSalesInv().getSalesInvType().intValue() == 2) {
            openValue = DoubleUtils.multiply(openValue, -1d, 100);
        }

        for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
            openValue = this.getNextTotalPayment(
                    openValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange(),
                    salesInv.getSalesInv().getSalesInvType()
                    );

            voucherSold = this.getVoucherSold(voucherSold,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());

            voucherUsed = this.getVoucherUsed(voucherUsed,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());

            alreadyPaidValue = this.getAlreadyPaid(alreadyPaidValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());

        }

        // POS payments move the same four totals as invoice payments, so an amount present in both
        // maps is counted twice.
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            openValue = this.getNextTotalPayment(
                    openValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange(),
                    salesInv.getSalesInv().getSalesInvType()
                    );


            voucherSold = this.getVoucherSold(voucherSold,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());

            voucherUsed = this.getVoucherUsed(voucherUsed,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
            alreadyPaidValue = this.getAlreadyPaid(alreadyPaidValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
        }

        result.setAlreadyPaidValue(alreadyPaidValue);
        result.setVouchersValue(voucherUsed);
        result.setVouchersSoldValue(voucherSold);
        result.setOpenValue(openValue);
        // Change is derived from the cash rows of both maps when the open value is negative.
        if (openValue < 0) {
            result.setChangeValue(this.getPaymentChange(salesInv));
        }
        return result;
    }

    /**
     * returns the paymentunits that already was paid for the sales
     * @param currentAlreadyPaid
     * @param paymentDirection
     * @param paymentType
     * @param payment
     * @param paymentChange
     * @return
     */
    public Double getAlreadyPaid(Double currentAlreadyPaid, Integer paymentDirection, Integer paymentType, Double payment, Double paymentChange) {
        // Counts only money-type payments (CREDITCARD, EC, TRANSFER, CASH), net of change: IN adds
        // and any other direction subtracts. Vouchers, credit notes, discounts and points leave
        // the total unchanged. For example, IN cash of 60.00 with change of 10.00 adds 50.00.
        Double alreadyPaid = currentAlreadyPaid;
        // A null running total starts at 0, so callers may pass null for the first payment.
        if (alreadyPaid == null) {
            alreadyPaid = 0d;
        }
        if (paymentDirection.intValue() == PosPaymentType.IN) {
            if (paymentType.intValue() == PosPaymentType.CREDITCARD ||
                    paymentType.intValue() == PosPaymentType.EC ||
                    paymentType.intValue() == PosPaymentType.TRANSFER ||
                    paymentType.intValue() == PosPaymentType.CASH
                    ) {
                alreadyPaid = DoubleUtils.add(alreadyPaid, payment, 100);
                if (paymentChange != null) {
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, paymentChange, 100);
                }
            }
        }
        else {
            if (paymentType.intValue() == PosPaymentType.CREDITCARD ||
                    paymentType.intValue() == PosPaymentType.EC ||
                    paymentType.intValue() == PosPaymentType.TRANSFER ||
                    paymentType.intValue() == PosPaymentType.CASH
                    ) {
                alreadyPaid = DoubleUtils.substract(alreadyPaid, payment, 100);
                if (paymentChange != null) {
                    alreadyPaid = DoubleUtils.add(alreadyPaid, paymentChange, 100);
                }
            }
        }
        return alreadyPaid;
    }

    /**
     * Sums OUT payments of type CREDITNOTE, GENERATEDVOUCHER or VOUCHER, net of change. IN
     * payments and other types return the running total unchanged, with null treated as 0.
     */
    public Double getVoucherSold(Double currentVoucherSold, Integer paymentDirection, Integer paymentType, Double payment, Double paymentChange) {
        Double voucherSold = currentVoucherSold;
        if (voucherSold == null) {
            voucherSold = 0d;
        }
        if (paymentDirection.intValue() == PosPaymentType.OUT && (paymentType.intValue() == PosPaymentType.CREDITNOTE || paymentType.intValue() == PosPaymentType.GENERATEDVOUCHER
                || paymentType.intValue() == PosPaymentType.VOUCHER
                )
                ) {
            voucherSold = DoubleUtils.add(voucherSold, payment, 100);
            if (paymentChange != null) {
                voucherSold = DoubleUtils.substract(voucherSold, paymentChange, 100);
            }
        }
        return voucherSold;
    }

    /**
     * Mirror of getVoucherSold for IN payments of the same three types; for example, a 15.00
     * voucher taken in with no change adds 15.00.
     */
    public Double getVoucherUsed(Double currentVoucherUsed, Integer paymentDirection, Integer paymentType, Double payment, Double paymentChange) {
        Double voucherUsed = currentVoucherUsed;
        if (voucherUsed == null) {
            voucherUsed = 0d;
        }
        if (paymentDirection.intValue() == PosPaymentType.IN && (paymentType.intValue() == PosPaymentType.CREDITNOTE || paymentType.intValue() == PosPaymentType.GENERATEDVOUCHER
                || paymentType.intValue() == PosPaymentType.VOUCHER
                )
                ) {
            voucherUsed = DoubleUtils.add(voucherUsed, payment, 100);
            if (paymentChange != null) {
                voucherUsed = DoubleUtils.substract(voucherUsed, paymentChange, 100);
            }
        }
        return voucherUsed;
    }

    /**
     * Returns the open amount after one payment. For most types, IN reduces it by payment minus
     * change and any other direction raises it; CASHDISCOUNT and SALESCREDITPOINTS move it the
     * opposite way. For example, 50.00 open and an IN EC payment of 30.00 leave 20.00, while IN
     * cash of 60.00 with change of 10.00 leaves 0.
     */
    public Double getNextTotalPayment(Double currentTotalPayment, Integer paymentDirection, Integer paymentType, Double payment, Double paymentChange,
            Integer salesInvType) {
        Double totalPayment = currentTotalPayment;
        if (totalPayment == null) {
            totalPayment = 0d;
        }
        // Any direction other than IN takes the else branch, not just OUT.
        if (paymentDirection.intValue() == PosPaymentType.IN) {
            if (paymentType.intValue() == PosPaymentType.CASHDISCOUNT || paymentType.intValue() == PosPaymentType.SALESCREDITPOINTS) {
                totalPayment = DoubleUtils.add(totalPayment, payment, 100);
                // A null change is treated as no change given and is skipped.
                if (paymentChange != null) {
                    totalPayment = DoubleUtils.substract(totalPayment, paymentChange, 100);
                }
            }
            else {
                totalPayment = DoubleUtils.substract(totalPayment, payment, 100);
                if (paymentChange != null) {
                    totalPayment = DoubleUtils.add(totalPayment, paymentChange, 100);
                }
            }
        }
        else {
            if (paymentType.intValue() == PosPaymentType.CASHDISCOUNT || paymentType.intValue() == PosPaymentType.SALESCREDITPOINTS) {
                totalPayment = DoubleUtils.substract(totalPayment, payment, 100);
                if (paymentChange != null) {
                    totalPayment = DoubleUtils.add(totalPayment, paymentChange, 100);
                }
            }
            else {
                totalPayment = DoubleUtils.add(totalPayment, payment, 100);
                if (paymentChange != null) {
                    totalPayment = DoubleUtils.substract(totalPayment, paymentChange, 100);
                }
            }
        }
        return totalPayment;
    }

    /**
     * Calculates the total paid payment based on the current total payment, payment direction, payment type, payment amount and payment change.
     *
     * @param currentTotalPayment The current total payment.
     * @param paymentDirection The payment direction.
     * @param paymentType The payment type.
     * @param payment The payment amount.
     * @param paymentChange The payment change.
     * @param salesInvType The sales invoice type.
     * @return The new total paid payment.
     */
    public double getTotalPayedPayment(double currentTotalPayment, Integer paymentDirection, Integer paymentType, double payment, double paymentChange,
            Integer salesInvType) {
        // Moves the total opposite to getNextTotalPayment, tracking the amount paid instead of the
        // amount open: IN cash of 20.00 with change of 5.00 adds 15.00 here but takes 15.00 off
        // there. It uses plain double arithmetic without the DoubleUtils calls. The amounts are
        // primitives, so passing a null Double throws NullPointerException on unboxing, and no
        // change must be passed as 0.
        double totalPayment = currentTotalPayment;

        if (paymentDirection.intValue() == PosPaymentType.IN) {
            if (paymentType.intValue() != PosPaymentType.CASHDISCOUNT && paymentType.intValue() != PosPaymentType.SALESCREDITPOINTS) {
                // VOUCHER, GENERATEDVOUCHER and CREDITNOTE get the same arithmetic as the other
                // types, so only CASHDISCOUNT and SALESCREDITPOINTS reverse the sign.
                if (paymentType.intValue() != PosPaymentType.VOUCHER && paymentType.intValue() != PosPaymentType.GENERATEDVOUCHER && paymentType.intValue() != PosPaymentType.CREDITNOTE) {
                    totalPayment += payment;
                    totalPayment -= paymentChange;
                }
                else {
                    totalPayment += payment;
                    totalPayment -= paymentChange;
                }
            }
            else {
                totalPayment -= payment;
                totalPayment += paymentChange;
            }
        }
        else {
            // Any non-IN direction reverses every sign used in the IN branch.
            if (paymentType.intValue() != PosPaymentType.CASHDISCOUNT && paymentType.intValue() != PosPaymentType.SALESCREDITPOINTS) {
                if (paymentType.intValue() != PosPaymentType.VOUCHER && paymentType.intValue() != PosPaymentType.GENERATEDVOUCHER && paymentType.intValue() != PosPaymentType.CREDITNOTE) {
                    totalPayment -= payment;
                    totalPayment += paymentChange;
                }
                else {
                    totalPayment -= payment;
                    totalPayment += paymentChange;
                }
            }
            else {
                totalPayment += payment;
                totalPayment -= paymentChange;
            }
        }

        return totalPayment;
    }

}
