package de.mibetix.pos.db.transactions;

/**
 * auslesen des Kassenbuchs einer Kasse: the same day statistics as TReadPaymentStatistics over
 * all drawers (revenue and purchase accounts, voucher, card, discount and transfer totals, cash
 * in and out per drawer and contra account), with the drawers and simple accounts the journal
 * rows are booked on.
 */
public class TReadCashJournal extends TReadPaymentStatistics {

  private static final long serialVersionUID = 1L;

  /**
   * This adds nothing to TReadPaymentStatistics, so inputs, required fields and report are the
   * same.
   */
  public TReadCashJournal() {
    super();
  }

}
