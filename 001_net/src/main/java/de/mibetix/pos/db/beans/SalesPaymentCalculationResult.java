/*
 * Holds the amounts worked out for one sales payment: what was already paid, the vouchers redeemed
 * and sold, the point and cash discounts, the open amount and the change. The class computes
 * nothing itself; callers set each figure and read it back, and it is serializable so it can be
 * passed between layers.
 */
package de.mibetix.pos.db.beans;

import java.io.Serializable;

public class SalesPaymentCalculationResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Each amount starts at 0.0 rather than null, so a new result can be read or summed before any
   * setter runs; the setters still accept null, and unboxing a null amount would throw.
   */
  private Double alreadyPaidValue = 0.0;
  private Double vouchersValue = 0.0;
  private Double vouchersSoldValue = 0.0;
  private Double pointDiscountValue = 0.0;
  private Double cashDiscountValue = 0.0;
  private Double openValue = 0.0;
  private Double changeValue = 0.0;

  public Double getVouchersValue() {
    return vouchersValue;
  }

  public void setVouchersValue(Double vouchersValue) {
    this.vouchersValue = vouchersValue;
  }

  public Double getVouchersSoldValue() {
    return vouchersSoldValue;
  }

  public void setVouchersSoldValue(Double vouchersSoldValue) {
    this.vouchersSoldValue = vouchersSoldValue;
  }

  public Double getPointDiscountValue() {
    return pointDiscountValue;
  }

  public void setPointDiscountValue(Double pointDiscountValue) {
    this.pointDiscountValue = pointDiscountValue;
  }

  public Double getCashDiscountValue() {
    return cashDiscountValue;
  }

  public void setCashDiscountValue(Double cashDiscountValue) {
    this.cashDiscountValue = cashDiscountValue;
  }

  public Double getAlreadyPaidValue() {
    return alreadyPaidValue;
  }

  public void setAlreadyPaidValue(Double alreadyPaidValue) {
    this.alreadyPaidValue = alreadyPaidValue;
  }

  public Double getOpenValue() {
    return openValue;
  }

  public void setOpenValue(Double openValue) {
    this.openValue = openValue;
  }

  public Double getChangeValue() {
    return changeValue;
  }

  public void setChangeValue(Double changeValue) {
    this.changeValue = changeValue;
  }

}
