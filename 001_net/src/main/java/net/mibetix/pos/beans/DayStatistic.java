/*
 * Serializable accumulator for one day's figures: payment statistics overall and per drawer, open
 * sales note totals, payments for earlier days, purchase account statistics and debts, revenue
 * statistics split by account and by stockable or not stockable, credit-note and storno values by
 * invoice id, customer counts and an invoice counter. Most maps and the sales-note totals are
 * created up front, so callers can add to them without a null check. posPaymentStat and the
 * purchase fields start null and must be set before they are read. Only the two add methods
 * compute anything; both go through DoubleUtils.add with 100L.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import net.ixvavel.tools.DoubleUtils;

public class DayStatistic implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date paymentDt;
	/**
	 * Starts null, unlike drawerStats, so readers must check it or set it first.
	 */
	private PosPaymentStatistic posPaymentStat;
	/**
	 * Keyed by an Integer and created empty. The setter can still swap in another map, or null.
	 */
	private HashMap<Integer, PosPaymentStatistic> drawerStats = new HashMap<Integer, PosPaymentStatistic>();
	/**
	 * These totals start at 0.0, so the first add combines the value with zero rather than with
	 * null.
	 */
	private Double notPayedOpenNotesValue = new Double(0.0);
	private Double prevNotPayedOpenNotesValue = new Double(0.0);
	private Double dayNotPayedOpenNotesValue = new Double(0.0);
	private Double paymentForPrevDaysSi = new Double(0.0);
	/**
	 * The purchase fields start null and have no add method; only their setters fill them.
	 */
	private HashMap<String, PurchaseInvStatistic> purchaseAccts;
	private Double openPurchaseDepts;
	private Double dayOpenPurchaseDepts;
	private Double prevOpenPurchaseDepts;
	/**
	 * Created up front so callers can update the day's revenue without creating it first.
	 */
	private SalesInvRevenueStatistic dayRevenueStat = new SalesInvRevenueStatistic();
	private HashMap<String, SalesInvRevenueStatistic> dayAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
	private HashMap<String, SalesInvRevenueStatistic> dayStockableAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
	private HashMap<String, SalesInvRevenueStatistic> dayNotStockableAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
	/**
	 * Credit-note and storno values are kept per sales invoice id, so a repeated id replaces its
	 * earlier value instead of adding to it.
	 */
	private HashMap<Integer, Double> dayCreditNoteSalesInvs = new HashMap<Integer, Double>();
	private HashMap<Integer, Double> dayStornoSalesInvs = new HashMap<Integer, Double>();
	/**
	 * Maps an Integer key to an Integer value and starts empty. Only callers change it, through
	 * the map the getter returns.
	 */
	private HashMap<Integer, Integer> dayCustomers = new HashMap<Integer, Integer>();
	/**
	 * Starts at 0.0 through autoboxing. It is changed only by its setter, which assigns the field
	 * without "this".
	 */
	private Double PaymentForPrevDaysPiValue = 0.0;
	/**
	 * Starts at 0 and is changed only through setSalesInvCnt; nothing in this class increments it.
	 */
	private Integer salesInvCnt = 0;

	public void addNotPayedOpenNotesValue(Double value) {
		// Example: a total of 12.5 and a value of 3.25 are passed to DoubleUtils.add with 100L,
		// and the result replaces the field. Double is immutable, so a reference obtained earlier
		// from the getter still holds 12.5.
		this.notPayedOpenNotesValue = DoubleUtils.add(this.notPayedOpenNotesValue, value, 100L);
	}

	public void addPaymentForPrevDaysSiValue(Double value) {
		// Works like addNotPayedOpenNotesValue, on the running total of payments for earlier days.
		this.paymentForPrevDaysSi = DoubleUtils.add(this.paymentForPrevDaysSi, value, 100L);
	}

	public Date getPaymentDt() {
		return paymentDt;
	}

	public void setPaymentDt(Date paymentDt) {
		this.paymentDt = paymentDt;
	}

	public PosPaymentStatistic getPosPaymentStat() {
		return posPaymentStat;
	}

	public void setPosPaymentStat(PosPaymentStatistic posPaymentStat) {
		this.posPaymentStat = posPaymentStat;
	}

	public HashMap<Integer, PosPaymentStatistic> getDrawerStats() {
		// Returns the live map, so a caller's put changes this statistic directly.
		return drawerStats;
	}

	public void setDrawerStats(HashMap<Integer, PosPaymentStatistic> drawerStats) {
		this.drawerStats = drawerStats;
	}

	public Double getNotPayedOpenNotesValue() {
		return notPayedOpenNotesValue;
	}

	public void setNotPayedOpenNotesValue(Double notPayedOpenNotesValue) {
		this.notPayedOpenNotesValue = notPayedOpenNotesValue;
	}

	public Double getPaymentForPrevDaysSi() {
		return paymentForPrevDaysSi;
	}

	public void setPaymentForPrevDaysSi(Double paymentForPrevDaysSi) {
		this.paymentForPrevDaysSi = paymentForPrevDaysSi;
	}

	public SalesInvRevenueStatistic getDayRevenueStat() {
		return dayRevenueStat;
	}

	public void setDayRevenueStat(SalesInvRevenueStatistic dayRevenueStat) {
		this.dayRevenueStat = dayRevenueStat;
	}

	public HashMap<String, SalesInvRevenueStatistic> getDayAcctRevenueStat() {
		return dayAcctRevenueStat;
	}

	public void setDayAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayAcctRevenueStat) {
		this.dayAcctRevenueStat = dayAcctRevenueStat;
	}

	public HashMap<String, SalesInvRevenueStatistic> getDayStockableAcctRevenueStat() {
		return dayStockableAcctRevenueStat;
	}

	public void setDayStockableAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayStockableAcctRevenueStat) {
		this.dayStockableAcctRevenueStat = dayStockableAcctRevenueStat;
	}

	public HashMap<String, SalesInvRevenueStatistic> getDayNotStockableAcctRevenueStat() {
		return dayNotStockableAcctRevenueStat;
	}

	public void setDayNotStockableAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayNotStockableAcctRevenueStat) {
		this.dayNotStockableAcctRevenueStat = dayNotStockableAcctRevenueStat;
	}

	public HashMap<Integer, Double> getDayCreditNoteSalesInvs() {
		return dayCreditNoteSalesInvs;
	}

	public void setDayCreditNoteSalesInvs(HashMap<Integer, Double> dayCreditNoteSalesInvs) {
		this.dayCreditNoteSalesInvs = dayCreditNoteSalesInvs;
	}

	public HashMap<Integer, Integer> getDayCustomers() {
		return dayCustomers;
	}

	public void setDayCustomers(HashMap<Integer, Integer> dayCustomers) {
		this.dayCustomers = dayCustomers;
	}

	public HashMap<Integer, Double> getDayStornoSalesInvs() {
		return dayStornoSalesInvs;
	}

	public void setDayStornoSalesInvs(HashMap<Integer, Double> dayStornoSalesInvs) {
		this.dayStornoSalesInvs = dayStornoSalesInvs;
	}

	public Integer getSalesInvCnt() {
		return salesInvCnt;
	}

	public void setSalesInvCnt(Integer salesInvCnt) {
		this.salesInvCnt = salesInvCnt;
	}

	public Double getPaymentForPrevDaysPiValue() {
		return PaymentForPrevDaysPiValue;
	}

	public void setPaymentForPrevDaysPiValue(Double paymentForPrevDaysPiValue) {
		PaymentForPrevDaysPiValue = paymentForPrevDaysPiValue;
	}

	public HashMap<String, PurchaseInvStatistic> getPurchaseAccts() {
		return purchaseAccts;
	}

	public void setPurchaseAccts(HashMap<String, PurchaseInvStatistic> purchaseAccts) {
		this.purchaseAccts = purchaseAccts;
	}

	public Double getOpenPurchaseDepts() {
		return openPurchaseDepts;
	}

	public void setOpenPurchaseDepts(Double openPurchaseDepts) {
		this.openPurchaseDepts = openPurchaseDepts;
	}

	public Double getDayNotPayedOpenNotesValue() {
		return dayNotPayedOpenNotesValue;
	}

	public void setDayNotPayedOpenNotesValue(Double dayNotPayedOpenNotesValue) {
		this.dayNotPayedOpenNotesValue = dayNotPayedOpenNotesValue;
	}

	public Double getDayOpenPurchaseDepts() {
		return dayOpenPurchaseDepts;
	}

	public void setDayOpenPurchaseDepts(Double dayOpenPurchaseDepts) {
		this.dayOpenPurchaseDepts = dayOpenPurchaseDepts;
	}

	public Double getPrevNotPayedOpenNotesValue() {
		return prevNotPayedOpenNotesValue;
	}

	public void setPrevNotPayedOpenNotesValue(Double prevNotPayedOpenNotesValue) {
		this.prevNotPayedOpenNotesValue = prevNotPayedOpenNotesValue;
	}

	public Double getPrevOpenPurchaseDepts() {
		return prevOpenPurchaseDepts;
	}

	public void setPrevOpenPurchaseDepts(Double prevOpenPurchaseDepts) {
		this.prevOpenPurchaseDepts = prevOpenPurchaseDepts;
	}

}
