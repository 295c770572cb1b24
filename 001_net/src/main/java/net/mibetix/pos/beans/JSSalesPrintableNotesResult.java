package net.mibetix.pos.beans;

import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * Answer listing what can be printed for a sales note, with the change and open amount as Double
 * plus their display strings, and the department currency.
 */
public class JSSalesPrintableNotesResult {

	/**
	 * Null until setPrintables, unlike the lists in JSNote which start empty, so readers must
	 * allow for a missing list.
	 */
	private Vector<JSSalesNotePritables> printables;

	private Double change;

	private String changeDesc;

	private Double open;

	private String openDesc;

	private String currencyCd;

	private String currencySymbol;

	private String currencyNm;

	/**
	 * Fills changeDesc and openDesc from their Doubles, writing "0,00" when a value is null.
	 */
	public void doubleValuesToString() {
		// Only these two pairs are synced; call this again after setChange or setOpen, or the
		// strings keep the old values.
		setChangeDesc(DoubleUtils.defaultIfNull(getChange(), "0,00"));
		setOpenDesc(DoubleUtils.defaultIfNull(getOpen(), "0,00"));
	}

	public Vector<JSSalesNotePritables> getPrintables() {
		return printables;
	}

	public void setPrintables(Vector<JSSalesNotePritables> printables) {
		this.printables = printables;
	}

	public Double getChange() {
		return change;
	}

	public void setChange(Double change) {
		this.change = change;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public Double getOpen() {
		return open;
	}

	public void setOpen(Double open) {
		this.open = open;
	}

	public String getOpenDesc() {
		return openDesc;
	}

	public void setOpenDesc(String openDesc) {
		this.openDesc = openDesc;
	}

	public String getCurrencyCd() {
		return currencyCd;
	}

	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getCurrencyNm() {
		return currencyNm;
	}

	public void setCurrencyNm(String currencyNm) {
		this.currencyNm = currencyNm;
	}

}
