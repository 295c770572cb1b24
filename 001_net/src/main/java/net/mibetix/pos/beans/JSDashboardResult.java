/*
 * Wraps a dashboard response: a date, an employee type, the currency code, symbol and name, and
 * the list of JSDashboardData tiles.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class JSDashboardResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date date;

	private Integer employeeType;

	/**
	 * Null until setDashboardElements or the first addDashboardElement call, so
	 * getDashboardElements returns null when no tile was added.
	 */
	private Vector<JSDashboardData> dashboardElements;
	
	private String currencyCd;

	private String currencySymbol;

	private String currencyNm;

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Integer getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(Integer employeeType) {
		this.employeeType = employeeType;
	}

	public Vector<JSDashboardData> getDashboardElements() {
		return dashboardElements;
	}

	public void setDashboardElements(Vector<JSDashboardData> dashboardElements) {
		this.dashboardElements = dashboardElements;
	}

	/**
	 * Creates the Vector on first use, then appends tiles in call order; entries are not checked
	 * for null or duplicates.
	 */
	public void addDashboardElement(JSDashboardData dashboardElement) {
		if (dashboardElements == null) {
			dashboardElements = new Vector<JSDashboardData>();
		}
		dashboardElements.add(dashboardElement);
	}

}
